package quateza.lww.com.xipin.utils;

import android.content.Context;
import android.net.Uri;

import app.util.FileUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import quateza.lww.com.xipin.callback.TextCallback;

public class FileUploader {


    /**
     * 上传文件，成功时回调文件 key，失败时回调空串
     */
    public static void uploadFile(final Context context, Uri uri, final String token, final TextCallback callback) {
        File file;
        if (uri.toString().contains("Android/data")) {
            file = new File(uri.toString());
        } else {
            file = new File(uri.getPath());
        }
        String key = file.getName();
        String localfilePath = file.getPath();
        FileUtils2.getFileSize(localfilePath, 3);
        d.j.a.d.l uploadManager = new d.j.a.d.l();

        // The name is the current time in milliseconds, a slash, then the file name, e.g.
        // "<millis>/a.jpg", so the same file uploaded twice gets two names.
        uploadManager.a(file, System.currentTimeMillis() + "/" + key, token, new d.j.a.d.i() {
            @Override
            public void a(String key, d.j.a.c.l info, JSONObject response) {
                if (info.e()) {
                    try {
                        String url = (String) response.get("key");
                        callback.onText(url);
                    }
                    catch (JSONException e) {
                        callback.onText("");
                    }
                } else {
                    int code = info.a_4;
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
        d.j.a.d.l uploadManager = new d.j.a.d.l();
        String fileName;
        if (userType == 1) {
            fileName = "p_portrait_icon/" + System.currentTimeMillis() + "/" + key;

        } else if (userType == 2) {
            fileName = "g_portrait_icon/" + System.currentTimeMillis() + "/" + key;

        } else {
            fileName = "";
        }
        uploadManager.a(file, fileName, token, new d.j.a.d.i() {
            @Override
            public void a(String key, d.j.a.c.l info, JSONObject response) {

                if (info.e()) {
                    try {
                        String url = (String) response.get("key");
                        callback.onText(url);
                    }
                    catch (JSONException e) {
                        callback.onText("");
                    }
                } else {
                    int code = info.a_4;
                    callback.onText("");
                }
            }
        }, null);
    }


}
