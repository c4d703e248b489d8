// Stands in for androidx.core's window insets controller from SDK 30: h is the window, when known.
package J;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import m1.e_2;

public final class z0_2 extends B0.f_2 {
    private final WindowInsetsController controller;
    public Window h;

    public z0_2(WindowInsetsController controller, e_2 keyboardController) {
        this.controller = controller;
    }

    @Override
    public void O(boolean light) {
        setLight(light, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Override
    public void N(boolean light) {
        setLight(light, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    private void setLight(boolean light, int systemUiFlag, int appearance) {
        if (h != null) {
            setSystemUiFlag(h.getDecorView(), systemUiFlag, light);
        }
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }
}
