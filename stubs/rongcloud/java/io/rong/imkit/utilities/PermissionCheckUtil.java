// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.utilities;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {
    /** True if all are granted; otherwise asks for the missing ones and returns false. */
    public static boolean requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return true;
        activity.requestPermissions(missing.toArray(new String[0]), 100);
        return false;
    }
}
