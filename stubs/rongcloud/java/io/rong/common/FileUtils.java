// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** Copies src to dir/name; the copy, or null if it failed. */
    public static File copyFile(File src, String dir, String name) {
        try (InputStream in = new FileInputStream(src)) {
            return write(in, new File(dir), name);
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies what uri holds to dir/name; the copy, or null if it failed. */
    public static File copy(Context context, Uri uri, File dir, String name) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : write(in, dir, name);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static File write(InputStream in, File dir, String name) throws IOException {
        dir.mkdirs();
        File out = new File(dir, name);
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        }
        return out;
    }
}
