/*
 * Handles two kinds of activity result for MainActivity, chosen by kind: a photo capture that
 * reports a Boolean, and a QR scan that reports a ScanIntentResult. A successful photo is passed
 * to PhotoCaptureTask on a new background thread. A failed photo deletes the file and reports
 * failure. A scan result is used only while a scan request id is pending, and is answered as
 * cancelled, as a valid invite, or as INVITE_QR_INVALID.
 */
package com.wellator.genome;

import androidx.activity.result.ActivityResultCallback;

import com.journeyapps.barcodescanner.ScanIntentResult;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class ActivityResultHandler implements ActivityResultCallback {
  public final int kind;
  public final MainActivity activity;

  public ActivityResultHandler(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Object obj) {
    // Kind 0 treats obj as the Boolean capture outcome. Any other kind casts obj to
    // ScanIntentResult.
    switch (this.kind) {
      case 0:
        boolean success = ((Boolean) obj).booleanValue();
        MainActivity mainActivity = this.activity;
        File photoFile = mainActivity.capturedPhotoFile;
        if (success && photoFile != null) {
            // Kotlin's thread helper starts this non-daemon thread at once under the given name. A
            // priority of -1 is not positive, so the thread keeps its default priority.
            ThreadsKt.thread(true, false, null, "kepler-skin-photo", -1, new PhotoCaptureTask(mainActivity, photoFile));
            return;
        }
        // On failure any partial file is deleted and the field is cleared, so a later capture does
        // not pick up a stale file.
        if (photoFile != null) {
            photoFile.delete();
        }
        mainActivity.capturedPhotoFile = null;
        MainActivity.sendPhotoResult(mainActivity, false, null, null, null, 28);
        return;
      default:
        ScanIntentResult result = (ScanIntentResult) obj;
        MainActivity mainActivity2 = this.activity;
        String pendingId = mainActivity2.pendingScanRequestId;
        // A result that arrives with no pending request id is dropped with no reply.
        if (pendingId != null) {
            // The id is cleared before any reply is sent, so each request gets at most one answer.
            mainActivity2.pendingScanRequestId = null;
            String scanData = result.getContents();
            // Null contents means the scanner closed without a code, which is reported as a
            // cancellation.
            if (scanData == null) {
                MainActivity.sendScanResult(mainActivity2, pendingId, null, "QR_SCAN_CANCELLED", 2);
                return;
            }
            // Contents longer than 200 characters skip pattern matching and fall through to
            // INVITE_QR_INVALID.
            if (scanData.length() <= 200) {
                List<Regex> list = InviteQrPolicy.patterns;
                if (list == null || !list.isEmpty()) {
                    Iterator<Regex> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Regex invitePattern = iterator.next();
                        // trim leading and trailing whitespace before matching
                        int start = 0;
                        int end = scanData.length() - 1;
                        boolean startFound = false;
                        while (start <= end) {
                            // The scan moves start forward until it finds a non-blank character,
                            // then moves end back. For example, "  ab " gives start 2 and end 3,
                            // so the trimmed text is "ab". Text made only of whitespace leaves
                            // start past end and gives an empty string.
                            char ch = scanData.charAt(!startFound ? start : end);
                            boolean isBlank = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
                            if (!startFound) {
                                if (!isBlank) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!isBlank) {
                                    break;
                                }
                                end--;
                            }
                        }
                        String trimmed = scanData.subSequence(start, end + 1).toString();
                        Intrinsics.checkNotNullParameter(trimmed, "input");
                        if (invitePattern.matches(trimmed)) {
                            // The reply carries the original untrimmed contents, even though only
                            // the trimmed text was matched.
                            MainActivity.sendScanResult(mainActivity2, pendingId, scanData, null, 4);
                            return;
                        }
                    }
                }
            }
            MainActivity.sendScanResult(mainActivity2, pendingId, null, "INVITE_QR_INVALID", 2);
            return;
        }
        return;
    }
  }
}
