/*
 * Lets the native core hand over its web view after creation and shows it as the whole content. It
 * also sends the back key into the page's history.
 */
package com.wellator.genome;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.ComponentActivity;

/**
 * Hosts the RustWebView that the native core makes during creation, and passes the activity's
 * lifecycle on to the native core.
 */
public abstract class WryActivity extends ComponentActivity {
    private RustWebView webView;

    /**
     * Whether back presses go to the web view's history before they close the activity.
     */
    public boolean handleBackNavigation() {
        return true;
    }

    /**
     * Hook for subclasses, run after the view is stored and shown.
     */
    public void onWebViewCreate(RustWebView webView) {
    }

    /**
     * Called by the native core once it has made the web view.
     */
    public final void setWebView(RustWebView webView) {
        // Stored first so onKeyDown can use it; until this call, back presses fall through to the
        // default handling.
        this.webView = webView;
        setContentView(webView);
        onWebViewCreate(webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One shared observer instance is added, so every WryActivity reports to the same
        // observer.
        getLifecycle().addObserver(WryLifecycleObserver.instance);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackNavigation() && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
