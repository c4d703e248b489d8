// Stands in for androidx.activity's edge-to-edge set-up from SDK 30: content in every cutout.
package a;

import android.view.Window;
import android.view.WindowManager;

public final class t_2 extends q0.V_2 {

    @Override
    public void a(Window window) {
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
    }
}
