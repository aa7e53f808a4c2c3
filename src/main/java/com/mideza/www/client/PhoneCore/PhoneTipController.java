package com.mideza.www.client.PhoneCore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号提示框
 */
public class PhoneTipController {
    private final Context context;
    private final String phone;

    public PhoneTipController(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    public void show() {
        new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle("拨打电话")
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
