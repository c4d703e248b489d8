/*
 * Answers the web page's dialogs, media permission requests and file chooser on the hosting
 * WryActivity. Dialogs settle the page's JsResult through small listener objects. Permissions and
 * file picks go through two androidx result launchers. The public listener fields hold what to do
 * with each launcher's answer, and each is set just before its launcher starts.
 */
package com.wellator.genome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the page's alert, confirm and prompt dialogs, and asks the user for the permissions and
 * files the page requests.
 */
public class RustWebChromeClient extends WebChromeClient {
    /**
     * Called with the outcome of the permission launch; onPermissionRequest sets it to grant or
     * deny the page's request.
     */
    public interface PermissionListener {
        void onPermissionResult(boolean granted);
    }

    public interface ActivityResultListener {
        void onActivityResult(ActivityResult result);
    }

    /**
     * Each field holds one pending answer, and a new request replaces the earlier listener.
     */
    public PermissionListener permissionListener;
    public ActivityResultListener activityListener;

    private final WryActivity activity;
    private final ActivityResultLauncher<String[]> permissionLauncher;
    private final ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Both launchers are registered here, and androidx allows that only before the activity
     * reaches STARTED. So the web view must be made and handed over between creation and start.
     */
    public RustWebChromeClient(WryActivity activity) {
        this.activity = activity;
        permissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new PermissionAndResultCallback(this, 0));
        activityLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new PermissionAndResultCallback(this, 1));
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsDialogClickListener(result, 0))
                .setOnCancelListener(new DialogCancelListener(result, 0))
                .show();
        // Returning true tells the WebView that the dialog is shown here and the listeners will
        // settle the result.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // WebViewTest expects OK to confirm, and both the Cancel button and dismissing the dialog
        // to cancel.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsDialogClickListener(result, 2))
                .setNegativeButton(android.R.string.cancel, new JsDialogClickListener(result, 1))
                .setOnCancelListener(new DialogCancelListener(result, 1))
                .show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The field starts with the page's default text, and WebViewTest expects the typed text
        // back trimmed, so "  Ada \n" answers Ada.
        EditText input = new EditText(activity);
        input.setText(defaultValue);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new PromptDialogClickListener(input, result))
                .setNegativeButton(android.R.string.cancel, new JsDialogClickListener(result, 3))
                .setOnCancelListener(new DialogCancelListener(result, 2))
                .show();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Only video and audio capture map to app permissions, and other resources add nothing
        // here. When the check passes, all the page's resources are still granted.
        List<String> permissions = new ArrayList<>();
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                permissions.add(Manifest.permission.CAMERA);
            } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
        }
        String[] needed = permissions.toArray(new String[0]);
        // Already held, so the request is granted at once with no system prompt.
        if (PermissionHelper.hasPermissions(activity, needed)) {
            request.grant(request.getResources());
            return;
        }
        // Set before launching so that the launcher's answer finds it; one boolean decides for
        // every requested resource.
        permissionListener = granted -> {
            if (granted) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        };
        permissionLauncher.launch(needed);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true takes ownership of filePathCallback, which then has to be called once,
        // here with the chosen files or null.
        activityListener = result -> filePathCallback.onReceiveValue(chosenFiles(result));
        activityLauncher.launch(fileChooserParams.createIntent());
        return true;
    }

    /**
     * Null means nothing was picked, which the WebView takes as a cancelled chooser. A
     * multi-select result carries ClipData, so three photos give a three-element array; a single
     * pick comes in getData.
     */
    private static Uri[] chosenFiles(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() == null ? null : new Uri[]{data.getData()};
    }
}
