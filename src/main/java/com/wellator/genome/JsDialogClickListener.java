/*
 * Resolves a pending WebView JavaScript dialog when one of its buttons is clicked. The dialog is
 * dismissed first, then the JsResult is resolved. Kinds 0 and 2 confirm it, while kind 1 and any
 * other value cancel it. The page's alert or confirm call stays blocked until the JsResult is
 * resolved.
 */
package com.wellator.genome;

import android.content.DialogInterface;
import android.webkit.JsResult;

import kotlin.jvm.internal.Intrinsics;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final JsResult result;

  public JsDialogClickListener(JsResult result, int kind) {
    this.kind = kind;
    this.result = result;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.kind) {
      case 0:
        Intrinsics.checkNotNullParameter(this.result, "$result");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Dismissing before resolving closes the native dialog in the same click. Confirm or
        // cancel then releases the waiting script.
        dialog.dismiss();
        this.result.confirm();
        return;
      case 1:
        Intrinsics.checkNotNullParameter(this.result, "$result");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        this.result.cancel();
        return;
      case 2:
        Intrinsics.checkNotNullParameter(this.result, "$result");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        this.result.confirm();
        return;
      default:
        Intrinsics.checkNotNullParameter(this.result, "$result");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        this.result.cancel();
        return;
    }
  }
}
