/*
 * Shows a photo-set article as swipeable pages, with a title and a position counter. onCreate
 * takes the article from the "data" extra or, if that is absent, by id from "cid". If the parsed
 * article already carries its picture list it is shown at once; otherwise initData fetches the
 * detail and then calls printData. printData copies the pictures into pics, which both the pager
 * adapter and the page listener read for the count.
 */
package com.mideza.www.client.activity.news;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.PicList;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Photo-set article: extras "data" (JSON Articles) or "cid"; without a picList the detail is fetched.
 */
public class ImageViewActivity extends AppCompatActivity {

    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.imageview_pager)
    ViewPager pager;
    @BindView(R.id.imageview_title)
    TextView imageview_title;
    @BindView(R.id.imageview_count)
    TextView imageview_count;

    private MyApplaction app;
    private Articles articles;
    /**
     * Starts empty, so the counter and the adapter still work when the article has no pictures.
     */
    private List<PicList> pics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_activity_layout);
        ButterKnife.bind(this);
        app = (MyApplaction) getApplication();

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: selecting position 2 of 5 pictures shows 3/5.
                imageview_count.setText((position + 1) + "/" + pics.size());
            }
        });

        String cid = getIntent().getExtras().getString("cid");
        String data = getIntent().getExtras().getString("data");
        // When data is present, its id replaces the cid extra, so any fetch below uses the parsed
        // article's id.
        if (data != null) {
            articles = JSON.parseObject(data, Articles.class);
            cid = articles.getId();
        }
        // Both branches end in printData, either directly or after the network reply; a failed
        // reply only shows a toast, and the pager gets no adapter.
        if (articles != null && articles.getPicList() != null) {
            printData();
        } else {
            initData(cid);
        }
    }

    private void initData(String cid) {
        OkHttpUtils.get(app.getApi() + "/cms/article/detail?articleId=" + cid).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (JSON.parseObject(s).getBoolean("success")) {
                    articles = new StringToObject().Article(s);
                    printData();
                } else {
                    new Utils().toast(getBaseContext(), "文章获取失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                new Utils().toast(getBaseContext(), "文章获取失败");
            }
        });
    }

    private void printData() {
        // A null picture list keeps the earlier pics, which on first display is the initial empty
        // list.
        if (articles.getPicList() != null) {
            pics = articles.getPicList();
        }
        imageview_title.setText(articles.getTitle());
        // An empty set shows 0/0; otherwise the first page shows 1/n, which matches the listener's
        // numbering.
        imageview_count.setText((pics.isEmpty() ? 0 : 1) + "/" + pics.size());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its own ImageView, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(ImageViewActivity.this);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Image paths are relative and are joined to the application's image base; the
                // default background covers both loading and failure.
                Picasso.with(ImageViewActivity.this).load(app.getImgurl() + pics.get(position).getImageUrl()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).into(img);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the page view pairs with the addView above, so pages that leave the
                // pager's range do not pile up in the container.
                container.removeView((View) object);
            }
        });
    }
}
