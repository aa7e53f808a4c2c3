// Replacement of com.dalong.dialoglib.BottomDialog: a support DialogFragment showing a layout full width at the bottom.
package com.dalong.dialoglib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialog extends DialogFragment {
    public interface ViewListener {
        void bindView(View v);
    }

    private FragmentManager manager;
    private int layoutRes;
    private ViewListener viewListener;
    private float dimAmount = 0.2f;
    private boolean cancelOutside = true;
    private String tag;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog d = new BottomDialog();
        d.manager = manager;
        return d;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        this.viewListener = listener;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BottomDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BottomDialog show() {
        show(manager, tag);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) viewListener.bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = dimAmount;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }
}
