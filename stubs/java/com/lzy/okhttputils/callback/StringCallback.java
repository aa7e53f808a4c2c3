// Replacement of com.lzy.okhttputils.callback.StringCallback: the body as a String, all calls on the main thread.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String s, Call call, Response response);

    /** Transport failure (response null) or HTTP status 404 / 5xx. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Upload progress of a multipart POST; progress is a 0..1 fraction, networkSpeed in bytes/s. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
