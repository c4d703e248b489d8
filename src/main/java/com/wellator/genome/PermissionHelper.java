/*
 * Reports whether this app currently holds all of a given set of runtime permissions.
 */
package com.wellator.genome;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper {

    /**
     * Returns true only when every given permission is granted.
     */
    public static boolean hasPermissions(final Context context, final String[] permissions) {
        // Checks the permissions in order and stops at the first one not granted. An empty array
        // returns true, and context is null-checked only inside the loop.
        for (final String permission : permissions) {
            Intrinsics.checkNotNull(context);
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
