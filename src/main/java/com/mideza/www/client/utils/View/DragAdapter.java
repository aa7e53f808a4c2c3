/*
 * BaseAdapter for the column-ordering grid, backed by the caller's list of maps whose "name" entry
 * is shown on each tile. It edits that list in place: exchange moves an entry for DragGrid's
 * drags, and in edit mode each tile gets a delete badge that removes its entry and reports the
 * name to the listener. The tile whose name equals m_strSelectedindex is drawn in defaultColor.
 */
package com.mideza.www.client.utils.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mideza.www.client.R;
import com.mideza.www.client.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 栏目排序格子的适配器，编辑状态下可删除
 */
public class DragAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's own list, so moves and deletes made here change it too.
     */
    private final ArrayList<HashMap<String, String>> list;
    public String m_strSelectedindex;   //当前选中的栏目名
    private boolean isEdit;
    private OnChanageListener onChanageListener;

    public interface OnChanageListener {
        void isDel(String name);
    }

    public DragAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * 把from位置的栏目移到to位置
     */
    public void exchange(int from, int to) {
        // Remove then insert moves one entry and shifts those between: moving 0 to 2 in [A, B, C,
        // D] gives [B, C, A, D].
        list.add(to, list.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call builds a new tile with the current edit state.
        int pad = DisplayUtil.dipToPix(context, 6);
        final String name = list.get(position).get("name");
        FrameLayout tile = new FrameLayout(context);
        tile.setPadding(pad, pad, pad, pad);

        TextView txt = new TextView(context);
        txt.setText(name);
        txt.setGravity(Gravity.CENTER);
        txt.setSingleLine(true);
        txt.setPadding(pad, pad + pad / 2, pad, pad + pad / 2);
        // A null name never matches, so it gets the grey text color.
        txt.setTextColor(name != null && name.equals(m_strSelectedindex)
                ? context.getResources().getColor(R.color.defaultColor) : Color.rgb(68, 68, 68));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(240, 240, 240));
        bg.setStroke(1, Color.rgb(204, 204, 204));
        bg.setCornerRadius(pad);
        txt.setBackground(bg);
        tile.addView(txt, new FrameLayout.LayoutParams(-1, -2));

        if (isEdit) {
            TextView del = new TextView(context);
            del.setText("×");
            del.setTextColor(Color.WHITE);
            del.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.rgb(135, 135, 135));
            del.setBackground(dot);
            // The badge is three pad units square, 18 dp, in the tile's top-right corner.
            tile.addView(del, new FrameLayout.LayoutParams(pad * 3, pad * 3, Gravity.TOP | Gravity.RIGHT));
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this tile was built; notifyDataSetChanged
                    // rebuilds every tile so later badges capture the shifted positions.
                    list.remove(position);
                    notifyDataSetChanged();
                    if (onChanageListener != null) {
                        // name was read when the tile was built, so the listener gets the deleted
                        // entry's name.
                        onChanageListener.isDel(name);
                    }
                }
            });
        }
        return tile;
    }
}
