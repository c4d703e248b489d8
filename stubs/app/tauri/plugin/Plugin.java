// Stand-in for the Tauri plugin host's plugin base class: lifecycle hooks a plugin may override.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class Plugin {

    /**
     * The activity is dropped here, while Tauri's Plugin keeps it for the plugin to use.
     */
    public Plugin(Activity activity) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public final void triggerOnRestart$tauri_android_release(Activity activity) {
        onRestart(activity);
    }

    public final void triggerOnDestroy$tauri_android_release(Activity activity) {
        onDestroy(activity);
    }
}
