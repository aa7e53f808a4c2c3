/*
 * GridView that puts full-width header views above the adapter's items. setAdapter wraps the given
 * adapter in HeaderAdapter, which reserves one row of cells per header: the first cell of the row
 * holds the header, the rest are blank views of the same height, and every later position is
 * shifted back by the header cell count before reaching the inner adapter. Each header is wrapped
 * in a FrameLayout measured to the grid's content width, so it spans the whole row.
 */
package com.mideza.www.client.utils.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可添加头部的GridView：每个头部占满一行（该行第一格放头部，其余为同高的空格），
 * 内部适配器的位置不变
 */
public class HeaderGridView extends GridView {
    /**
     * Holds the FrameLayout wrappers, not the views passed in; getView picks one by row as
     * position / columns.
     */
    private final ArrayList<View> headers = new ArrayList<>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public void addHeaderView(View v) {
        FrameLayout box = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                //宽度取整个GridView的内容宽度
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                // The cell's own width spec is replaced, so the header is as wide as all columns
                // together.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        box.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headers.add(box);
        // A header added after setAdapter refreshes the wrapper so its row appears; one added
        // earlier is counted when the grid first asks for its count.
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through unwrapped; otherwise getAdapter returns the wrapper, not the adapter
        // passed in.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwarding the inner adapter's change events makes the grid refresh when the inner
            // data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int columns() {
            // getNumColumns can be AUTO_FIT (-1) before layout; clamping to 1 keeps header counts
            // positive and the division in getView from hitting zero.
            return Math.max(getNumColumns(), 1);
        }

        private int headerCells() {
            // For example, two headers in a 3-column grid take 6 cells, so inner item 0 sits at
            // position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header and blank cells are disabled, as isEnabled reports.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are never enabled, so clicks and selection skip them.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which ListView's recycler never
            // reuses, so no extra type is added to the count.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // With 3 columns, positions 3, 4 and 5 form row 1 and use headers.get(1); 3 % 3 == 0
            // makes position 3 the header itself.
            final View header = headers.get(position / columns());
            if (position % columns() == 0) {
                return header;
            }
            //同一行其余的格子：与头部同高的空白
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Copies the header's measured height so the blank cells match it.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }
    }
}
