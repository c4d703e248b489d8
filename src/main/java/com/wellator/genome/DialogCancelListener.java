package com.wellator.genome;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

/**
 * Cancel handler for dialogs opened for a page's alert, confirm or prompt. Cancelling the JsResult
 * lets the waiting page script carry on.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    // Selects which dialog this listener belongs to; only the last one holds a JsPromptResult.
    public final int kind;
    public final JsResult result;

    public DialogCancelListener(JsResult jsResult, int kind) {
        this.kind = kind;
        this.result = jsResult;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        JsResult jsResult = this.result;
        switch (i) {
            case 0:
                dialogInterface.dismiss();
                jsResult.cancel();
                return;
            case 1:
                dialogInterface.dismiss();
                jsResult.cancel();
                return;
            default:
                // Any kind other than 0 or 1 must hold a JsPromptResult, or this cast throws.
                JsPromptResult promptResult = (JsPromptResult) jsResult;
                dialogInterface.dismiss();
                promptResult.cancel();
                return;
        }
    }
}
