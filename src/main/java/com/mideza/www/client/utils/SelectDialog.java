/*
 * Bottom-sheet style dialog listing the given strings above a separate cancel row. onCreate builds
 * the layout in code and pins the window to the bottom at full width. Tapping a row passes the
 * click to the listener and then dismisses; the cancel row or a tap outside only dismisses. The
 * names list is handed to the list adapter when the dialog is created.
 */
package com.mideza.www.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部选择框
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final SelectDialogListener mListener;
    private final List<String> mName;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * theme is passed to Dialog unchanged; listener must not be null, because onItemClick calls it
     * without a check.
     */
    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mListener = listener;
        mName = names;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // One 10 dp unit drives all spacing; at density 1.5 pad is 15 px and cancel gets 15 + 7 =
        // 22 px top and bottom, since pad / 2 is integer division.
        int pad = DisplayUtil.dipToPix(context, 10);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);

        ListView lv = new ListView(context);
        lv.setBackgroundColor(Color.WHITE);
        lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mName) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 rows are TextViews, so the cast holds; only color and
                // centering change, and view recycling stays with super.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(Color.rgb(68, 68, 68));
                item.setGravity(Gravity.CENTER);
                return item;
            }
        });
        lv.setOnItemClickListener(this);
        box.addView(lv);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(Color.rgb(102, 102, 102));
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setPadding(pad, pad + pad / 2, pad, pad + pad / 2);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the cancel row spans the full width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = pad;
        box.addView(cancel, lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(box);

        Window window = getWindow();
        // Bottom gravity with a MATCH_PARENT width makes the dialog a full-width sheet at the
        // bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener gets the click first, then the dialog closes for any row.
        mListener.onItemClick(parent, view, position, id);
        dismiss();
    }
}
