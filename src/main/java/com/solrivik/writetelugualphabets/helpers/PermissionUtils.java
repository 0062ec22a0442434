/*
 * Checks runtime permissions and requests any that are missing through the androidx compat
 * helpers.
 */
package com.solrivik.writetelugualphabets.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * easy to request and check permissions
 */
public class PermissionUtils {

    /**
     * Stops at the first denied permission. With no permissions given, it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean hasPermissions = true;
        for (String perm : permissions) {
            hasPermissions = (ContextCompat.checkSelfPermission(context, perm)
                    == PackageManager.PERMISSION_GRANTED);
            if (!hasPermissions) {
                break;
            }
        }
        return hasPermissions;
    }

    /**
     * When any listed permission is missing, it requests all of them with the given code and
     * returns false. The outcome arrives later in the activity's permission result callback.
     */
    public static boolean checkAndRequestPermissions(Activity activity, int code, String... permissions) {
        boolean hasAccess = true;
        if (!PermissionUtils.hasPermissions(activity, permissions)) {
            hasAccess = false;
            ActivityCompat.requestPermissions(activity, permissions, code);
        }
        return hasAccess;
    }
}
