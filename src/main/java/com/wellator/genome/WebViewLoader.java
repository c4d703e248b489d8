package com.wellator.genome;

/**
 * Holds the content until run, then loads it into webView in the way kind selects.
 */
public final class WebViewLoader implements Runnable {
    // 0 loads the content as HTML, anything else loads it as a URL
    public final int kind;
    public final String content;
    public final RustWebView webView;

    public WebViewLoader(RustWebView rustWebView, String content, int kind) {
        this.kind = kind;
        this.webView = rustWebView;
        this.content = content;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        RustWebView rustWebView = this.webView;
        String str = this.content;
        switch (i) {
            case 0:
                // With a null encoding, the content is not read as base64.
                rustWebView.loadData(str, "text/html", null);
                return;
            default:
                rustWebView.loadUrl(str);
                return;
        }
    }
}
