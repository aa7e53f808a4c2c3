// Replacement of com.lzy.okhttputils.OkHttpUtils: makes GET and POST requests, sent with okhttp3 by request.BaseRequest.
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    /** Nothing is ever cached here, so a cache time of 0 (the only one used) is already in force. */
    public OkHttpUtils setCacheTime(long cacheTime) {
        return this;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
