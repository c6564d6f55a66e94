// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils), which no registry serves: holds the app's one
// OkHttpClient (okhttp3) and the application context. Only the members the app calls.
package com.zhy.http.okhttp;

import android.content.Context;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;
    private Context context;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client == null ? new OkHttpClient() : client;
    }

    /** Installs the client every request goes through; the first call wins, as later ones find it set. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils(client);
            }
        }
        return instance;
    }

    public static OkHttpUtils getInstance() { return initClient(null); }

    public OkHttpClient getOkHttpClient() { return client; }

    public void setContext(Context context) { this.context = context.getApplicationContext(); }
}
