// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.utilities;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class RongUtils {
    /** The folder saved pictures go to (the app's external pictures folder, else internal). */
    public static String getImageSavePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getPath();
    }
}
