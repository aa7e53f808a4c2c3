/*
 * Opens the dialer with the stored number filled in, using a tel: URI with ACTION_DIAL; the
 * NEW_TASK flag is what allows a non-activity context to start it.
 */
package com.mideza.www.client.PhoneCore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号提示：打开系统拨号界面，由它在拨打前询问；不需要窗口，应用上下文也可用
 */
public class PhoneTipController {
    private final Context context;
    private final String phone;

    public PhoneTipController(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    public void show() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
