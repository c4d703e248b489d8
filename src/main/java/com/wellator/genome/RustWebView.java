/*
 * Builds a web view with JavaScript and DOM storage turned on for a WryActivity. It gives the
 * native core main-thread ways to load a URL or HTML and to run scripts.
 */
package com.wellator.genome;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view the native core makes for a window, known to it by its label.
 */
public final class RustWebView extends WebView {
    public final String label;

    public RustWebView(Context context, String label) {
        super(context);
        this.label = label;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new RustWebViewClient());
        // The context has to be a WryActivity, or this cast throws.
        setWebChromeClient(new RustWebChromeClient((WryActivity) context));
    }

    public final void loadUrlMainThread(String url) {
        post(new WebViewLoader(this, url, 1));
    }

    public final void loadHTMLMainThread(String html) {
        post(new WebViewLoader(this, html, 0));
    }

    /**
     * The script's value goes back to the native core with id.
     */
    public final void evalScript(int id, String script) {
        // evaluateJavascript has to run on the view's thread, so it is posted. The callback
        // carries id, so the value reaches the matching caller.
        post(() -> evaluateJavascript(script, new JsEvalCallback(this, id)));
    }
}
