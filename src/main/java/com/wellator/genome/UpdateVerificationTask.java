package com.wellator.genome;

import b2.e_2;

import java.io.File;
import java.util.Locale;

/**
 * Validates a downloaded update path and verifies the APK. Any failure, including a rejected path,
 * reaches the page as one generic error message.
 */
final class UpdateVerificationTask extends e_2 implements a2.a_2 {

    public final MainActivity activity;
    public final String path;

    public UpdateVerificationTask(final MainActivity activity, final String path) {
        super(0);
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final Object a() {
        final MainActivity activity = this.activity;
        final String path = this.path;

        try {
            // Both paths are canonicalized so that ".." segments and symlinks are resolved before
            // the parent comparison.
            final File root = new File(activity.getCacheDir(), "client-updates").getCanonicalFile();
            final File apk = new File(path).getCanonicalFile();
            if (!apk.isFile()) {
                throw new IllegalArgumentException("The downloaded update is not in the verified update directory");
            }

            String name = apk.getName();
            final Locale locale = Locale.ROOT;
            b2.d_2.d("getName(...)", name);
            String lowerCase = i2.k_2.j0(name, "").toLowerCase(locale);
            b2.d_2.d("toLowerCase(...)", lowerCase);
            if (!lowerCase.equals("apk")) {
                throw new IllegalArgumentException("The downloaded update is not in the verified update directory");
            }

            // The parent must equal the update root exactly. Files in subdirectories of
            // client-updates are rejected.
            File parent = apk.getParentFile();
            if (!b2.d_2.a((File) (parent != null ? parent.getCanonicalFile() : null), root)) {
                throw new IllegalArgumentException("The downloaded update is not in the verified update directory");
            }

            activity.verifyUpdateApk(apk);

            // This is reached only after verifyUpdateApk returns without throwing.
            activity.runOnUiThread(new WebViewTaskRunnable(activity, apk, 1));
        } catch (final Exception e) {
            activity.sendUpdateError("Update verification failed");
        }
        return T1.d_2.c;
    }

}
