// Stands in for androidx.core's ViewCompat.requestApplyInsets.
package J;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class C_2 {

    public static void c(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
