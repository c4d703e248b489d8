// Stands in for androidx.activity's SystemBarStyle: a bar's scrim in light and in dark mode.
package a;

import kotlin.jvm.functions.Function1;

public final class F_2 {
    private final int lightScrim;
    private final int darkScrim;

    public F_2(int lightScrim, int darkScrim, Function1<Object, Object> detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
    }

    public int scrim(boolean dark) {
        return dark ? darkScrim : lightScrim;
    }
}
