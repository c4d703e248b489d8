// Stands in for androidx.core's window insets controller on SDK 26 to 29.
package J;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import m1.e_2;

public final class y0_2 extends x0_2 {

    public y0_2(Window window, e_2 keyboardController) {
        super(window, keyboardController);
    }

    @Override
    public void N(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
