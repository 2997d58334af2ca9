/*
 * Sends GET and form-encoded POST requests through one shared OkHttp client and reports each
 * outcome to a BaseCallback on the main thread. doRequest calls onRequestBefore on the calling
 * thread and enqueues the call. On OkHttp's thread it reads the body and, for a 2xx status, parses
 * it with Gson into the callback's mType. The outcome is posted through a main-looper Handler as
 * onFailure, or as onResponse followed by onSuccess or onError.
 */
package com.zalralia.en.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求工具类（单例），请求在OkHttp的线程中执行，回调都切换到主线程
 */
public class OkhttpHelper {

    /**
     * Lazily created by getInstance; the client, Gson and Handler are shared by every request made
     * through it.
     */
    private static OkhttpHelper mInstance;

    private OkHttpClient mHttpClient;
    private Gson mGson;
    private Handler mHandler;

    private OkhttpHelper() {
        mHttpClient = new OkHttpClient();
        // Connect and read give up after 10 seconds and writes after 30; a timeout reaches the
        // callback as onFailure.
        mHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
        mHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mGson = new Gson();
        // Bound to the main looper, so every posted callback runs on the UI thread, whatever
        // thread OkHttp answers on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized OkhttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkhttpHelper();
        }
        return mInstance;
    }

    /** GET请求，参数已拼在url中 */
    public void get(String url, BaseCallback callback) {
        Request request = new Request.Builder().url(url).get().build();
        doRequest(request, callback);
    }

    /** POST请求，参数以表单提交 */
    public void post(String url, Map<String, String> params, BaseCallback callback) {
        doRequest(buildPostRequest(url, params), callback);
    }

    /** 忘记密码（验证码）接口使用的POST请求 */
    public void post1(String url, Map<String, String> params, BaseCallback callback) {
        doRequest(buildPostRequest(url, params), callback);
    }

    /** 欢迎页自动登录使用的POST请求 */
    public void post2(String url, Map<String, String> params, BaseCallback callback) {
        doRequest(buildPostRequest(url, params), callback);
    }

    private Request buildPostRequest(String url, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // A null map yields a POST with an empty form body rather than failing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                //值为null时按空串提交
                String value = entry.getValue() == null ? "" : entry.getValue();
                builder.add(entry.getKey(), value);
            }
        }
        RequestBody body = builder.build();
        return new Request.Builder().url(url).post(body).build();
    }

    private void doRequest(final Request request, final BaseCallback callback) {
        // Runs synchronously before the call is queued, on whatever thread called get or post, not
        // through the Handler.
        callback.onRequestBefore(request);
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callbackFailure(request, callback, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String resultStr;
                try {
                    // Reading the body consumes it, so it is read once here. A read failure is
                    // reported as onFailure, like a connection failure, and never reaches onError.
                    resultStr = response.body().string();
                } catch (IOException e) {
                    callbackFailure(request, callback, e);
                    return;
                }
                // isSuccessful covers status codes 200 to 299; only those bodies are parsed.
                if (response.isSuccessful()) {
                    try {
                        // mType was captured from the callback subclass, so obj has the subclass's
                        // T even though it is handled here as Object.
                        Object obj = mGson.fromJson(resultStr, callback.mType);
                        callbackSuccess(callback, response, obj);
                    } catch (JsonParseException e) {
                        callbackError(callback, response, e);
                    }
                } else {
                    // A non-2xx status goes to onError with a null exception; the code argument
                    // then carries the status.
                    callbackError(callback, response, null);
                }
            }
        });
    }

    private void callbackSuccess(final BaseCallback callback, final Response response, final Object obj) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both the success path and the error path call onResponse first. onFailure never
                // gets onResponse, because there is no response.
                callback.onResponse(response);
                callback.onSuccess(response, obj);
            }
        });
    }

    private void callbackError(final BaseCallback callback, final Response response, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
                callback.onError(response, response.code(), e);
            }
        });
    }

    private void callbackFailure(final Request request, final BaseCallback callback, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }

}
