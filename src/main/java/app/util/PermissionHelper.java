/*
 * Runtime-permission steps for a screen. checkPermissions asks only for what is missing, and
 * isAllGranted reads the grantResults that come back to onRequestPermissionsResult.
 * getPermissionNames and showPermissionDialog turn a list of permissions into a readable message
 * and a two-button prompt. Every method is static, and the class cannot be instantiated.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Static runtime-permission helpers.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * True when every permission is already granted; otherwise asks for the missing ones with
     * requestCode (the answer arrives in onRequestPermissionsResult) and returns false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked against this activity on its own. A name that appears
            // twice is added, and so requested, once for each time it appears.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * An empty array returns true; any single denial makes it false.
     */
    public static boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The permissions' labels as the system names them, joined by "、". */
    public static String getPermissionNames(Context context, List<String> permissions) {
        PackageManager pm = context.getPackageManager();
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            String name;
            try {
                PermissionInfo info = pm.getPermissionInfo(permission, 0);
                name = info.loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // For a permission the system does not know, the text after the last dot is used.
                // So 'android.permission.CAMERA' gives 'CAMERA', and a name with no dot stays
                // whole.
                name = permission.substring(permission.lastIndexOf('.') + 1);
            }
            // The separator goes only between names: ['A','B'] gives 'A、B', and an empty list
            // gives ''.
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(name);
        }
        return names.toString();
    }

    /** A dialog with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE), both sent to listener. */
    public static void showPermissionDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Both buttons share listener, and its which argument tells them apart.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
