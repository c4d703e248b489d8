// Stand-in for the Tauri plugin host's JSON object, the data a command resolves with.
package app.tauri.plugin;

import org.json.JSONObject;

public class JSObject extends JSONObject {
}
