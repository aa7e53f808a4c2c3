/*
 * Builds a pull-to-refresh grid of articles for one column and hands it to the caller as a View
 * from getLayoutInflater, instead of going through the Activity lifecycle. getLayoutInflater sets
 * up shared helpers and sends the first page request. initdata replaces the whole list and
 * adapter, while initLoadmore appends to the same list and notifies the existing adapter. Both
 * read and update the pages counter and the ismorepage flag, which onRefresh resets and onLoadMore
 * checks. Tapping a cell opens that article's link in a web view activity.
 */
package com.mideza.www.client.activity.Lvyou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.WebView_All_Activity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.BeanGl.ServerObject;
import com.mideza.www.client.utils.ExeRegex;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ChuxingContent extends Activity implements PullToRefreshLayout.OnRefreshListener {
    private GridView lv_tp1;

    private ArrayList<Articles> articles;

    /**
     * Page number for the next request; it starts at 1 and only moves forward after a full page
     * arrives.
     */
    private int pages = 1;
    /**
     * Page size, read from the application in getLayoutInflater; a response shorter than this
     * marks the last page.
     */
    private int limit;
    /**
     * Each successful response sets this: true after a full page, false after a short one.
     */
    private boolean ismorepage = false;

    private Myadapter myadapter;

    private PullToRefreshLayout mRefreshLayout;
    private View view, footer;
    private Context mContexts;
    private MyApplaction app;
    private StringToObject toObj;
    private Utils utils;
    private ExeRegex exeRegex;
    private ArrayList<ServerObject> studylist;
    private String TAG = "ServerPage.clss";
    private FormatDateTime formatDateTime;

    /**
     * Sent as columnId in every list request; it must be set before getLayoutInflater, which
     * requests the first page at once, or the query carries the text null.
     */
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Takes the caller's context, builds the grid and starts loading page pages; the returned view
     * fills in later, when the response arrives.
     */
    public View getLayoutInflater(Context mContexts) {
        this.mContexts = mContexts;
        app = (MyApplaction) mContexts.getApplicationContext();
        utils = new Utils();
        limit = app.getPagelimit();
        toObj = new StringToObject();
        exeRegex = new ExeRegex();

        // Inflated without a parent, so the caller decides where the view is attached.
        view = LayoutInflater.from(mContexts).inflate(R.layout.common_gridview_layout, null);

        mRefreshLayout = (PullToRefreshLayout) view
                .findViewById(R.id.pullToRefreshLayout_common);

        mRefreshLayout.setOnRefreshListener(this);
        lv_tp1 = (GridView) view.findViewById(R.id.common_gv);

        formatDateTime = new FormatDateTime();

        // Stays empty until the first successful response replaces it.
        articles = new ArrayList<Articles>();
        initdata(false);
        return view;
    }

    private void initNoMoreData() {
        footer = LayoutInflater.from(mContexts).inflate(
                R.layout.no_moredata, null);
    }

    /**
     * Fetches page pages and swaps in a fresh list and adapter; type is true only for a
     * pull-to-refresh, which also ends the refresh animation and shows a toast.
     */
    private void initdata(final Boolean type) {
        OkHttpUtils.get(app.getApiLocation() + "/cms/article/list?pageSize=" + limit + "&currentPage=" + pages + "&columnId=" + cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResObject resObject = utils.IsPageList(s);
                        if (resObject.getIshave()) {
                            // This replaces the list rather than appending, so a refresh drops
                            // every earlier page.
                            articles = (ArrayList<Articles>) JSON.parseArray(resObject.getData().toString(), Articles.class);
                            // With limit 10, a 10-item page sets ismorepage and moves pages from 1
                            // to 2; a 7-item page clears ismorepage and leaves pages at 1.
                            if (articles.size() < limit) {
                                ismorepage = false;
                                initNoMoreData();
                            } else {
                                ismorepage = true;
                                pages++;
                            }
                            myadapter = new Myadapter();
                            lv_tp1.setAdapter(myadapter);
                            if (type) {
                                mRefreshLayout.refreshFinish(true);
                                Toast.makeText(mContexts, "更新成功", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A server-reported failure keeps the old list and page counter.
                            Toast.makeText(mContexts, resObject.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        utils.toast(mContexts, "数据加载失败");
                    }
                });
    }

    /**
     * Appends the next page to the list; it relies on myadapter having been created by a
     * successful initdata, which alone enables load-more.
     */
    private void initLoadmore() {
        OkHttpUtils.get(app.getApiLocation() + "/cms/article/list?pageSize=" + limit + "&currentPage=" + pages + "&columnId=" + cid).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResObject resObject = utils.IsPageList(s);
                        if (resObject.getIshave()) {
                            // Each new item is appended to the same articles list the adapter
                            // reads from.
                            ArrayList<Articles> articleses = (ArrayList<Articles>) JSON.parseArray(resObject.getData().toString(), Articles.class);
                            for (int i = 0; i < articleses.size(); i++) {
                                articles.add(articleses.get(i));
                            }
                            // a short page means the last page was reached
                            if (articleses.size() < limit) {
                                ismorepage = false;
                            } else {
                                ismorepage = true;
                                pages++;
                            }
                            // The adapter reads articles directly, so notifying it is enough to
                            // show the appended rows.
                            myadapter.notifyDataSetChanged();
                            mRefreshLayout.loadMoreFinish(true);
                            Toast.makeText(mContexts, "加载成功", Toast.LENGTH_SHORT).show();
                        } else {
                            mRefreshLayout.loadMoreFinish(false);
                            Toast.makeText(mContexts, resObject.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mRefreshLayout.loadMoreFinish(false);
                        utils.toast(mContexts, "数据加载失败");
                    }
                });

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Waits 500 ms, then restarts from page 1 so initdata replaces the whole list.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages = 1;
                initdata(true);
                mRefreshLayout.refreshFinish(true);
            }
        }, 500);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Before a first page and once a short page has been seen, load-more only shows a toast
        // and sends no request until a full page sets ismorepage again.
        if (ismorepage == true) {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLoadmore();
                }
            }, 500);
        } else {
            mRefreshLayout.loadMoreFinish(false);
            Toast.makeText(mContexts, "全部加载完毕", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads rows straight from the articles field, so it shows whatever list initdata or
     * initLoadmore last left there.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call; the recycled view passed in is not reused.
            View v = LayoutInflater.from(mContexts).inflate(R.layout.user_link_items_layout, null);
            TextView txt = (TextView) v.findViewById(R.id.user_link_items_name);
            ImageView img = (ImageView) v.findViewById(R.id.user_link_items_img);

            View bottom = v.findViewById(R.id.user_link_bottom_line);
            View right = v.findViewById(R.id.user_link_right_line);

            // Both divider lines are hidden for grid cells.
            bottom.setVisibility(View.GONE);
            right.setVisibility(View.GONE);

            txt.setText(articles.get(i).getTitle());

            // The image URL is the app's image base plus the article's cover path; defaultbg is
            // shown if the load fails, and fit sizes the image to the ImageView.
            Picasso.with(mContexts).load(app.getImgurl() + articles.get(i).getCoverImageUrl())
                    .error(R.drawable.defaultbg).fit().into(img);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a non-null, non-empty href opens the web view, with url and title
                    // extras; otherwise a toast says there is no link.
                    if (articles.get(i).getHref() != null && !articles.get(i).getHref().toString().equals("")) {
                        Intent actIntent = new Intent(mContexts, WebView_All_Activity.class);
                        actIntent.putExtra("url", articles.get(i).getHref());
                        actIntent.putExtra("title", articles.get(i).getTitle());
                        mContexts.startActivity(actIntent);
                    } else {
                        Toast.makeText(mContexts, "无可用链接", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return v;
        }
    }

}
