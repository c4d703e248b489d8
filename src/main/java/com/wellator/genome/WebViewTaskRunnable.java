package com.wellator.genome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * The kind decides the cast: 0 starts a QR scan on a MainActivity, 1 opens a downloaded APK in the
 * installer, and anything else loads a URL in a WebView.
 */
public final class WebViewTaskRunnable implements Runnable {
  public final int kind;
  public final KeyEvent.Callback target;
  public final Object payload;

  public WebViewTaskRunnable(KeyEvent.Callback callback, Object obj, int i) {
    this.kind = i;
    this.target = callback;
    this.payload = obj;
  }

  @Override
  public final void run() {
    int i = this.kind;
    Object obj = this.payload;
    KeyEvent.Callback callback = this.target;
    switch (i) {
      case 0:
        MainActivity.QrBridge.startScan((MainActivity) callback, (String) obj);
        return;
      case 1:
        MainActivity this$0 = (MainActivity) callback;
        File pending = (File) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        try {
            // The authority must equal a declared provider, packageName + ".fileprovider".
            // Otherwise getUriForFile throws, and the generic catch reports "Update verification
            // failed".
            Uri providerUri = FileProvider.getUriForFile(this$0, this$0.getPackageName() + ".fileprovider", pending);
            Intent startActivity = new Intent("android.intent.action.VIEW");
            startActivity.setDataAndType(providerUri, "application/vnd.android.package-archive");
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the installer can read the content URI.
            // 268435456 is FLAG_ACTIVITY_NEW_TASK.
            startActivity.addFlags(1);
            startActivity.addFlags(268435456);
            this$0.startActivity(startActivity);
            return;
        } catch (ActivityNotFoundException e) {
            this$0.sendUpdateError("No package installer is available");
            return;
        } catch (Exception e) {
            this$0.sendUpdateError("Update verification failed");
            return;
        }
      default:
        WebView $view = (WebView) callback;
        String it = (String) obj;
        Intrinsics.checkNotNullParameter($view, "$view");
        Intrinsics.checkNotNullParameter(it, "$it");
        $view.loadUrl(it);
        return;
    }
  }
}
