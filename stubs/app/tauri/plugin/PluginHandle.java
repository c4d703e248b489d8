// Stand-in for the Tauri plugin host's handle of a loaded plugin: a is the plugin.
package app.tauri.plugin;

public final class PluginHandle {
    public final Plugin a;

    public PluginHandle(Plugin plugin) {
        a = plugin;
    }
}
