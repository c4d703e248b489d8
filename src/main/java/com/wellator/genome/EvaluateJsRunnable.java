/*
 * Dispatches a window CustomEvent inside the activity's WebView, with detail as the event payload.
 * Kind picks the event name: 0 for update results, 1 for camera results, and any other value for
 * QR results. If the WebView is null, nothing is sent and the event is lost.
 */
package com.wellator.genome;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class EvaluateJsRunnable implements Runnable {
  public final int kind;
  public final MainActivity activity;
  public final JSONObject detail;

  public EvaluateJsRunnable(MainActivity activity, JSONObject detail, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.detail = detail;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(detail, "$detail");
        WebView webView = activity.webView;
        if (webView != null) {
            // The JSONObject is concatenated through its toString, so its JSON text becomes a
            // JavaScript object literal in the script. Passing null as the callback discards the
            // script's return value.
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('kepler-native-update-result',{detail:" + detail + "}));", null);
            return;
        }
        return;
      case 1:
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(detail, "$detail");
        WebView webView2 = activity.webView;
        if (webView2 != null) {
            webView2.evaluateJavascript("window.dispatchEvent(new CustomEvent('kepler-native-camera-result',{detail:" + detail + "}));", null);
            return;
        }
        return;
      default:
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(detail, "$detail");
        WebView webView3 = activity.webView;
        if (webView3 != null) {
            webView3.evaluateJavascript("window.dispatchEvent(new CustomEvent('kepler-native-qr-result',{detail:" + detail + "}));", null);
            return;
        }
        return;
    }
  }
}
