/*
 * Robolectric tests of the web view the native core gets: its bridges, loads, script results and
 * lifecycle reports. They also check how RustWebChromeClient and RustWebViewClient answer page
 * dialogs, permission requests, file choosers and failed redirects. Calls to the native core are
 * read back from the lines logged under the Rust tag.
 */
package com.wellator.genome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void handedOverWebViewShowsTheBridgesLoadsPagesAndReturnsScriptValues() {
        // All three bridges have to be on the view already when TestApp.start returns.
        RustWebView webView = (RustWebView) TestApp.start().get().webView;
        assertTrue(shadowOf(webView).getJavascriptInterface("KeplerCamera") instanceof MainActivity.CameraBridge);
        assertTrue(shadowOf(webView).getJavascriptInterface("KeplerUpdater") instanceof MainActivity.UpdateBridge);
        assertTrue(shadowOf(webView).getJavascriptInterface("KeplerQr") instanceof MainActivity.QrBridge);

        webView.loadUrlMainThread("https://app.local/index.html");
        idle();
        assertEquals("https://app.local/index.html", shadowOf(webView).getLastLoadedUrl());
        webView.loadHTMLMainThread("<p>offline</p>");
        // Both loads are posted, so the looper has to run before each check.
        idle();
        assertEquals("<p>offline</p>", shadowOf(webView).getLastLoadData().data);

        // Both the id 7 and the view's label main reach onEval, along with the script's JSON
        // value.
        webView.evalScript(7, "document.title");
        idle();
        assertEquals("document.title", shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Genome\"");
        // Only the last Rust line is checked, since earlier lines hold lifecycle calls.
        assertEquals("onEval main 7 \"Genome\"", rustCalls().get(rustCalls().size() - 1));
    }

    @Test
    public void nativeCoreFollowsTheActivityLifecycle() {
        // Clears the logs from earlier tests, so only this activity's calls are compared.
        ShadowLog.clear();
        ActivityController<MainActivity> controller = TestApp.start();
        controller.pause().stop();
        // The native core sees create and wryCreate before start.
        assertEquals(List.of("create", "wryCreate", "start", "resume", "pause", "stop"), rustCalls());
    }

    @Test
    public void pageDialogsAnswerThePageWithTheUsersChoice() {
        RustWebView webView = (RustWebView) TestApp.start().get().webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<JsResult> results = new ArrayList<>();
        // JsPromptResult is used for every dialog, since it is a JsResult that also carries the
        // prompt's text.
        for (int i = 0; i < 8; i++) {
            results.add(new JsPromptResult(result -> { }));
        }

        // Eight dialogs in order: alert OK and dismiss, then confirm OK, Cancel and dismiss, then
        // prompt OK, Cancel and dismiss.
        chrome.onJsAlert(webView, "", "Saved", results.get(0));
        click(DialogInterface.BUTTON_POSITIVE);
        chrome.onJsAlert(webView, "", "Saved", results.get(1));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        chrome.onJsConfirm(webView, "", "Delete?", results.get(2));
        click(DialogInterface.BUTTON_POSITIVE);
        chrome.onJsConfirm(webView, "", "Delete?", results.get(3));
        click(DialogInterface.BUTTON_NEGATIVE);
        chrome.onJsConfirm(webView, "", "Delete?", results.get(4));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // The first prompt gets text with spaces and a newline, to show that the answer is trimmed
        // to Ada.
        chrome.onJsPrompt(webView, "", "Name?", "", (JsPromptResult) results.get(5));
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("  Ada \n");
        click(DialogInterface.BUTTON_POSITIVE);
        chrome.onJsPrompt(webView, "", "Name?", "x", (JsPromptResult) results.get(6));
        click(DialogInterface.BUTTON_NEGATIVE);
        chrome.onJsPrompt(webView, "", "Name?", "x", (JsPromptResult) results.get(7));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();

        // Maps each result to "cancelled", to "none" when not confirmed, to its text for a prompt,
        // or otherwise to "confirmed".
        List<String> answers = results.stream().map(result -> shadowOf(result).wasCancelled() ? "cancelled"
                : !result.getResult() ? "none" : Objects.toString(((JsPromptResult) result).getStringResult(), "confirmed"))
                .collect(Collectors.toList());
        // Every button other than OK and every dismissed dialog cancels, and no dialog answers
        // with a plain negative.
        assertEquals(List.of("confirmed", "cancelled", "confirmed", "cancelled", "cancelled", "Ada", "cancelled", "cancelled"), answers);
    }

    @Test
    public void pagePermissionRequestIsGrantedWhenHeldOrAskedFor() {
        MainActivity activity = TestApp.start().get();
        // The camera is already granted, so the request is granted without asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecordingRequest held = new RecordingRequest();
        shadowOf(activity.webView).getWebChromeClient().onPermissionRequest(held);
        assertArrayEquals(held.getResources(), held.granted);

        RecordingRequest allowed = askForCamera(PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(allowed.getResources(), allowed.granted);
        assertFalse(allowed.denied);
        RecordingRequest refused = askForCamera(PackageManager.PERMISSION_DENIED);
        assertNull(refused.granted);
        assertTrue(refused.denied);
    }

    /**
     * Uses a fresh activity with the camera denied and checks that only CAMERA is asked for and
     * nothing is granted yet. Then it feeds answer back in.
     */
    private static RecordingRequest askForCamera(int answer) {
        MainActivity activity = TestApp.start().get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        RecordingRequest request = new RecordingRequest();
        shadowOf(activity.webView).getWebChromeClient().onPermissionRequest(request);
        assertNull(request.granted);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Delivers the answer the way the system returns it, through the activity's permission
        // result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        return request;
    }

    @Test
    public void pageFileChooserGetsTheChosenFileOrNull() {
        MainActivity activity = TestApp.start().get();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        Uri chosen = Uri.parse("content://media/external/images/1");
        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };

        // True means the chooser owns the callback. A picked file answers with a one-element array
        // and a cancel answers with null.
        assertTrue(chrome.onShowFileChooser(activity.webView, answers::add, params));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
        // A second chooser, cancelled with no data.
        chrome.onShowFileChooser(activity.webView, answers::add, params);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);

        assertArrayEquals(new Uri[]{chosen}, answers.get(0));
        assertNull(answers.get(1));
    }

    @Test
    public void failedOutsideRedirectIsLoadedAgainOnTheNextInterceptedRequest() {
        RustWebView webView = (RustWebView) TestApp.start().get().webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String redirect = "app://localhost/auth?code=1";
        String intercepted = "app://localhost/index.html";

        // Trace: index.html and app.js are intercepted. The index.html error is ignored because it
        // was intercepted, and the redirect's first error because it isn't main frame, so
        // style.css posts no load. Then the redirect fails on the main frame, and the favicon
        // request posts its reload.
        client.shouldInterceptRequest(webView, request(intercepted, true));
        client.shouldInterceptRequest(webView, request("app://localhost/app.js", false));
        client.onReceivedError(webView, request(intercepted, true), connectError());
        client.onReceivedError(webView, request(redirect, false), connectError());
        client.shouldInterceptRequest(webView, request("app://localhost/style.css", false));
        idle();
        assertNull(shadowOf(webView).getLastLoadedUrl());

        client.onReceivedError(webView, request(redirect, true), connectError());
        client.shouldInterceptRequest(webView, request("app://localhost/favicon.ico", false));
        idle();
        assertEquals(redirect, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Messages logged under the Rust tag, in order.
     */
    private static List<String> rustCalls() {
        return ShadowLog.getLogsForTag("Rust").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the latest dialog and runs what its listener posted.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * A minimal request in which only the URL and the main-frame flag vary.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Always ERROR_CONNECT, the one code the client keeps a URL for.
     */
    private static WebResourceError connectError() {
        return new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            @Override public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
    }

    /**
     * Records grant and deny, and always asks for video capture, which maps to the camera
     * permission.
     */
    private static final class RecordingRequest extends PermissionRequest {
        String[] granted;
        boolean denied;

        @Override public Uri getOrigin() { return Uri.parse("https://app.local"); }
        @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }
}
