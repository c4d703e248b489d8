/*
 * Runs off the UI thread and only accepts a path whose canonical form is a regular .apk file
 * directly inside the cache's client-updates directory. It then calls verifyUpdateApk and posts
 * WebViewTaskRunnable with tag 1 on the UI thread. Any Exception is collapsed into one fixed error
 * message.
 */
package com.wellator.genome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Locale;

final class UpdateVerificationTask extends Lambda<Unit> implements Function0<Unit> {

    public final MainActivity activity;
    public final String path;

    public UpdateVerificationTask(final MainActivity activity, final String path) {
        super(0);
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final Unit invoke() {
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links, so the parent
            // check below compares real locations.
            final File root = new File(activity.getCacheDir(), "client-updates").getCanonicalFile();
            // A path such as client-updates/../x.apk resolves to the cache directory itself and
            // fails the parent check.
            final File apk = new File(path).getCanonicalFile();
            if (!apk.isFile()) {
                throw new IllegalArgumentException("The downloaded update is not in the verified update directory");
            }

            String name = apk.getName();
            final Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            // With no dot, substringAfterLast returns "", which is rejected. Locale.ROOT keeps
            // lowercasing independent of the device language, so "Update.APK" passes.
            String lowerCase = StringsKt.substringAfterLast(name, '.', "").toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (!lowerCase.equals("apk")) {
                throw new IllegalArgumentException("The downloaded update is not in the verified update directory");
            }

            File parent = apk.getParentFile();
            // A missing parent compares as null and fails. Files in subfolders of client-updates
            // fail too, since only a direct child matches root.
            if (!Intrinsics.areEqual(parent != null ? parent.getCanonicalFile() : null, root)) {
                throw new IllegalArgumentException("The downloaded update is not in the verified update directory");
            }

            activity.verifyUpdateApk(apk);

            activity.runOnUiThread(new WebViewTaskRunnable(activity, apk, 1));
        } catch (final Exception e) {
            activity.sendUpdateError("Update verification failed");
        }
        return Unit.INSTANCE;
    }

}
