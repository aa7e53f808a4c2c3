/*
 * Builds a pull-to-refresh list of live-stream entries for one type and hands its root view to a
 * caller. The caller creates the object with new and calls setCid before getLayoutInflater.
 * getLayoutInflater wires the views and starts the first page request. From there, initdata
 * replaces the list and adapter, while initPage appends the next page. limit, pages and ismorepage
 * carry the paging state between requests: a page shorter than limit ends paging and adds a
 * no-more-data footer.
 */
package com.mideza.www.client.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.youth.banner.Banner;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.WebView_video_Activity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.adaper.CommonNewImageAdapter;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.ZhibaoObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Xianchang_itemActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private LayoutInflater layoutInflaters;
    private Context mContexts;
    private ListView lv_tp1;
    private FormatDateTime formatDateTime;
    private View swiperView;
    //上拉刷新，下拉加载
    private PullToRefreshLayout mRefreshLayout;
    private View footer;
    private Utils utils;
    private View view;
    private ArrayList<Articles> articles;
    private PrintString p;

    private CommonNewImageAdapter newAdapter;
    private MyAdapterXian myAdapterXian;
    private Banner banner;

    private MyApplaction app;
    private int limit = 10;
    private int pages = 1;

    private Boolean first;
    private String cid;
    private boolean ismorepage = false;
    private String TAG = "Xianchang_itemActivity.clss";
    private Boolean isSwiper;

    public void setSwiper(Boolean swiper) {
        isSwiper = swiper;
    }

    public void setFirst(Boolean first) {
        this.first = first;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    private ArrayList<ZhibaoObject> zhibolist;

    /**
     * Stores the context and application and inflates the list layout. It registers this object
     * for refresh and item clicks, starts loading page one, and returns the inflated layout.
     */
    public View getLayoutInflater(Context context) {
        this.mContexts = context;
        app = (MyApplaction) context.getApplicationContext();
        layoutInflaters = LayoutInflater.from(context);
        utils = new Utils();
        p = new PrintString();
        view = layoutInflaters.inflate(R.layout.common_type1_layout, null);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        lv_tp1 = (ListView) view.findViewById(R.id.lv_common_tp1);
        formatDateTime = new FormatDateTime();
        lv_tp1.setOnItemClickListener(this);
        //初始化页面
        initdata(false);
        // This runs right after the request is sent, and a successful reply later replaces the
        // list with the parsed page.
        zhibolist = new ArrayList<>();
        if (view != null) {
            return view;
        }
        initNoMoreData();
        return footer;
    }

    private void initdata(final Boolean type) {
        OkHttpUtils.get(app.getApiLocation() + "/zhibo/list?pageSize=" + limit +
                "&currentPage=" + pages +
                "&type=" + cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Drops the footer left by an earlier short page. A refresh that returns a
                        // full page then shows no footer, and a short one adds a fresh footer.
                        lv_tp1.removeFooterView(footer);
                        ResObject resObject = utils.IsDataList(s);
                        if (resObject.getIshave()) {
                            zhibolist = (ArrayList<ZhibaoObject>) JSON.parseArray(resObject.getData().toString(), ZhibaoObject.class);
                            // With limit 10, a reply of 10 items sets ismorepage and moves pages
                            // from 1 to 2. A reply of 4 items ends paging and adds the footer,
                            // leaving pages at 1.
                            if (zhibolist.size() < limit) {
                                ismorepage = false;
                                initNoMoreData();
                            } else {
                                ismorepage = true;
                                pages++;
                            }
                            // A new adapter is set on each reload, so the list shows the replaced
                            // data from its first row.
                            myAdapterXian = new MyAdapterXian();
                            lv_tp1.setAdapter(myAdapterXian);
                            // type is true for the call from onRefresh, which must close the pull
                            // gesture and confirm the update.
                            if (type) {
                                mRefreshLayout.refreshFinish(true);
                                myToast("更新成功");
                            }
                        } else {
                            Toast.makeText(mContexts, resObject.getMessage(), Toast.LENGTH_SHORT).show();
                            if (type) mRefreshLayout.refreshFinish(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        myToast("数据加载失败");
                        if (type) mRefreshLayout.refreshFinish(false);
                    }
                });
    }

    private void initNoMoreData() {
        footer = LayoutInflater.from(mContexts).inflate(R.layout.no_moredata, null);
        lv_tp1.addFooterView(footer);
    }

    /**
     * Appends the next page to zhibolist. The query uses getApi, while initdata uses
     * getApiLocation; both filter by type.
     */
    private void initPage() {
        OkHttpUtils.get(app.getApi() + "/zhibo/list?pageSize=" + limit +
                "&currentPage=" + pages +
                "&type=" + cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResObject resObject = utils.IsDataList(s);
                        if (resObject.getIshave()) {
                            ArrayList<ZhibaoObject> nextPage = (ArrayList<ZhibaoObject>) JSON.parseArray(resObject.getData(), ZhibaoObject.class);
                            //判断是否加载到最大页数，第一页也有可能
                            if (nextPage.size() < limit) {
                                ismorepage = false;
                                initNoMoreData();
                            } else {
                                ismorepage = true;
                                pages++;
                            }
                            // New entries are appended after those already shown, so earlier rows
                            // keep their positions.
                            for (int i = 0; i < nextPage.size(); i++) {
                                zhibolist.add(nextPage.get(i));
                            }

                            // The adapter was set by the successful initdata that turned
                            // ismorepage on.
                            myAdapterXian.notifyDataSetChanged();
                            // Ends the pull-up gesture; ismorepage decides whether the next pull
                            // sends a request.
                            mRefreshLayout.loadMoreFinish(true);
                        } else {
                            Toast.makeText(mContexts, resObject.getMessage(), Toast.LENGTH_SHORT).show();
                            mRefreshLayout.loadMoreFinish(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        myToast("数据加载失败");
                        mRefreshLayout.loadMoreFinish(false);
                    }
                });
    }

    private void myToast(String content) {
        Toast.makeText(mContexts, content, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // After the 500 ms delay, pages goes back to 1 so initdata fetches the first page again
        // and rebuilds the list.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages = 1;
                initdata(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                // With no further pages, the gesture closes at once with a toast and no request is
                // sent.
                if (!ismorepage) {
                    myToast("没有更多数据");
                    mRefreshLayout.loadMoreFinish(true);
                } else {
                    initPage();
                }
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position;
        // ListView counts a header as position 0, so position 1 maps to index 0 when a header
        // exists.
        if (lv_tp1.getHeaderViewsCount() > 0) {
            index = position - 1;
        }
        // Any exception from the lookup or from starting the activity is caught and only printed.
        try {
            Articles article = articles.get(index);
            Intent intent = utils.getArticleType(mContexts, article);
            mContexts.startActivity(intent);
        } catch (Exception e) {
            System.out.println("超出限制");
        }

    }


    private class MyAdapterXian extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows zhibolist, so the list must be replaced or extended before
            // setAdapter or notifyDataSetChanged.
            return zhibolist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row, and convertView is not reused.
            View view = LayoutInflater.from(mContexts).inflate(R.layout.zhibo_item, null);
            ImageView zhibo_img = (ImageView) view.findViewById(R.id.zhibo_img);
            TextView zhibo_pub = (TextView) view.findViewById(R.id.zhibo_pub);
            TextView zhibo_title = (TextView) view.findViewById(R.id.zhibo_title);

            zhibo_pub.setText(zhibolist.get(position).getPublisher());
            zhibo_title.setText(zhibolist.get(position).getTitle());

            // The cover path is appended to the application's image base URL. demobg shows while
            // loading and on failure, and fit scales the image to the ImageView's size.
            Picasso.with(mContexts)
                    .load(app.getImgurl() + zhibolist.get(position).getCoverImageUrl())
                    .placeholder(R.mipmap.demobg)
                    .error(R.mipmap.demobg)
                    .fit()
                    .into(zhibo_img);

            // position is final, so a click opens the URL of the row the view was built for, with
            // a fixed title extra.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContexts, WebView_video_Activity.class);
                    intent.putExtra("url", zhibolist.get(position).getUrl());
                    intent.putExtra("title", "直播");
                    mContexts.startActivity(intent);
                }
            });
            return view;
        }
    }

}
