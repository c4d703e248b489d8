/*
 * Runnable that picks one of three tasks by kind. Kind 0 starts a QR scan through
 * MainActivity.QrBridge using the payload string. Kind 1 opens the system package installer for
 * the payload File and reports failures through sendUpdateError. Any other kind loads the payload
 * URL into the target WebView. Target and payload are cast without checks, so each must have the
 * type its kind expects, or run throws ClassCastException.
 */
package com.wellator.genome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class WebViewTaskRunnable implements Runnable {
  public final int kind;
  public final KeyEvent.Callback target;
  public final Object payload;

  public WebViewTaskRunnable(KeyEvent.Callback target, Object payload, int kind) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        MainActivity.QrBridge.startScan((MainActivity) target, (String) payload);
        return;
      case 1:
        MainActivity activity = (MainActivity) target;
        File pending = (File) payload;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            // The authority is the app's package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException when the file lies outside the provider's configured paths,
            // and that error reaches the generic catch below.
            Uri providerUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", pending);
            Intent installIntent = new Intent("android.intent.action.VIEW");
            installIntent.setDataAndType(providerUri, "application/vnd.android.package-archive");
            // The installer is granted read access to the content URI.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The new-task flag lets the installer start as its own task.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(installIntent);
            return;
        } catch (ActivityNotFoundException e) {
            activity.sendUpdateError("No package installer is available");
            return;
        } catch (Exception e) {
            // Any other failure, including a FileProvider path error, reports this single message.
            activity.sendUpdateError("Update verification failed");
            return;
        }
      default:
        WebView view = (WebView) target;
        String url = (String) payload;
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(url, "$it");
        view.loadUrl(url);
        return;
    }
  }
}
