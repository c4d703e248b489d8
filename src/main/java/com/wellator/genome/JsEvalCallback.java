package com.wellator.genome;

import android.webkit.ValueCallback;

public final class JsEvalCallback implements ValueCallback {
    public final int evalId;
    public final RustWebView webView;

    public JsEvalCallback(RustWebView rustWebView, int evalId) {
        this.webView = rustWebView;
        this.evalId = evalId;
    }

    /**
     * evalId goes back with the value so the answer can be matched to the evaluation that asked
     * for it.
     */
    @Override
    public final void onReceiveValue(Object obj) {
        String value = (String) obj;
        RustWebView rustWebView = this.webView;
        Rust.onEval(rustWebView.label, this.evalId, value);
    }
}
