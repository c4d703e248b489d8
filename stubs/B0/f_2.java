// Stands in for androidx.core's WindowInsetsControllerCompat: O and N make the status and navigation
// bars light (dark icons) or not.
package B0;

import android.view.View;

public abstract class f_2 {

    public abstract void O(boolean light);

    public abstract void N(boolean light);

    protected static void setSystemUiFlag(View decorView, int flag, boolean set) {
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(set ? visibility | flag : visibility & ~flag);
    }
}
