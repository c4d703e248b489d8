package com.wellator.genome;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Kind 0 dispatches the update result, 1 the camera result, and any other value the QR result to
 * the page as a window CustomEvent.
 */
public final class EvaluateJsRunnable implements Runnable {
  public final int kind;
  public final MainActivity activity;
  public final JSONObject detail;

  public EvaluateJsRunnable(MainActivity mainActivity, JSONObject jSONObject, int i) {
    this.kind = i;
    this.activity = mainActivity;
    this.detail = jSONObject;
  }

  @Override
  public final void run() {
    int i = this.kind;
    JSONObject jSONObject = this.detail;
    MainActivity mainActivity = this.activity;
    switch (i) {
      case 0:
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(jSONObject, "$detail");
        WebView webView = mainActivity.webView;
        if (webView != null) {
            // JSONObject.toString() yields an object literal, so detail is inserted directly as JS
            // source. If webView is null the event is silently dropped, and the script's return
            // value is ignored.
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('kepler-native-update-result',{detail:" + jSONObject + "}));", null);
            return;
        }
        return;
      case 1:
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(jSONObject, "$detail");
        WebView webView2 = mainActivity.webView;
        if (webView2 != null) {
            webView2.evaluateJavascript("window.dispatchEvent(new CustomEvent('kepler-native-camera-result',{detail:" + jSONObject + "}));", null);
            return;
        }
        return;
      default:
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(jSONObject, "$detail");
        WebView webView3 = mainActivity.webView;
        if (webView3 != null) {
            webView3.evaluateJavascript("window.dispatchEvent(new CustomEvent('kepler-native-qr-result',{detail:" + jSONObject + "}));", null);
            return;
        }
        return;
    }
  }
}
