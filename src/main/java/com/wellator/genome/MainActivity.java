/*
 * Hosts the web page and gives it three JavaScript bridges: one takes a photo with a camera app,
 * one scans a QR code, and one checks a downloaded update package. Bridge calls arrive off the UI
 * thread. Camera and scan calls move onto the UI thread before launching anything, and the update
 * check runs on a new worker thread. Replies go back to the page as JSON objects built here and
 * passed to EvaluateJsRunnable on the UI thread. The capturedPhotoFile and pendingScanRequestId
 * fields carry state from a launch to the code that runs afterwards, and a non-null
 * pendingScanRequestId refuses a second scan.
 */
package com.wellator.genome;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class MainActivity extends TauriActivity {

    /**
     * Null until onWebViewCreate stores the web view the bridges are attached to.
     */
    public WebView webView;
    /**
     * Set just before the camera launch; PhotoCaptureTask resets it to null once it has read the
     * file.
     */
    public File capturedPhotoFile;
    /**
     * Request id of the scan in progress; runScan sets it and clears it itself only when launching
     * fails.
     */
    public String pendingScanRequestId;

    public final ActivityResultLauncher<ScanOptions> scanLauncher;

    public final ActivityResultLauncher<Uri> photoLauncher;

    /**
     * Both launchers are registered in the constructor because AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED.
     */
    public MainActivity() {
        final ScanContract scanContract = new ScanContract();
        // ActivityResultHandler gets 1 for the scan launcher and 0 for the photo launcher below.
        scanLauncher = registerForActivityResult(scanContract, new ActivityResultHandler(this, 1));

        final ActivityResultContracts.TakePicture photoContract = new ActivityResultContracts.TakePicture();
        photoLauncher = registerForActivityResult(photoContract, new ActivityResultHandler(this, 0));
    }

    /**
     * Exposes the native bridges to the web view.
     */
    @Override
    public final void onWebViewCreate(RustWebView rustWebView) {
        Intrinsics.checkNotNullParameter(rustWebView, "webView");
        webView = rustWebView;

        // Each bridge is an inner-class instance, so it holds this activity. The page sees it
        // under the given global name and can call only its @JavascriptInterface methods.
        rustWebView.addJavascriptInterface(new CameraBridge(), "KeplerCamera");
        rustWebView.addJavascriptInterface(new UpdateBridge(), "KeplerUpdater");
        rustWebView.addJavascriptInterface(new QrBridge(), "KeplerQr");
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The status bar is transparent in both light and dark themes; auto chooses between them
        // by the system theme.
        final SystemBarStyle statusBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT,
                Color.TRANSPARENT
        );

        final SystemBarStyle navigationBarStyle = SystemBarStyle.auto(
                EdgeToEdge.getDefaultLightScrim(),
                EdgeToEdge.getDefaultDarkScrim()
        );

        // Lays the content behind the system bars, which take these styles' scrims
        EdgeToEdge.enable(this, statusBarStyle, navigationBarStyle);

        super.onCreate(savedInstanceState);
        // The white decor view shows through the transparent status bar.
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // Configure the system bar appearance
        final WindowInsetsControllerCompat controller =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // Dark bar icons are chosen so they stay visible on the white background.
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);

        // Apply window insets as padding to the content view
        final View rootView = findViewById(android.R.id.content);

        // The view's own padding is read before the listener is attached, so the listener starts
        // from the base values rather than from padding that already includes insets.
        final int leftPadding = rootView.getPaddingLeft();
        final int topPadding = rootView.getPaddingTop();
        final int rightPadding = rootView.getPaddingRight();
        final int bottomPadding = rootView.getPaddingBottom();

        // Register inset listener
        final WindowInsetsPaddingListener listener = new WindowInsetsPaddingListener(
                leftPadding,
                topPadding,
                rightPadding,
                bottomPadding
        );

        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);

        // Requests an inset pass now, so the listener applies padding without waiting for the next
        // inset change.
        ViewCompat.requestApplyInsets(rootView);
    }

    /**
     * Sends {"ok": false, "error": message} to the page, using EvaluateJsRunnable tag 0; photo
     * replies use tag 1 and scan replies tag 2.
     */
    public final void sendUpdateError(final String message) {
        try {
            final JSONObject error = new JSONObject();
            error.put("ok", false);
            error.put("error", message);

            runOnUiThread(new EvaluateJsRunnable(this, error, 0));
        } catch (final Throwable error) {
            // JSONObject.put declares the checked JSONException; rethrowUnchecked lets it escape
            // unchanged without a throws clause.
            throw rethrowUnchecked(error);
        }
    }

    /**
     * Returns normally only when the archive passes every identity check; otherwise it throws
     * SecurityException, or NameNotFoundException if this app's own package can't be looked up.
     */
    public final void verifyUpdateApk(final File apk) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        final int signingFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? PackageManager.GET_SIGNING_CERTIFICATES
                : PackageManager.GET_SIGNATURES;

        final PackageManager manager = getPackageManager();
        // getPackageArchiveInfo returns null instead of throwing when the file can't be parsed as
        // a package.
        final PackageInfo pending = manager.getPackageArchiveInfo(apk.getAbsolutePath(), signingFlag);
        if (pending == null) {
            throw new SecurityException("Cannot parse update APK");
        }

        final PackageInfo installed = manager.getPackageInfo(getPackageName(), signingFlag);
        final String pendingPackage = pending.packageName;
        final String installedPackage = installed.packageName;
        // On P and later, getLongVersionCode also carries the major version in its upper 32 bits;
        // older releases only offer the int versionCode.
        final long pendingVersion =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pending.getLongVersionCode() : pending.versionCode;
        final long installedVersion =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? installed.getLongVersionCode() : installed.versionCode;

        // A package that reports no signers yields an empty list, which fails the size checks
        // below.
        final List<String> pendingSigners = signerDigestsOf(pending);
        final List<String> installedSigners = signerDigestsOf(installed);

        // Both the archive and the installed app must carry this package name. The new version
        // must be strictly greater, so an equal version is rejected as well as a downgrade. Each
        // side must report exactly one signer digest, and that digest must equal the pinned value,
        // ignoring case.
        if (
                !Intrinsics.areEqual(pendingPackage, "com.wellator.genome") ||
                !Intrinsics.areEqual(installedPackage, "com.wellator.genome") ||
                pendingVersion <= installedVersion ||
                pendingSigners.size() != 1 ||
                installedSigners.size() != 1 ||
                !StringsKt.equals(CollectionsKt.single(pendingSigners), "a0c4feab0da04349af54966f10f31bb3d42b4eab0f3183b3966d82de6c31239f", true) ||
                !StringsKt.equals(CollectionsKt.single(installedSigners), "a0c4feab0da04349af54966f10f31bb3d42b4eab0f3183b3966d82de6c31239f", true)
        ) {
            throw new SecurityException("Update APK identity mismatch");
        }
    }

    @Keep
    public final class UpdateBridge {

        @JavascriptInterface
        @Keep
        public final void installVerifiedApk(final String path) {
            Intrinsics.checkNotNullParameter(path, "path");
            // Reading and hashing the package is slow, so it runs on a new, started, non-daemon
            // thread. Priority -1 leaves the default priority in place.
            ThreadsKt.thread(
                    true,
                    false,
                    null,
                    "acme-update-verification",
                    -1,
                    new UpdateVerificationTask(
                            MainActivity.this,
                            path
                    )
            );
        }
    }

    @Keep
    public final class CameraBridge {

        @JavascriptInterface
        @Keep
        public final void takePhoto() {
            final MainActivity activity = MainActivity.this;
            // Bridge methods run on a WebView background thread, so the camera is launched from
            // the UI thread.
            activity.runOnUiThread(() -> openCamera(activity));
        }

        private static final void openCamera(MainActivity mainActivity) {
            Intrinsics.checkNotNullParameter(mainActivity, "this$0");
            try {
                final File directory = new File(mainActivity.getCacheDir(), "skin-photos");
                // The result of mkdirs is ignored; if the directory is missing, createTempFile
                // throws and the generic catch reports the message.
                directory.mkdirs();

                final File file = File.createTempFile("acme_skin_", ".jpg", directory);
                // getUriForFile throws IllegalArgumentException when no provider with this
                // authority covers the file, and the generic catch below reports it.
                final Uri uri = FileProvider.getUriForFile(
                        mainActivity,
                        mainActivity.getPackageName() + ".fileprovider",
                        file
                );
                Intrinsics.checkNotNullExpressionValue(uri, "getUriForFile(...)");

                // Stored before the launch so the file is still known when the camera returns.
                mainActivity.capturedPhotoFile = file;
                mainActivity.photoLauncher.launch(uri);
            } catch (final ActivityNotFoundException e) {
                // Mask 14 (2+4+8) drops dataUrl and name, keeps the error and leaves cancelled
                // false.
                sendPhotoResult(
                        mainActivity,
                        false,
                        null,
                        null,
                        "No camera app is available",
                        14
                );
            } catch (final Exception e) {
                final String message = e.getMessage();
                sendPhotoResult(
                        mainActivity,
                        false,
                        null,
                        null,
                        message == null ? "Unable to open the camera" : message,
                        14
                );
            }
        }
    }

    public static final Bitmap decodeCapturedPhoto(final MainActivity context, final File file) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final ImageDecoder.Source source = ImageDecoder.createSource(file);
            Intrinsics.checkNotNullExpressionValue(source, "createSource(...)");

            final Bitmap bitmap = ImageDecoder.decodeBitmap(source, new ImageHeaderDecodedListener());
            Intrinsics.checkNotNullExpressionValue(bitmap, "decodeBitmap(...)");
            return bitmap;
        } else {
            // BitmapFactory returns null on failure instead of throwing, so null is turned into an
            // exception the caller's catch can report.
            final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                throw new IllegalStateException("The captured photo could not be decoded");
            }
            return bitmap;
        }
    }

    /**
     * Shrinks so the longer edge is 1280. For example, 4000x3000 gives scale 0.32 and a 1280x960
     * result.
     */
    public static final Bitmap downscaleBitmap(final MainActivity context, final Bitmap bitmap) {
        final int originalLongEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());

        // Small images come back as the same instance, which PhotoCaptureTask checks by identity
        // before recycling.
        if (originalLongEdge <= 1280) {
            return bitmap;
        }

        final float scale = 1280f / originalLongEdge;
        // The int cast truncates, and max keeps a thin side from reaching zero: 5000x2 scales the
        // 2 to 0.512, which truncates to 0 and is raised to 1.
        final Bitmap scaled = Bitmap.createScaledBitmap(
                bitmap,
                Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)),
                true
        );
        Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
        return scaled;
    }

    /**
     * Builds the photo reply. Mask 14 (2+4+8) yields cancelled false with only error kept, and
     * mask 18 (2+16) yields cancelled false with dataUrl and name kept. Bit 1 is never read.
     */
    public static void sendPhotoResult(
            final MainActivity context,
            final boolean ok,
            final String dataUrl,
            final String name,
            final String error,
            final int mask
    ) {
        try {
            // Each set bit in mask drops the matching argument; cancelled is true only when bit 2 is clear
            final boolean cancelled = (mask & 2) == 0;
            final String finalDataUrl = (mask & 4) != 0 ? null : dataUrl;
            final String finalName = (mask & 8) != 0 ? null : name;
            final String message = (mask & 0x10) != 0 ? null : error;
            final JSONObject result = new JSONObject();
            result.put("ok", ok);
            result.put("cancelled", cancelled);

            // A dropped or null value is left out of the object rather than written as a null key.
            if (finalDataUrl != null) {
                result.put("dataUrl", finalDataUrl);
            }

            if (finalName != null) {
                result.put("name", finalName);
            }

            if (message != null) {
                result.put("error", message);
            }

            context.runOnUiThread(new EvaluateJsRunnable(context, result, 1));
        } catch (final Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Keep
    public final class QrBridge {

        /**
         * Only forwards to runScan.
         */
        public static void startScan(final MainActivity activity, final String requestId) {
            runScan(activity, requestId);
        }

        @JavascriptInterface
        @Keep
        public final void scan(String requestId) {
            Intrinsics.checkNotNullParameter(requestId, "requestId");
            // Ignore request ids that do not have the expected form
            if (!InviteQrPolicy.REQUEST_ID_REGEX.matches(requestId)) return;
            final MainActivity activity = MainActivity.this;
            // Scan launches move to the UI thread, like the camera launch.
            activity.runOnUiThread(new WebViewTaskRunnable(activity, requestId, 0));
        }

    }

    /**
     * Allows one scan at a time. A request made while another is pending is refused without
     * touching the running scan's state.
     */
    private static final void runScan(final MainActivity activity, final String requestId) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(requestId, "$requestId");
        if (activity.pendingScanRequestId != null) {
            // Mask 2 drops the value, so the reply carries just requestId and error.
            sendScanResult(activity, requestId, null, "QR_SCAN_BUSY", 2);
            return;
        }

        // Set before launching, so any call arriving after this one sees the scan as busy.
        activity.pendingScanRequestId = requestId;

        try {
            final ScanOptions options = new ScanOptions();
            // Restricts the scanner to QR codes, with no beep, no saved barcode image and free
            // rotation.
            options.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"));
            options.setBeepEnabled(false);
            options.setBarcodeImageEnabled(false);
            options.setOrientationLocked(false);
            activity.scanLauncher.launch(options);
        } catch (final Exception e) {
            // Cleared so a failed launch does not block later scans.
            activity.pendingScanRequestId = null;
            sendScanResult(activity, requestId, null, "QR_SCAN_UNAVAILABLE", 2);
        }
    }

    /**
     * The reply always carries requestId. Mask bit 2 drops value and bit 4 drops error, so mask 2
     * sends only the error.
     */
    public static void sendScanResult(
            final MainActivity context,
            final String requestId,
            final String value,
            final String error,
            final int mask
    ) {
        try {
            final String finalValue = (mask & 2) != 0 ? null : value;
            final String message = (mask & 4) != 0 ? null : error;
            final JSONObject result = new JSONObject();
            result.put("requestId", requestId);

            if (finalValue != null) {
                result.put("value", finalValue);
            }

            if (message != null) {
                result.put("error", message);
            }

            context.runOnUiThread(new EvaluateJsRunnable(context, result, 2));
        } catch (final Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns one lowercase SHA-256 hex digest per signing certificate. On P and later it reads
     * the current signers from signingInfo; earlier releases use the legacy signatures array.
     */
    public static List<String> signerDigestsOf(final PackageInfo packageInfo) throws IOException, NoSuchAlgorithmException {
        final Signature[] signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final SigningInfo signingInfo = packageInfo.signingInfo;
            if (signingInfo != null) {
                signatures = signingInfo.getApkContentsSigners();
            } else {
                signatures = null;
            }
        } else {
            signatures = packageInfo.signatures;
        }

        // Null means no signer data was returned, so the result is empty instead of failing.
        if (signatures == null) {
            return CollectionsKt.emptyList();
        }

        final List<String> signerDigests = new ArrayList<>(signatures.length);
        for (final Signature signature : signatures) {
            // A fresh MessageDigest for each certificate keeps each digest separate from the
            // others.
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] bytes = digest.digest(signature.toByteArray());
            Intrinsics.checkNotNullExpressionValue(bytes, "digest(...)");

            final StringBuilder builder = new StringBuilder();
            builder.append("");
            int count = 0;
            // Each of the 32 digest bytes becomes two hex characters joined with no separator,
            // giving a 64-character string.
            for (final byte b : bytes) {
                if (++count > 1) {
                    builder.append("");
                }
                builder.append(SignerHexFormatter.hexFormatter.invoke(b));
            }
            builder.append("");
            final String hex = builder.toString();
            Intrinsics.checkNotNullExpressionValue(hex, "toString(...)");
            signerDigests.add(hex);
        }
        return signerDigests;
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, even a checked one, is rethrown as is.
     * The RuntimeException return type lets callers write throw, although the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable error) throws T {
        throw (T)error;
    }

}
