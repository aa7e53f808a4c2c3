// Replacement of com.lzy.okhttputils.request.BaseRequest: sends with one shared okhttp3 client, answers on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    abstract Request build(Handler main, StringCallback callback);

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(build(main, callback)).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String body = null;
                Exception error = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    error = e;
                }
                if (response.code() == 404 || response.code() >= 500) {
                    error = new IOException("HTTP " + response.code() + " " + response.message());
                }
                final String s = body;
                final Exception e = error;
                // An exception thrown by onSuccess is not caught: it surfaces on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            callback.onSuccess(s, call, response);
                        } else {
                            callback.onError(call, response, e);
                        }
                    }
                });
            }
        });
    }
}
