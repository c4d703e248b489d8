package com.wellator.genome;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

/**
 * Kind 0 handles a permission request result, and any other kind handles an activity result. Each
 * result is dropped when its listener is null.
 */
public final class PermissionAndResultCallback implements ActivityResultCallback {
    public final int kind;
    public final RustWebChromeClient client;

    public PermissionAndResultCallback(RustWebChromeClient rustWebChromeClient, int kind) {
        this.kind = kind;
        this.client = rustWebChromeClient;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.kind;
        RustWebChromeClient rustWebChromeClient = this.client;
        switch (i) {
            case 0: {
                Map<?, Boolean> isGranted = (Map<?, Boolean>) obj;
                if (rustWebChromeClient.permissionListener != null) {
                    // granted only if every requested permission was granted
                    boolean allGranted = true;
                    // An empty map leaves allGranted true, and a null value throws when it is
                    // unboxed.
                    for (Map.Entry<?, Boolean> entry : isGranted.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                        }
                    }
                    RustWebChromeClient.PermissionListener listener = rustWebChromeClient.permissionListener;
                    listener.onPermissionResult(allGranted);
                }
                return;
            }
            default: {
                // The result goes to the listener as received.
                ActivityResult result = (ActivityResult) obj;
                RustWebChromeClient.ActivityResultListener listener = rustWebChromeClient.activityListener;
                if (listener != null) {
                    listener.onActivityResult(result);
                }
                return;
            }
        }
    }
}
