/*
 * Uploads local files to storage through the Qiniu UploadManager and reports the stored key
 * through a TextCallback. Both upload methods turn the Uri into a File, build a remote key from
 * the current time in milliseconds and the file name, and call put with a Configuration whose
 * single fixed zone host comes from the server_base_url string. Portrait uploads also put a folder
 * in front of that key, chosen by user type. The completion handler passes the response's key on
 * success and an empty string on any failure, and fileUrl turns such a key back into a download
 * URL.
 */
package quateza.lww.com.xipin.utils;

import android.content.Context;
import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ydzl.woostalk.R;

import app.util.FileUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import quateza.lww.com.xipin.base.XipinApplication;
import quateza.lww.com.xipin.callback.TextCallback;

/**
 * Uploads files with the Qiniu SDK to the storage host, which is the server named by the
 * server_base_url setting; an uploaded key is served back under fileUrl(key).
 */
public class FileUploader {

    /** Upload host: the server of the server_base_url setting, over that setting's scheme. */
    private static Configuration uploadConfig() {
        Uri base = Uri.parse(XipinApplication.getInstance().getString(R.string.server_base_url));
        // getPort returns -1 when the setting has no explicit port, so the host is just the name;
        // with port 8443 it becomes name:8443.
        String host = base.getHost() + (base.getPort() > 0 ? ":" + base.getPort() : "");
        return new Configuration.Builder().useHttps("https".equalsIgnoreCase(base.getScheme())).zone(new FixedZone(new String[]{host})).build();
    }

    /** The URL an uploaded file is served under. */
    public static String fileUrl(String key) {
        // The key is appended right after files/, so base and files/ are separated by a slash only
        // if the setting ends with one.
        return XipinApplication.getInstance().getString(R.string.server_base_url) + "files/" + key;
    }


    /**
     * 上传文件，成功时回调文件 key，失败时回调空串
     */
    public static void uploadFile(final Context context, Uri uri, final String token, final TextCallback callback) {
        File file;
        // A Uri whose text contains Android/data is used as the whole Uri string; any other Uri is
        // reduced to its path component.
        if (uri.toString().contains("Android/data")) {
            file = new File(uri.toString());
        } else {
            file = new File(uri.getPath());
        }
        String key = file.getName();
        String localfilePath = file.getPath();
        FileUtils2.getFileSize(localfilePath, 3);
        UploadManager uploadManager = new UploadManager(uploadConfig());

        // The remote key is the millisecond time, a slash, then the file name, for example
        // <millis>/photo.jpg. put runs asynchronously, and the handler fires later.
        uploadManager.put(file, System.currentTimeMillis() + "/" + key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        // A success response without a key field throws JSONException, and the
                        // caller gets an empty string.
                        String url = (String) response.get("key");
                        callback.onText(url);
                    }
                    catch (JSONException e) {
                        callback.onText("");
                    }
                } else {
                    int code = info.statusCode;
                    callback.onText("");
                }
            }
        }, null);
    }


    public static void uploadPortrait(int userType, Uri uri, final String token, final TextCallback callback) {
        File file;
        if (uri.toString().contains("Android/data")) {
            file = new File(uri.toString());
        } else {
            file = new File(uri.getPath());
        }
        String key = file.getName();
        UploadManager uploadManager = new UploadManager(uploadConfig());
        String fileName;
        // userType 1 stores under p_portrait_icon and 2 under g_portrait_icon; any other value
        // passes an empty key to put.
        if (userType == 1) {
            fileName = "p_portrait_icon/" + System.currentTimeMillis() + "/" + key;

        } else if (userType == 2) {
            fileName = "g_portrait_icon/" + System.currentTimeMillis() + "/" + key;

        } else {
            fileName = "";
        }
        uploadManager.put(file, fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                if (info.isOK()) {
                    try {
                        String url = (String) response.get("key");
                        callback.onText(url);
                    }
                    catch (JSONException e) {
                        callback.onText("");
                    }
                } else {
                    int code = info.statusCode;
                    callback.onText("");
                }
            }
        }, null);
    }


}
