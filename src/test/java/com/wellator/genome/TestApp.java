/*
 * Shared test setup: starts the activity through its whole start sequence, then polls the main
 * looper until the next event script is evaluated.
 */
package com.wellator.genome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the app does, with the web view handed over during creation as the native
 * core does, and reads the events the activity dispatches to the page.
 */
final class TestApp {

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Handed over after create and before start, since the chrome client registers result
        // launchers, which androidx refuses once the activity has started.
        controller.get().setWebView(new RustWebView(controller.get(), "main"));
        return controller.start().postCreate(null).resume().visible();
    }

    /**
     * Runs action, waits for the next script the web view evaluates, and answers the detail of the
     * window event it dispatches, which must be event.
     */
    static JSONObject nextEvent(WebView webView, String event, Runnable action) throws Exception {
        // Sets the last evaluated script to empty, so an older event can't be taken for the one
        // that action causes.
        webView.evaluateJavascript("", null);
        action.run();
        // Polls up to 400 times at 25 ms each, about ten seconds. The main looper is idled each
        // time so that posts from background threads run.
        for (int attempt = 0; attempt < 400; attempt++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            if (!script.isEmpty()) {
                String prefix = "window.dispatchEvent(new CustomEvent('" + event + "',{detail:";
                assertTrue(script, script.startsWith(prefix) && script.endsWith("}));"));
                // Drops the prefix and the closing "}));" of four characters: from
                // ...{detail:{"ok":true}})); this leaves {"ok":true}.
                return new JSONObject(script.substring(prefix.length(), script.length() - 4));
            }
            Thread.sleep(25);
        }
        throw new AssertionError("The page got no " + event);
    }
}
