/*
 * Boots MainActivity under Robolectric as the app does. It prints the bridges the page sees, the
 * last loaded URL and the lines logged under the Rust tag. Then it wraps and unwraps a data key
 * through the keystore plugin and prints both answers. The system properties url, genomeId and
 * dataKey override the defaults.
 */
package com.wellator.genome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidkeystore.AndroidKeyStoreProvider;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import com.wellator.keystore.KeplerKeystorePlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, which stands in for the phone, and prints what runs. Not a test:
 * mvn -q test -Dtest=AppStart [-Durl=...] [-DgenomeId=...] [-DdataKey=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Android's part: the native core makes the web view during creation and loads the page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // Has to happen before start, since the chrome client registers its result launchers in
        // its constructor.
        RustWebView webView = new RustWebView(activity, "main");
        activity.setWebView(webView);
        webView.loadUrlMainThread(System.getProperty("url", "http://tauri.localhost/"));
        controller.start().postCreate(null).resume().visible();
        // Runs the load that loadUrlMainThread posted, so the URL is set before it is printed.
        shadowOf(Looper.getMainLooper()).idle();

        for (String bridge : new String[]{"KeplerCamera", "KeplerUpdater", "KeplerQr"}) {
            // getJavascriptInterface gives null for a missing bridge, and then getClass throws.
            System.out.println("Bridge " + bridge + ": " + shadowOf(webView).getJavascriptInterface(bridge).getClass().getName());
        }
        System.out.println("URL loaded: " + shadowOf(webView).getLastLoadedUrl());
        ShadowLog.getLogsForTag("Rust").forEach(log -> System.out.println("Native core: " + log.msg));

        // Tauri's part: the keystore plugin loaded by the host, its commands called as the page would.
        AndroidKeyStoreProvider.install();
        PluginManager.c.put("kepler-keystore", new PluginHandle(new KeplerKeystorePlugin(activity)));
        KeplerKeystorePlugin plugin = (KeplerKeystorePlugin) PluginManager.c.get("kepler-keystore").a;
        // The default genome id is 22 letters, digits, underscores and hyphens, the invite code
        // form.
        String genomeId = System.getProperty("genomeId", "Ab3_-xYz0123456789abcd");
        String dataKey = System.getProperty("dataKey", "AAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8");
        // A one-slot array lets the callback hand the wrapped key to the unwrap call; a rejected
        // wrap leaves an empty string there.
        String[] wrapped = new String[1];
        plugin.wrapDataKey(new Invoke(new JSONObject().put("genomeId", genomeId).put("dataKey", dataKey).toString(),
                (data, error) -> {
                    wrapped[0] = data == null ? "" : data.optString("wrappedKey");
                    System.out.println("wrapDataKey: " + (data != null ? "resolved " + data : "rejected " + error));
                }));
        plugin.unwrapDataKey(new Invoke(new JSONObject().put("genomeId", genomeId).put("wrappedKey", wrapped[0]).toString(),
                (data, error) -> System.out.println("unwrapDataKey: " + (data != null ? "resolved " + data : "rejected " + error))));
    }
}
