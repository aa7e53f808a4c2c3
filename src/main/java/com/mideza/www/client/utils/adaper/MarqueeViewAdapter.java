/*
 * Drives an XMarqueeView with Articles. onCreateView inflates one marqueeview_item layout, and
 * onBindView writes the title of the article at the bound position into it. A tap on the item
 * starts whatever Intent Utils.getArticleType builds for that article.
 */
package com.mideza.www.client.utils.adaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mjr.marqueeview.XMarqueeView;
import com.mjr.marqueeview.XMarqueeViewAdapter;
import com.mideza.www.client.R;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Articles;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter<Articles> {
    private Context mContext;
    private final Utils utils = new Utils();

    public MarqueeViewAdapter(List<Articles> list, Context mContext) {
        super(list);
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // Inflated with a null root, so the layout attributes on the item's XML root are not
        // applied as layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.marqueeview_item, null);
        return view;
    }

    @Override
    public void onBindView(View parent, View view, final int position) {
        TextView marquee_tv_one = (TextView) view.findViewById(R.id.marquee_tv_one);
        marquee_tv_one.setText(mDatas.get(position).getTitle());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent is built at tap time, from the article at the position captured when
                // the view was bound. mContext must be able to start an activity.
                Intent intent = utils.getArticleType(mContext,mDatas.get(position));
                mContext.startActivity(intent);
            }
        });
    }
}
