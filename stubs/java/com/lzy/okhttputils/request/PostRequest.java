// Replacement of com.lzy.okhttputils.request.PostRequest: a form POST, or multipart with upload progress once a file is added.
package com.lzy.okhttputils.request;

import android.os.Handler;

import com.lzy.okhttputils.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file) {
        fileKeys.add(key);
        files.add(file);
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files) {
        for (File f : files) {
            params(key, f);
        }
        return this;
    }

    @Override
    Request build(Handler main, StringCallback callback) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) b.add(e.getKey(), e.getValue());
            }
            body = b.build();
        } else {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) b.addFormDataPart(e.getKey(), e.getValue());
            }
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                String type = URLConnection.guessContentTypeFromName(f.getName());
                b.addFormDataPart(fileKeys.get(i), f.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
            }
            body = new ProgressBody(b.build(), main, callback);
        }
        return new Request.Builder().url(url).post(body).build();
    }

    /** Counts the bytes written and reports them to upProgress on the main thread (at most every 100 ms, and at the end). */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Handler main;
        private final StringCallback callback;

        ProgressBody(RequestBody body, Handler main, StringCallback callback) {
            this.body = body;
            this.main = main;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long done, last;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    done += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - last >= 100 || done == total) {
                        last = now;
                        final long d = done;
                        final long speed = d * 1000 / Math.max(1, now - start);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.upProgress(d, total, total > 0 ? (float) d / total : 0, speed);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
