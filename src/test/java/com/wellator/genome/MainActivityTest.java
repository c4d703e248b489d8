/*
 * Robolectric tests of MainActivity's window setup, its three page bridges (camera, updater and QR
 * scanner) and how it passes the lifecycle to plugins. Each test starts the app through TestApp.
 * The bridges' answers are read, through TestApp.nextEvent, as the window events the activity
 * dispatches to the page.
 */
package com.wellator.genome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;

import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * PluginManager's fields are static and outlive each test, so they are reset before every
     * test.
     */
    @Before
    public void forgetEarlierActivitiesAndPlugins() {
        PluginManager.b = null;
        PluginManager.c.clear();
    }

    @Test
    public void startLaysContentBehindLightBarsAndPadsItByTheirInsets() {
        MainActivity activity = TestApp.start().get();
        Window window = activity.getWindow();
        // Edge to edge: the window doesn't fit system windows, and the status bar is transparent.
        // Content may use the cutout area, and both bars are light over a white background.
        assertFalse(window.decorFitsSystemWindows());
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS,
                window.getAttributes().layoutInDisplayCutoutMode);
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        assertEquals(light, window.getInsetsController().getSystemBarsAppearance() & light);
        assertEquals(Color.WHITE, ((ColorDrawable) window.getDecorView().getBackground()).getColor());

        View content = activity.findViewById(android.R.id.content);
        // Each side's padding should come from one inset type. Left is 30 from the cutout, top 60
        // from the status bar and bottom 90 from the navigation bar; the 700 keyboard inset is
        // ignored.
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 90))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(30, 0, 0, 0))
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 700))
                .build();
        content.dispatchApplyWindowInsets(insets);
        // A second dispatch has to leave the padding as it is, which shows the padding is set, not
        // added; adding would give a top of 120.
        content.dispatchApplyWindowInsets(insets);
        assertEquals(30, content.getPaddingLeft());
        assertEquals(60, content.getPaddingTop());
        assertEquals(0, content.getPaddingRight());
        assertEquals(90, content.getPaddingBottom());

        // A second TestApp.start has to leave PluginManager.b and d as the first start set them.
        ActivityResultLauncher<String[]> launcher = PluginManager.d;
        TestApp.start();
        assertSame(activity, PluginManager.b);
        assertSame(launcher, PluginManager.d);
        assertTrue(PluginManager.e != null && PluginManager.f != null);
    }

    /**
     * Native graphics mode is needed so that Bitmap compress and decode work on real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraSendsTheDownscaledPhotoOrWhyThereIsNoneAndDeletesTheTempFile() throws Exception {
        MainActivity activity = TestApp.start().get();
        MainActivity.CameraBridge camera =
                (MainActivity.CameraBridge) shadowOf(activity.webView).getJavascriptInterface("KeplerCamera");

        // Starts the camera with a content URI from the app's FileProvider that points at a file
        // in skin-photos, which is kept in capturedPhotoFile.
        camera.takePhoto();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals("content", output.getScheme());
        assertEquals("com.wellator.genome.fileprovider", output.getAuthority());
        File photo = activity.capturedPhotoFile;
        assertEquals("skin-photos", photo.getParentFile().getName());
        // Writes a 2000 by 3000 JPEG into that file, as the camera app would.
        Bitmap large = Bitmap.createBitmap(2000, 3000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            large.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        JSONObject result = TestApp.nextEvent(activity.webView, "kepler-native-camera-result",
                () -> shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null));
        assertTrue(result.getBoolean("ok"));
        assertFalse(result.getBoolean("cancelled"));
        assertTrue(result.getString("name").endsWith(".jpg"));
        String dataUrl = result.getString("dataUrl");
        assertTrue(dataUrl.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The longer side is scaled to 1280 with the ratio kept: 1280 over 3000 is about 0.4267,
        // and 2000 times that gives 853.
        assertEquals(853, sent.getWidth());
        assertEquals(1280, sent.getHeight());
        // The temporary file is deleted and forgotten once the photo is sent.
        assertFalse(photo.exists());
        assertNull(activity.capturedPhotoFile);

        // FileProvider keeps the first test's cache folder, so the other outcomes share this test.
        camera.takePhoto();
        Intent cancelled = shadowOf(activity).getNextStartedActivityForResult().intent;
        photo = activity.capturedPhotoFile;
        result = TestApp.nextEvent(activity.webView, "kepler-native-camera-result",
                () -> shadowOf(activity).receiveResult(cancelled, Activity.RESULT_CANCELED, null));
        // Cancelling also deletes the file, and reports cancelled, not an error.
        assertFalse(result.getBoolean("ok"));
        assertTrue(result.getBoolean("cancelled"));
        assertFalse(photo.exists());

        camera.takePhoto();
        Intent broken = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Bytes that aren't an image give an error with no dataUrl, and cancelled stays false.
        try (FileOutputStream out = new FileOutputStream(activity.capturedPhotoFile)) {
            out.write("not a photo".getBytes());
        }
        result = TestApp.nextEvent(activity.webView, "kepler-native-camera-result",
                () -> shadowOf(activity).receiveResult(broken, Activity.RESULT_OK, null));
        assertFalse(result.getBoolean("ok"));
        assertFalse(result.getBoolean("cancelled"));
        assertTrue(result.has("error"));
        assertFalse(result.has("dataUrl"));
    }

    @Test
    public void qrScanAnswersEachRequestOnceWithTheInviteCodeOrAnError() throws Exception {
        MainActivity activity = TestApp.start().get();
        MainActivity.QrBridge qr = (MainActivity.QrBridge) shadowOf(activity.webView).getJavascriptInterface("KeplerQr");
        String invite = "Ab3_-xYz0123456789abcd";

        // An id with a space and "!" fails the request-id form, so no scanner starts.
        qr.scan("bad id!");
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        qr.scan("first");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The ZXing embedded scanner activity, limited to QR codes.
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        assertEquals(Arrays.asList("QR_CODE"), Arrays.asList(scan.getStringExtra("SCAN_FORMATS").split(",")));
        // A scan asked for while one is open is answered at once with QR_SCAN_BUSY under the new
        // id, and the open scan stays pending.
        JSONObject busy = TestApp.nextEvent(activity.webView, "kepler-native-qr-result", () -> qr.scan("second"));
        assertEquals("second", busy.getString("requestId"));
        assertEquals("QR_SCAN_BUSY", busy.getString("error"));
        JSONObject found = TestApp.nextEvent(activity.webView, "kepler-native-qr-result",
                () -> shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", " " + invite + "\n")));
        assertEquals("first", found.getString("requestId"));
        // The value comes back exactly as scanned, with the leading space and trailing newline.
        assertEquals(" " + invite + "\n", found.getString("value"));
        assertFalse(found.has("error"));

        assertEquals("QR_SCAN_CANCELLED", scanAnswer(activity, qr, Activity.RESULT_CANCELED, null).getString("error"));
        // Cancelling gives QR_SCAN_CANCELLED. Twenty-three characters miss the 22-character invite
        // form and give INVITE_QR_INVALID.
        assertEquals("INVITE_QR_INVALID", scanAnswer(activity, qr, Activity.RESULT_OK, invite + "x").getString("error"));
    }

    /**
     * Runs one scan under the id "again" that ends with resultCode and text. It checks that the
     * answer is for that id and has no value, then returns the answer for the error check.
     */
    private static JSONObject scanAnswer(MainActivity activity, MainActivity.QrBridge qr, int resultCode, String text) throws Exception {
        qr.scan("again");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        JSONObject answer = TestApp.nextEvent(activity.webView, "kepler-native-qr-result",
                () -> shadowOf(activity).receiveResult(scan, resultCode, new Intent().putExtra("SCAN_RESULT", text)));
        assertEquals("again", answer.getString("requestId"));
        assertFalse(answer.has("value"));
        return answer;
    }

    @Test
    public void updateInstallRejectsEveryApkThatFailsVerification() throws Exception {
        MainActivity activity = TestApp.start().get();
        MainActivity.UpdateBridge updater =
                (MainActivity.UpdateBridge) shadowOf(activity.webView).getJavascriptInterface("KeplerUpdater");
        // Six candidates: one outside client-updates, one in a subfolder of it, one not named
        // .apk, and one with no package info. Another has info without a package name, and the
        // last is for this package and signed like the installed app.
        File updates = new File(activity.getCacheDir(), "client-updates");
        File[] rejected = {
                new File(activity.getCacheDir(), "outside.apk"),
                new File(updates, "nested/update.apk"),
                new File(updates, "update.zip"),
                new File(updates, "garbage.apk"),
                new File(updates, "other-app.apk"),
                new File(updates, "unpinned.apk"),
        };
        for (File apk : rejected) {
            apk.getParentFile().mkdirs();
            Files.write(apk.toPath(), "not an apk".getBytes());
        }
        // Both sides signed alike, but not with the pinned certificate.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // The archives are version 2 against the installed 1, so being older is not why they fail.
        sign(packages.getInternalMutablePackageInfo("com.wellator.genome"), 1);
        packages.setPackageArchiveInfo(rejected[4].getCanonicalPath(), sign(new PackageInfo(), 2));
        PackageInfo unpinned = sign(new PackageInfo(), 2);
        unpinned.packageName = "com.wellator.genome";
        packages.setPackageArchiveInfo(rejected[5].getCanonicalPath(), unpinned);

        // Each one gets the same error message, and no installer starts for any of them.
        for (File apk : rejected) {
            JSONObject result = TestApp.nextEvent(activity.webView, "kepler-native-update-result",
                    () -> updater.installVerifiedApk(apk.getPath()));
            assertFalse(apk.getPath(), result.getBoolean("ok"));
            assertEquals("Update verification failed", result.getString("error"));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Gives info a version code and one fixed signature. Every package gets the same bytes, so the
     * signatures always match.
     */
    private static PackageInfo sign(PackageInfo info, long version) {
        info.setLongVersionCode(version);
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature(new byte[]{1, 2, 3})});
        return info;
    }

    @Test
    public void verifiedUpdateOpensTheInstallerOnAReadableContentUri() throws Exception {
        MainActivity activity = TestApp.start().get();
        File apk = new File(activity.getCacheDir(), "client-updates/update.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();

        // Running this task alone is expected to start the installer for apk.
        new WebViewTaskRunnable(activity, apk, 1).run();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file provider exposes client-updates under the path name client_updates.
        assertEquals("content://com.wellator.genome.fileprovider/client_updates/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With activity checking on, Robolectric throws when no activity can handle an intent, as
        // on a phone without an installer, and the page then gets this error.
        shadowOf(activity.getApplication()).checkActivities(true);
        JSONObject result = TestApp.nextEvent(activity.webView, "kepler-native-update-result",
                new WebViewTaskRunnable(activity, apk, 1));
        assertFalse(result.getBoolean("ok"));
        assertEquals("No package installer is available", result.getString("error"));
    }

    @Test
    public void lifecycleReachesEveryLoadedPlugin() {
        // Registered before the activity starts, so both plugins see every callback from resume
        // on.
        List<String> calls = new ArrayList<>();
        PluginManager.c.put("first", new PluginHandle(recordingPlugin("first", calls)));
        PluginManager.c.put("second", new PluginHandle(recordingPlugin("second", calls)));

        ActivityController<MainActivity> controller = TestApp.start();
        controller.get().onConfigurationChanged(new Configuration());
        controller.newIntent(new Intent()).pause().stop().restart().destroy();

        // Plugins get resume but no create or start, and each event reaches first, then second.
        // Stop shows up again after restart, before destroy.
        assertEquals(List.of("first resume", "second resume", "first configuration", "second configuration",
                "first intent", "second intent", "first pause", "second pause", "first stop", "second stop",
                "first restart", "second restart", "first stop", "second stop", "first destroy", "second destroy"), calls);
    }

    /**
     * A plugin with no activity that records its name and the event for each callback.
     */
    private static Plugin recordingPlugin(String name, List<String> calls) {
        return new Plugin(null) {
            @Override public void onConfigurationChanged(Configuration newConfig) { calls.add(name + " configuration"); }
            @Override public void onNewIntent(Intent intent) { calls.add(name + " intent"); }
            @Override public void onResume() { calls.add(name + " resume"); }
            @Override public void onPause() { calls.add(name + " pause"); }
            @Override public void onStop() { calls.add(name + " stop"); }
            @Override public void onRestart(Activity activity) { calls.add(name + " restart"); }
            @Override public void onDestroy(Activity activity) { calls.add(name + " destroy"); }
        };
    }
}
