/*
 * Builds one news-list row from an article, filling in the title, formatted date, view count and
 * cover image; the application context supplies the image base path.
 */
package com.mideza.www.client.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.bean.Articles;

/**
 * 新闻列表的一行（标题、日期、浏览量、封面）
 */
public class ArticleShow {
    private final Context mContext;
    private final MyApplaction app;

    public ArticleShow(Context context) {
        mContext = context;
        app = (MyApplaction) context.getApplicationContext();
    }

    public View getView(Articles articles) {
        // A new row is inflated on every call with no parent, so the caller decides where it goes
        // and nothing is reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_type1_lv_layout, null);
        TextView title = view.findViewById(R.id.type1_lv_title);
        TextView date = view.findViewById(R.id.type1_lv_timebefore);
        TextView count = view.findViewById(R.id.type1_lv_count);
        ImageView img = view.findViewById(R.id.type1_lv_img_1);
        title.setText(articles.getTitle());
        date.setText(Utils.timeformat(articles.getCreateDate(), "dot"));
        // Example: a view count of 12 shows as 12次浏览.
        count.setText(articles.getViewCount() + "次浏览");
        //没有封面时不显示图片
        if (articles.getCoverImageUrl() == null || articles.getCoverImageUrl().equals("")) {
            img.setVisibility(View.GONE);
        } else {
            // The cover path is appended to the image base, and the error image serves as both
            // placeholder and failure image.
            Glide.with(mContext).load(app.getImgurl() + articles.getCoverImageUrl())
                    .placeholder(R.mipmap.error_imgload).error(R.mipmap.error_imgload).into(img);
        }
        return view;
    }
}
