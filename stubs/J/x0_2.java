// Stands in for androidx.core's window insets controller below SDK 26: light status bars only.
package J;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import m1.e_2;

public class x0_2 extends B0.f_2 {
    private final Window window;

    public x0_2(Window window, e_2 keyboardController) {
        this.window = window;
    }

    @Override
    public void O(boolean light) {
        setLight(light, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void N(boolean light) {
        // Light navigation bars need SDK 26.
    }

    /** A light bar needs its own background, so the bar stops being translucent. */
    protected final void setLight(boolean light, int translucentFlag, int systemUiFlag) {
        if (light) {
            window.clearFlags(translucentFlag);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(window.getDecorView(), systemUiFlag, light);
    }
}
