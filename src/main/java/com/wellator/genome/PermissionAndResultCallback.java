/*
 * Receives activity results on behalf of a RustWebChromeClient and hands them to the listener the
 * client holds at that moment. Kind 0 reads the result as a permission grant map; any other kind
 * reads it as an ActivityResult.
 */
package com.wellator.genome;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class PermissionAndResultCallback implements ActivityResultCallback {
    public final int kind;
    public final RustWebChromeClient client;

    public PermissionAndResultCallback(RustWebChromeClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (kind) {
            case 0: {
                // A result of the wrong type for this kind throws ClassCastException here, so the
                // kind must match the request this callback was registered for.
                Map<?, Boolean> grants = (Map<?, Boolean>) obj;
                if (client.permissionListener != null) {
                    // granted only if every requested permission was granted
                    boolean allGranted = true;
                    // An empty map leaves allGranted true, so a request with no entries reports
                    // success; a null value would throw when unboxed.
                    for (Map.Entry<?, Boolean> entry : grants.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                        }
                    }
                    RustWebChromeClient.PermissionListener listener = client.permissionListener;
                    listener.onPermissionResult(allGranted);
                }
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) obj;
                RustWebChromeClient.ActivityResultListener listener = client.activityListener;
                // With no listener set, the result is dropped.
                if (listener != null) {
                    listener.onActivityResult(result);
                }
                return;
            }
        }
    }
}
