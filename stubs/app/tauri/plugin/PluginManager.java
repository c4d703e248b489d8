// Stand-in for the Tauri plugin host's plugin manager: a is itself, b the first activity, c the loaded
// plugins' handles by name, d, e and f the activity's three result launchers.
package app.tauri.plugin;

import android.app.Activity;

import c.f_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginManager {
    public static final PluginManager a = new PluginManager();
    public static Activity b;
    public static final Map<String, PluginHandle> c = new LinkedHashMap<>();
    public static f_2 d;
    public static f_2 e;
    public static f_2 f;
}
