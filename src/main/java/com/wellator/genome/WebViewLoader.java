/*
 * Loads a string into a RustWebView inside run, as HTML or as a URL depending on kind, so the load
 * can be handed over as a Runnable.
 */
package com.wellator.genome;

public final class WebViewLoader implements Runnable {
    // 0 loads the content as HTML, anything else loads it as a URL
    public final int kind;
    public final String content;
    public final RustWebView webView;

    public WebViewLoader(RustWebView webView, String content, int kind) {
        this.kind = kind;
        this.webView = webView;
        this.content = content;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The MIME type is fixed to text/html and the encoding is null, so loadData does
                // not read the content as base64.
                webView.loadData(content, "text/html", null);
                return;
            default:
                webView.loadUrl(content);
                return;
        }
    }
}
