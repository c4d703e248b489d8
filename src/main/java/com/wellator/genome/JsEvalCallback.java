/*
 * Passes the string result of a JavaScript evaluation to Rust.onEval, tagged with the web view's
 * label and the id the evaluation was started with.
 */
package com.wellator.genome;

import android.webkit.ValueCallback;

public final class JsEvalCallback implements ValueCallback<String> {
    public final int evalId;
    public final RustWebView webView;

    public JsEvalCallback(RustWebView webView, int evalId) {
        this.webView = webView;
        this.evalId = evalId;
    }

    @Override
    public final void onReceiveValue(String value) {
        Rust.onEval(webView.label, this.evalId, value);
    }
}
