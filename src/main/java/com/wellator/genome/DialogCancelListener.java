/*
 * Handles cancellation of a JavaScript dialog by dismissing it and cancelling the pending
 * JsResult, so the page's dialog call gets a cancelled answer.
 */
package com.wellator.genome;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    // Selects which dialog this listener belongs to; only the last one holds a JsPromptResult.
    public final int kind;
    public final JsResult result;

    public DialogCancelListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Kinds 0 and 1 act the same; any other kind casts the result to JsPromptResult, so a
        // plain JsResult paired with such a kind throws ClassCastException before the dialog is
        // dismissed.
        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                result.cancel();
                return;
            case 1:
                dialogInterface.dismiss();
                result.cancel();
                return;
            default:
                JsPromptResult promptResult = (JsPromptResult) result;
                dialogInterface.dismiss();
                promptResult.cancel();
                return;
        }
    }
}
