/*
 * Builds a loading dialog in code, a dark rounded box with a spinner above a message, and shows it
 * at once; closeDialog hides it again. createLoadingDialog returns the shown dialog so the caller
 * can later pass it to closeDialog.
 */
package com.mideza.www.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框
 */
public class Loadding {
    /**
     * 创建并显示加载框
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // All spacing comes from one 16 dp unit: side padding is twice it, the corner radius and
        // text gap half of it.
        int pad = DisplayUtil.dipToPix(context, 16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 200 of 255 leaves the black box slightly see-through.
        bg.setColor(Color.argb(200, 0, 0, 0));
        bg.setCornerRadius(pad / 2);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView txt = new TextView(context);
        txt.setText(msg);
        txt.setTextColor(Color.WHITE);
        txt.setPadding(0, pad / 2, 0, 0);
        box.addView(txt);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        // A transparent window background lets only the rounded box show, without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 关闭加载框
     */
    public static void closeDialog(Dialog dialog) {
        // A null or already hidden dialog is ignored, so repeated calls do nothing extra.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
