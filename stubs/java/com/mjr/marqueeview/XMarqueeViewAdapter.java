// Replacement of com.mjr.marqueeview.XMarqueeViewAdapter: builds and binds the items of an XMarqueeView from a list.
package com.mjr.marqueeview;

import android.view.View;

import java.util.List;

public abstract class XMarqueeViewAdapter<T> {
    protected List<T> mDatas;

    public XMarqueeViewAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getItemCount() {
        return mDatas.size();
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);
}
