/*
 * Builds requests for paths under RequestConfig.BASE_URL and sends them through one shared
 * OkHttpClient. Every request carries the same User-Agent, from and token headers, set after any
 * caller headers, so the fixed values win when names clash. generateRequest makes a POST when a
 * body is given and a GET otherwise; deleteHttpRequestAsync builds DELETEs the same way. An
 * optional ProgressDialog is shown before sending. The synchronous call dismisses it itself, and
 * the async callers must call stopDialog from their callback.
 */
package com.bratator.android.app.utils;

import android.app.ProgressDialog;

import com.bratator.android.app.config.RequestConfig;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    /**
     * One client shared by all calls, so connections and threads are reused; connect, read and
     * write each time out after 30 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            // 连接超时时长
            .connectTimeout(30, TimeUnit.SECONDS)
            // 读取时长
            .readTimeout(30, TimeUnit.SECONDS)
            // 写时长
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Despite its name, this sends a POST when body is non-null. The callback runs on an OkHttp
     * worker thread, so UI work inside it must be posted back to the main thread.
     */
    public static void getHttpRequestAsync(String uri, ProgressDialog progressDialog, RequestBody body, Headers headers, Callback callback) {
        startDialog(progressDialog);
        String url = RequestConfig.BASE_URL + uri;
        Request request = generateRequest(url, body, headers);
        client.newCall(request).enqueue(callback);
    }

    /**
     * Same header handling as generateRequest, but always a DELETE, with or without a body.
     */
    public static void deleteHttpRequestAsync(String uri, ProgressDialog progressDialog, RequestBody body, Headers headers, Callback callback) {
        startDialog(progressDialog);
        String url = RequestConfig.BASE_URL + uri;
        Request request;
        if (headers != null) {
            if (body != null) {
                request = new Request.Builder().url(url).headers(headers).header("User-Agent", "Dart/1.0.20/" + Objects.requireNonNull(System.getProperty("http.agent")))
                        .header("from", "app").header("token", RequestConfig.appToken).delete(body).build();
            } else {
                request = new Request.Builder().url(url).headers(headers).header("User-Agent", "Dart/1.0.20/" + Objects.requireNonNull(System.getProperty("http.agent")))
                        .header("from", "app").header("token", RequestConfig.appToken).delete().build();
            }
        } else {
            if (body != null) {
                request = new Request.Builder().url(url).header("User-Agent", "Dart/1.0.20/" + Objects.requireNonNull(System.getProperty("http.agent")))
                        .header("from", "app").header("token", RequestConfig.appToken).delete(body).build();
            } else {
                request = new Request.Builder().url(url).header("User-Agent", "Dart/1.0.20/" + Objects.requireNonNull(System.getProperty("http.agent")))
                        .header("from", "app").header("token", RequestConfig.appToken).delete().build();
            }
        }
        client.newCall(request).enqueue(callback);
    }

    /**
     * Blocks the calling thread until the exchange ends. It returns null when execute throws an
     * IOException, and the dialog is dismissed in both cases. The caller owns the returned
     * Response and must close it.
     */
    public static Response getHttpRequest(String uri, ProgressDialog progressDialog, RequestBody body, Headers headers) {
        startDialog(progressDialog);
        String url = RequestConfig.BASE_URL + uri;
        Request request = generateRequest(url, body, headers);
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException ignored) {
        }
        stopDialog(progressDialog);
        return response;
    }

    /**
     * headers(headers) replaces the builder's whole header set, so it must come before the
     * header() calls; in the other order User-Agent, from and token would be lost.
     * Objects.requireNonNull throws if the http.agent system property is unset, before anything is
     * sent.
     */
    private static Request generateRequest(String url, RequestBody body, Headers headers) {
        Request request;
        if (headers != null) {
            if (body != null) {
                request = new Request.Builder().url(url).headers(headers).header("User-Agent", "Dart/1.0.20/" + Objects.requireNonNull(System.getProperty("http.agent")))
                        .header("from", "app").header("token", RequestConfig.appToken).post(body).build();
            } else {
                request = new Request.Builder().url(url).headers(headers).header("User-Agent", "Dart/1.0.20/" + Objects.requireNonNull(System.getProperty("http.agent")))
                        .header("from", "app").header("token", RequestConfig.appToken).get().build();
            }
        } else {
            if (body != null) {
                request = new Request.Builder().url(url).header("User-Agent", "Dart/1.0.20/" + Objects.requireNonNull(System.getProperty("http.agent")))
                        .header("from", "app").header("token", RequestConfig.appToken).post(body).build();
            } else {
                request = new Request.Builder().url(url).header("User-Agent", "Dart/1.0.20/" + Objects.requireNonNull(System.getProperty("http.agent")))
                        .header("from", "app").header("token", RequestConfig.appToken).get().build();
            }
        }
        return request;
    }

    /**
     * Does nothing when the dialog is null. Turning off cancel-on-touch-outside keeps a stray tap
     * from hiding the dialog while the request runs.
     */
    public static void startDialog(ProgressDialog progressDialog) {
        if (progressDialog == null) {
            return;
        }
        progressDialog.setMessage("数据加载。。。");
        progressDialog.setTitle("请稍后");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Safe to call with null, which lets callers that passed no dialog call it unconditionally.
     */
    public static void stopDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
