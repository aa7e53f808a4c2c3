/*
 * Lists hot articles page by page in a pull-to-refresh list. initdata fetches the page numbered by
 * pages, with limit items, and either replaces the list and adapter or appends to them. onRefresh
 * resets to page one, and onLoadMore asks for the next page only while ismorepage holds. The page
 * counter, the article list and the end-of-data footer are shared state updated by the network
 * callback, and item clicks open the article through utils.getArticleType.
 */
package com.mideza.www.client.activity.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.adaper.CommonNewImageAdapter;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 热点资讯列表：分页加载isHot=1的文章，下拉刷新、上拉加载更多
 */
public class HotNewsActivity extends AppCompatActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private PullToRefreshLayout pull;
    private ListView lv;
    private MyApplaction app;
    private Utils utils;
    private ArrayList<Articles> articles;
    private CommonNewImageAdapter adapter;
    private View footer;
    /**
     * Next page to request, starting at 1; it advances only after a full page arrives.
     */
    private int pages = 1;
    /**
     * Page size taken from the application; it is also the threshold for deciding that the last
     * page has been reached.
     */
    private int limit;
    /**
     * Becomes false once a page shorter than limit comes back, and blocks load-more requests until
     * a full page arrives again.
     */
    private boolean ismorepage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);
        app = (MyApplaction) getApplication();
        utils = new Utils();
        limit = app.getPagelimit();
        findViewById(R.id.title_bar_img).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_bar_txt);
        title.setVisibility(View.VISIBLE);
        title.setText("热点资讯");
        View back = findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        pull = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout_common);
        pull.setOnRefreshListener(this);
        lv = (ListView) findViewById(R.id.common_lv);
        lv.setOnItemClickListener(this);
        initdata(false);
    }

    /* more=false：第一页（刷新），more=true：追加下一页 */
    private void initdata(final boolean more) {
        // Example with limit 10 and pages 2: the request asks for
        // pageSize=10&currentPage=2&isHot=1, relative to the application's API base.
        OkHttpUtils.get(app.getApi() + "/cms/article/list?pageSize=" + limit + "&currentPage=" + pages + "&isHot=1").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (JSON.parseObject(s).getBoolean("success")) {
                    ArrayList<Articles> list = new StringToObject().Articlelist(s).getList();
                    // A missing list is treated as an empty page, so the size check below ends
                    // paging instead of failing.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (more) {
                        articles.addAll(list);
                        adapter.notifyDataSetChanged();
                        pull.loadMoreFinish(true);
                    } else {
                        // The old end-of-data footer is removed first so a refresh does not stack
                        // a second one; a new footer is added below if this page is short.
                        lv.removeFooterView(footer);
                        articles = list;
                        adapter = new CommonNewImageAdapter(HotNewsActivity.this, articles, getLayoutInflater());
                        lv.setAdapter(adapter);
                        pull.refreshFinish(true);
                    }
                    // Example with limit 10: a page of 7 items marks the end, and on a first page
                    // it also shows the footer. A page of 10 advances pages, so a list whose size
                    // is an exact multiple of 10 reaches its end on the next, empty, request.
                    if (list.size() < limit) {
                        ismorepage = false;
                        // An appended page never adds the footer, so the end shows only through
                        // the toast in onLoadMore.
                        if (!more) {
                            footer = getLayoutInflater().inflate(R.layout.no_moredata, null);
                            lv.addFooterView(footer);
                        }
                    } else {
                        ismorepage = true;
                        pages++;
                    }
                } else {
                    utils.toast(getBaseContext(), "数据加载失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                utils.toast(getBaseContext(), "数据加载失败");
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page counter is reset inside the delayed task, so a refresh always restarts
                // from the first page.
                pages = 1;
                initdata(false);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ismorepage) {
                    utils.toast(getBaseContext(), "没有更多数据");
                    // The load-more gesture is finished here because no request will arrive to
                    // finish it.
                    pull.loadMoreFinish(true);
                } else {
                    initdata(true);
                }
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The index check skips the footer row, whose position equals the article count.
        if (i < articles.size()) {
            startActivity(utils.getArticleType(this, articles.get(i)));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
