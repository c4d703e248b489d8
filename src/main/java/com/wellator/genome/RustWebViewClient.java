/*
 * Records every URL it intercepts and remembers one failed main-frame URL it never saw, then
 * replays that URL when the next request is intercepted.
 */
package com.wellator.genome;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An outside page that sends the user back into the app redirects to a URL this client never
 * intercepts, and that load fails to connect. The URL is kept and loaded again on the next
 * intercepted request.
 */
public class RustWebViewClient extends WebViewClient {
    /**
     * Written from the WebView's background request threads and read in onReceivedError, hence a
     * concurrent set; entries are never removed.
     */
    private final Set<String> interceptedUrls = ConcurrentHashMap.newKeySet();
    private volatile String pendingRedirectUrl;

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        interceptedUrls.add(request.getUrl().toString());
        // Runs on a background thread, so the load is posted to the view.
        String pending = pendingRedirectUrl;
        // The volatile field was read once into pending, so the check and the posted load use the
        // same URL. It is cleared before posting, so each URL is replayed once.
        if (pending != null) {
            pendingRedirectUrl = null;
            view.post(new WebViewTaskRunnable(view, pending, 2));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request.getUrl().toString();
        // A failure is kept only if it is a connect error on the main frame for a URL that was
        // never intercepted. A later failure overwrites one that has not been replayed yet.
        if (error.getErrorCode() == ERROR_CONNECT && request.isForMainFrame() && !interceptedUrls.contains(url)) {
            pendingRedirectUrl = url;
        }
    }
}
