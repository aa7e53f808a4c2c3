package com.xiaoluo.updatelib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;
import okio.Sink;

// Stand-in for the self-update library: downloads the apk in the background into the app's storage,
// then opens it with the package installer.
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private Context context;
    private String url;
    private int verCode;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public UpdateManager init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public UpdateManager downloadUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager lastestVerCode(int verCode) {
        this.verCode = verCode;
        return this;
    }

    public UpdateManager update() {
        final Context ctx = context;
        final String from = url;
        final File apk = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update-" + verCode + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(from).build()).execute()) {
                    if (response.isSuccessful()) {
                        try (Sink sink = Okio.sink(apk)) {
                            response.body().source().readAll(sink);
                        }
                        done = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = done;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            Toast.makeText(ctx, "下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(install);
                    }
                });
            }
        }).start();
        return this;
    }
}
