// Stands in for androidx.activity's edge-to-edge set-up; a.p_2 to a.t_2 are its versions by SDK.
package q0;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import a.F_2;

public abstract class V_2 {

    /** Lays the content behind the bars, colours them with the styles' scrims and sets their icons. */
    public void p(F_2 statusStyle, F_2 navStyle, Window window, View view, boolean statusDark, boolean navDark) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusStyle.scrim(statusDark));
        window.setNavigationBarColor(navStyle.scrim(navDark));
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        controller.setAppearanceLightStatusBars(!statusDark);
        controller.setAppearanceLightNavigationBars(!navDark);
    }

    /** Sets how the content extends into a display cutout; before SDK 28 there is no such mode. */
    public void a(Window window) {
    }

    protected static void setCutoutMode(Window window, int mode) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = mode;
        window.setAttributes(attributes);
    }
}
