/*
 * Answers a JavaScript prompt with the text typed into its EditText: the dialog is dismissed, the
 * text is trimmed at both ends, and the result is confirmed.
 */
package com.wellator.genome;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class PromptDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final JsPromptResult promptResult;

    public PromptDialogClickListener(EditText editText, JsPromptResult promptResult) {
        this.editText = editText;
        this.promptResult = promptResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        String string = editText.getText().toString();
        // trim leading and trailing characters up to and including ' '
        int length = string.length() - 1;
        int start = 0;
        boolean startFound = false;
        // Example: for "  ab " start moves to 2, then length drops from 4 to 3, so subSequence(2,
        // 4) gives "ab"; an all-blank or empty string ends with start past length and confirms an
        // empty string.
        while (start <= length) {
            boolean isBlank = string.charAt(!startFound ? start : length) <= ' ';
            if (!startFound) {
                if (isBlank) {
                    start++;
                } else {
                    startFound = true;
                }
            } else if (!isBlank) {
                break;
            } else {
                length--;
            }
        }
        this.promptResult.confirm(string.subSequence(start, length + 1).toString());
    }
}
