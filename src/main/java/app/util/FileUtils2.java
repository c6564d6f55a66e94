/*
 * Saves bitmaps under external storage and reports the saved path, and measures files or
 * directories in a chosen unit. saveBitmap writes the image and records it with SessionManager.
 * Then, on the UI thread, it asks the media scanner to index the file before passing the path to
 * the ResponseListener, and failures reach the same listener as an empty string. getFileSize walks
 * directories recursively through getFolderSize and getSingleFileSize, then rounds the byte count
 * through formatSize.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.callback.ResponseListener;

public class FileUtils2 {



        /**
         * Writes the bitmap to a directory on external storage and records the file in the session
         * under key. The path then goes to listener on the UI thread. On any write failure
         * listener gets an empty string instead, so callers must treat "" as failure.
         */
        public static void saveBitmap(String key, final Activity context,
                                      Bitmap bitmap, String url, final ResponseListener listener) {
            // Although the name ends in .png, mkdir creates it as a directory and the image file
            // goes inside it; if it cannot be created, opening the FileOutputStream below throws
            // FileNotFoundException and the listener gets "".
            File qrDir = new File(Environment.getExternalStorageDirectory(),
                    "qr.png");
            if (!qrDir.exists())
                qrDir.mkdir();

            // The file name is the last path segment of url, e.g. "a/b/code.jpg" gives "code.jpg";
            // split drops trailing empty strings, so "a/b/" gives "b".
            String[] parts = url.split("/");
            String fileName = parts[parts.length - 1];
            final File  file = new File(qrDir,fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Always written as JPEG at quality 100, whatever extension the name taken from
                // url has; an existing file with that name is overwritten.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                SessionManager.getInstance().putFile(key, file.getAbsoluteFile());
                //媒体广播  发送广播通知相册更新
                notifyMediaScanner(context,file,listener);
            } catch (FileNotFoundException e) {
                // Failure callbacks are posted to the UI thread, as on the success path in
                // notifyMediaScanner, so listener is always called there.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSaved("");
                    }
                });
                e.printStackTrace();
            } catch (IOException e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSaved("");
                    }
                });
                e.printStackTrace();
            }

        }

        /**
         * 递归求取目录大小
         */
        private static long getFolderSize(File f) throws Exception {
            // Sums file sizes depth-first over subdirectories; listFiles returns null for a path
            // it cannot list, the loop then throws, and getFileSize catches that and reports 0.
            long size = 0;
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + getSingleFileSize(flist[i]);
                }
            }
            return size;
        }

        private static void notifyMediaScanner(final Activity activity,final File file,final ResponseListener listener){
            //媒体广播  发送广播通知相册更新
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The media scan is requested before the listener is told, so the gallery
                    // update is already under way when the path is reported.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    listener.onSaved(file.getPath());
                }
            });
        }

        /** 判断文件是否存在 */
        public static boolean fileExists(String path) {
            try {
                File file = new File(path);
                return file.exists();
            } catch (Exception e) {
                return false;
            }
        }


        /**
         * 解析并获取本地文件大小
         *
         * @return 未知单位类型时返回0
         */
        public static double getFileSize(String filePath, int returnType) {
            // Stays 0 when an exception is thrown during the walk, so a partly measured directory
            // reports 0, not a partial total.
            long blockSize = 0;
            try {
                File file = new File(filePath);
                // A path that does not exist is not a directory, so it goes to getSingleFileSize,
                // which creates it as an empty file and returns 0.
                if (file.isDirectory()) {
                    blockSize = getFolderSize(file);
                } else {
                    blockSize = getSingleFileSize(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logDebug("获取文件大小失败!");
            }
            return formatSize(blockSize, returnType);
        }

        /**
         * 获取单个文件大小，文件不存在时创建空文件
         */
        private static long getSingleFileSize(File f) throws Exception {
            long size = 0;

            // Opening a stream first makes an unreadable file throw before its length is read; the
            // stream is closed right afterwards.
            if(f.exists()){
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                size = f.length();
                fis.close();
            }else{
                // createNewFile needs the parent directory to exist; otherwise the IOException
                // propagates and getFileSize reports 0.
                f.createNewFile();
                LogUtils.logDebug("获取文件大小不存在!");
            }
            return size;
        }

        /** 键值说明 */
        private static final int TYPE_B = 0x01;
        /**
         * The values accepted as returnType by getFileSize are 1 for bytes, 2 for KB, 3 for MB and
         * 4 for GB, each step a factor of 1024.
         */
        private static final int TYPE_KB = 0x02;
        private static final int TYPE_MB = 0x03;
        private static final int TYPE_GB = 0x04;


        /**
         * 格式化单位
         *
         * @return 未知单位类型时返回0
         */
        private static double formatSize(long size, int returnType) {
            // Locale.US forces '.' as the decimal separator, so Double.valueOf can parse the text
            // in any device locale. "#.00" keeps two decimals: 1536 bytes as KB is 1.5, formatted
            // "1.50" and returned as 1.5, while 3 bytes as KB formats as ".00" and returns 0.0.
            DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
            double blockSize = 0;
            // A returnType other than the four constants matches no case and returns 0.
            switch (returnType) {
                case TYPE_B:
                    blockSize = Double.valueOf(df.format((double) size));
                    break;
                case TYPE_KB:
                    blockSize = Double.valueOf(df.format((double) size / 1024));
                    break;
                case TYPE_MB:
                    blockSize = Double.valueOf(df.format((double) size / 1048576));
                    break;
                case TYPE_GB:
                    blockSize = Double.valueOf(df.format((double) size / 1073741824));
                    break;
            }

            return blockSize;
        }

    }
