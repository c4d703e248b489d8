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
        setLight(light, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
