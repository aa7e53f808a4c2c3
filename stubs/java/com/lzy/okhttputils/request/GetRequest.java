// Replacement of com.lzy.okhttputils.request.GetRequest: a GET, with any params appended to the URL's query.
package com.lzy.okhttputils.request;

import android.os.Handler;

import com.lzy.okhttputils.callback.StringCallback;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request build(Handler main, StringCallback callback) {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(b.build()).get().build();
    }
}
