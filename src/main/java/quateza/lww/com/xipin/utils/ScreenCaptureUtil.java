/*
 * Registers a ContentObserver on the external images collection and checks each change
 * notification. check reads the newest row's file path and capture time. It reports the image only
 * if the path is new, the capture time is within MAX_AGE_MS of now, and the lowercased path
 * contains one of the keywords. lastPath is the state shared between notifications; it stops one
 * image from being reported twice. startListening and stopListening pair up, and each is a no-op
 * when called twice in a row.
 */
package quateza.lww.com.xipin.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for new images whose path or name says "screenshot" and reports each
 * one taken in the last 10 seconds once.
 */
public class ScreenCaptureUtil {
    public interface ScreenshotListener {
        void onScreenshot(String filePath, long dateTaken);

        void onError(Exception e);
    }

    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "截屏", "截图"};
    private static final long MAX_AGE_MS = 10_000;
    private final Context context;
    private ScreenshotListener listener;
    private ContentObserver observer;
    private String lastPath;

    public ScreenCaptureUtil(Context context) {
        // The application context is kept, so the observer never holds on to a short-lived
        // activity.
        this.context = context.getApplicationContext();
    }

    public void setScreenshotListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        if (observer != null) return;
        // A main-looper handler means check, and so every listener callback, runs on the main
        // thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                check(uri);
            }
        };
        // Passing true also delivers changes to single image URIs under the collection, which
        // check then queries directly.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListening() {
        if (observer == null) return;
        context.getContentResolver().unregisterContentObserver(observer);
        observer = null;
    }

    private void check(Uri uri) {
        if (listener == null) return;
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        // When the notification carries no URI, the whole collection is queried instead.
        Uri query = uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = context.getContentResolver().query(query, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (c == null || !c.moveToFirst()) return;
            String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            long taken = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
            // The media store can notify several times for one file, and lastPath drops the
            // repeats. The age test uses the absolute difference: an image taken 12 s ago (12000 >
            // 10000 ms) is skipped, and so is one dated more than 10 s ahead.
            if (path == null || path.equals(lastPath) || Math.abs(System.currentTimeMillis() - taken) > MAX_AGE_MS) return;
            // A fixed locale keeps lowercasing independent of the device language.
            String lower = path.toLowerCase(Locale.US);
            for (String k : KEYWORDS) {
                if (lower.contains(k)) {
                    // lastPath is updated only on a match, so a non-screenshot image never blocks
                    // a later notification for the same path.
                    lastPath = path;
                    listener.onScreenshot(path, taken);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure in the query or the column lookups goes to the listener rather than the
            // observer thread.
            listener.onError(e);
        }
    }
}
