// Stand-in for the Tauri plugin host's plugin manager: a is itself, b the first activity, c the loaded
// plugins' handles by name, d, e and f the activity's three result launchers.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginManager {
    public static final PluginManager a = new PluginManager();
    public static Activity b;
    public static final Map<String, PluginHandle> c = new LinkedHashMap<>();
    public static ActivityResultLauncher<String[]> d;
    public static ActivityResultLauncher<String> e;
    public static ActivityResultLauncher<Intent> f;
}
