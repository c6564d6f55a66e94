/*
 * Each public method only builds an OkHttp request and passes it to send. send adds the login
 * token, enqueues the call on the shared client from OkHttpUtils and returns at once. The reply is
 * read on OkHttp's worker thread, checked, and posted through deliver to the main looper. GET
 * takes query parameters, POST takes JSON or a form, and PUT and DELETE take JSON.
 */
package base.lib.core.http;

import android.os.Handler;
import android.os.Looper;

import com.ydzl.woostalk.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import app.exception.ApiException;
import app.util.SessionManager;
import base.lib.core.callback.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import quateza.lww.com.xipin.base.XipinApplication;

/**
 * The app's one HTTP helper. Paths are resolved against the server base URL setting
 * (R.string.server_base_url); the signed-in user's token goes in the "token" header. The outcome
 * reaches the callback on the main thread: the whole body on success, an ApiException when the
 * server answers success:false or a non-zero errorCode, and the IOException otherwise.
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A handler on the main looper, so callbacks run on the UI thread, where views can be touched.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String path, Map<String, String> params, HttpCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for text it can't parse as a URL. This
        // happens on the caller's thread, before anything is sent.
        HttpUrl.Builder url = HttpUrl.get(resolve(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Keys and values are percent-encoded here; a null map adds no query.
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(url.build()).get(), callback);
    }

    public static void post(String path, String json, HttpCallback callback) {
        send(new Request.Builder().url(resolve(path)).post(body(json)), callback);
    }

    public static void post(String path, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field instead of failing the form.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(new Request.Builder().url(resolve(path)).post(form.build()), callback);
    }

    public static void put(String path, String json, HttpCallback callback) {
        send(new Request.Builder().url(resolve(path)).put(body(json)), callback);
    }

    public static void delete(String path, String json, HttpCallback callback) {
        send(new Request.Builder().url(resolve(path)).delete(body(json)), callback);
    }

    private static RequestBody body(String json) {
        // A null json becomes an empty body that is still labelled as JSON.
        return RequestBody.create(JSON, json == null ? "" : json);
    }

    private static String resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // The base and the path are joined as they are, with no '/' added, so one of them must
        // supply it.
        return XipinApplication.getInstance().getString(R.string.server_base_url) + path;
    }

    private static void send(Request.Builder request, final HttpCallback callback) {
        String login = SessionManager.getInstance().getLoginJson();
        // The login is read at send time, so a login saved a moment ago applies to the next
        // request. With no login, no token header is sent; a login without loginToken sends an
        // empty one.
        if (!login.isEmpty()) {
            try {
                request.header("token", new JSONObject(login).optString("loginToken"));
            } catch (Exception ignored) {
                // a login that can't be read sends no token; the server then answers 90005
            }
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check. string() consumes it, so it can't be
                // read again.
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    // Any non-2xx status gives this generic IOException, and the body text is
                    // dropped.
                    deliver(callback, null, new IOException("request failed"));
                    return;
                }
                Throwable error = null;
                try {
                    JSONObject json = new JSONObject(text);
                    // Missing keys count as success: {"data":1} passes, {"success":false} gives
                    // code 0, and {"errorCode":90005} gives code 90005.
                    int code = json.optInt("errorCode", 0);
                    if (!json.optBoolean("success", true) || code != 0) {
                        error = new ApiException(code, json.optString("message"));
                    }
                } catch (Exception e) {
                    // not an object (a list or plain text): handed on as it is
                }
                // When there is an ApiException, the body is not passed on; the error alone
                // reaches onError.
                deliver(callback, text, error);
            }
        });
    }

    private static void deliver(final HttpCallback callback, final String body, final Throwable error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(body);
                }
            }
        });
    }
}
