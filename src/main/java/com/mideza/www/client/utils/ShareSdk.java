/*
 * Opens the system share chooser with a plain-text message made of the title, a space and the url,
 * using text as the chooser's title.
 */
package com.mideza.www.client.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 分享（系统分享面板）
 */
public class ShareSdk {
    public static void showShare(Context context, String title, String titleUrl, String url, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        Intent chooser = Intent.createChooser(intent, text);
        // NEW_TASK lets a non-activity context, such as the application, start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
