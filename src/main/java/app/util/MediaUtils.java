/*
 * Builds timestamped media file paths in a public pictures folder and extracts a video thumbnail
 * off the main thread. loadVideoThumbnail starts a ThumbnailTask, which opens the video with
 * MediaMetadataRetriever and writes one frame as JPEG to a new createMediaFile path. The task then
 * hands the file to the OnThumbnailListener on the main thread, together with the ImageView and
 * position it was given.
 */
package app.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MediaUtils {
    /**
     * Type 1 gives an IMG_<timestamp>.jpg path, type 2 a VID_<timestamp>.mp4 path, and any other
     * type null; it also returns null if the folder cannot be made. Only the path is built, and no
     * file is created.
     */
    public static File createMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "image");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The timestamp has one-second resolution, so two calls in the same second get the same
        // name; doInBackground deletes an existing file at that path before writing.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(
                new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath()
                    + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == 2) {
            mediaFile = new File(mediaStorageDir.getPath()
                    + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    public static class ThumbnailTask extends
            AsyncTask<String, Integer, File> {

        private OnThumbnailListener listener;
        private ImageView imageView;
        private int position;

        public ThumbnailTask(OnThumbnailListener listener,
                             ImageView imageView, int position) {
            super();
            this.listener = listener;
            this.imageView = imageView;
            this.position = position;
        }

        @Override
        protected File doInBackground(String... params) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            String url = params[0];
            // The prefix check also matches https; network sources go through the overload that
            // takes request headers, here an empty map.
            boolean isServerUrl = url.startsWith("http");
            try {
                if (isServerUrl) {
                    media.setDataSource(url, new HashMap<String, String>());
                } else {
                    media.setDataSource(url);
                }
            } catch (Exception e) {
                // Any failure to open the source releases the retriever and returns null, so
                // onPostExecute skips the listener.
                try {
                    media.release();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return null;
            }
            // With no time argument the retriever chooses which frame to return.
            Bitmap bitmap = media.getFrameAtTime();
            File mediaFile = createMediaFile(1);
            if (mediaFile != null) {
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mediaFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    } catch (Exception e) {
                    }
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the path whenever createMediaFile produced one, after the retriever is
            // released.
            return mediaFile;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            // Runs on the main thread; the listener is called only when a file came back, so the
            // caller hears nothing on failure.
            if (listener != null && result != null) {
                listener.onThumbnailReady(imageView, position, result);
            }
        }

    }

    public static interface OnThumbnailListener {
        public void onThumbnailReady(ImageView imageView, int position,
                                     File thumbnail);
    }

    public static void loadVideoThumbnail(ImageView imageView, int position,
                                          String url, OnThumbnailListener listener) {
        // Each call makes a new task, because an AsyncTask instance runs only once; execute uses
        // AsyncTask's default executor.
        ThumbnailTask task = new ThumbnailTask(listener, imageView,
                position);
        task.execute(url);
    }
}
