package com.wellator.genome;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An outside page that sends the user back into the app redirects to a URL this client never
 * intercepts, and that load fails to connect. The URL is kept and loaded again on the next
 * intercepted request.
 */
public class RustWebViewClient extends WebViewClient {
    public static final int DEFAULT_CODE = 0;

    private volatile String lastInterceptedUrl;
    private volatile String pendingRedirectUrl;

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Runs on a background thread, so the load is posted to the view.
        String pending = pendingRedirectUrl;
        if (pending != null) {
            pendingRedirectUrl = null;
            view.post(new WebViewTaskRunnable(view, pending, 2));
            return null;
        }
        lastInterceptedUrl = request.getUrl().toString();
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request.getUrl().toString();
        if (error.getErrorCode() == ERROR_CONNECT && request.isForMainFrame() && !url.equals(lastInterceptedUrl)) {
            pendingRedirectUrl = url;
        }
    }
}
