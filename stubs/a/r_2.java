// Stands in for androidx.activity's edge-to-edge set-up on SDK 28: content in short-edge cutouts.
package a;

import android.view.Window;
import android.view.WindowManager;

public class r_2 extends q0.V_2 {

    @Override
    public void a(Window window) {
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }
}
