/*
 * Turns the captured photo file into a JPEG data URL for the page, shrinking it to at most 1280
 * pixels on its longer edge first. Success and failure are both reported through sendPhotoResult.
 * The finally block deletes the file and clears capturedPhotoFile on both paths.
 */
package com.wellator.genome;

import android.graphics.Bitmap;
import android.util.Base64;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.ByteArrayOutputStream;
import java.io.File;

final class PhotoCaptureTask extends Lambda<Unit> implements Function0<Unit> {

    public final MainActivity activity;
    public final File photoFile;

    public PhotoCaptureTask(final MainActivity activity, final File photoFile) {
        super(0);
        this.activity = activity;
        this.photoFile = photoFile;
    }

    @Override
    public final Unit invoke() {
        try {
            final Bitmap original = MainActivity.decodeCapturedPhoto(activity, photoFile);
            final Bitmap bitmap = MainActivity.downscaleBitmap(activity, original);
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 82 on the 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 82, output);

            // NO_WRAP keeps the Base64 text free of line breaks, which a data URL must not
            // contain.
            final String dataUrl =
                    "data:image/jpeg;base64," +
                    Base64.encodeToString(
                            output.toByteArray(),
                            Base64.NO_WRAP
                    );
            final String fileName = "skin_" + System.currentTimeMillis() + ".jpg";

            // When no scaling happened, bitmap is the original, so only a distinct scaled copy is
            // recycled here. Both are recycled only after their bytes were copied into the output.
            if (bitmap != original) {
                bitmap.recycle();
            }
            original.recycle();

            // Mask 18 (2+16) drops the null error and keeps dataUrl and name, with cancelled
            // false.
            MainActivity.sendPhotoResult(activity, true, dataUrl, fileName, null, 18);
        } catch (final Exception error) {
            final String message = error.getMessage();
            MainActivity.sendPhotoResult(
                    activity,
                    false,
                    null,
                    null,
                    message == null ? "Unable to read the captured photo" : message,
                    14
            );
        } finally {
            // The result of delete is ignored, and the field is cleared whether or not decoding
            // succeeded.
            photoFile.delete();
            activity.capturedPhotoFile = null;
        }
        return Unit.INSTANCE;
    }
}
