/*
 * Shows the logged-in user's collected articles in a pull-to-refresh list, fetched page by page
 * from the "/cms/article/myCollects" endpoint. The fields pages, ismorepage and dblist carry
 * paging state between calls. onCreate loads page 1, pull-to-refresh resets pages to 1 and
 * reloads, and load-more appends the next page only while ismorepage is true. The inner adapter
 * reads dblist directly, so every load either replaces it and sets a new adapter, or appends to it
 * and notifies the existing one.
 */
package com.mideza.www.client.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.ShouCangDbs;
import com.mideza.www.client.utils.bean.StringToObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Listens to its own back button and to the pull layout's refresh and load-more gestures.
 */
public class UserShoucangActivity extends AppCompatActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private final static String TAG = UserShoucangActivity.class.getSimpleName();
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.pullToRefreshLayout_common)
    PullToRefreshLayout pull;
    @BindView(R.id.common_lv)
    ListView lv;
    /**
     * Accumulated rows; replaced on a first or refresh load and appended to on load-more. The
     * adapter reads it directly.
     */
    private ShouCangDbs dblist;
    private MyAdapter myAdapter;
    private MyApplaction app;
    private Utils utils;
    private StringToObject strToObj;
    /**
     * 1-based page number for the next request; it advances only after a full page arrives.
     */
    private int pages = 1;
    /**
     * True once a first page arrived and while the last page was full; load-more checks it before asking the server again.
     */
    private Boolean ismorepage = false;
    /**
     * "No more data" footer; a new one is inflated each time it is shown.
     */
    private View footer;
    /**
     * Page size sent to the server and also the threshold that decides whether another page may
     * exist.
     */
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);
        ButterKnife.bind(this);
        app = (MyApplaction) getApplication();
        // Read before initdata, because both the URL and the full-page test use it.
        limit = app.getPagelimit();
        utils = new Utils();
        utils.hidewindowtop(getWindow());
        pull.setOnRefreshListener(this);
        strToObj = new StringToObject();
        initView();
        // First load, neither refresh nor load-more, so neither pull-finish call runs.
        initdata(false, false);
    }

    /***
     * 初始化View
     * */
    private void initView() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("我的收藏");
    }

    /***
     * 获取列表
     * @param ispagemore 是否是加载
     */
    private void initdata(final Boolean isRefresh, final Boolean ispagemore) {
        // For example, with limit 10 on the first load this asks for pageSize=10&currentPage=1 for
        // the current user's id.
        String url = app.getApi() + "/cms/article/myCollects?userId=" + app.getUsers().getId() + "&pageSize=" + limit + "&currentPage=" + pages;
        utils.out(TAG, url);
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (JSON.parseObject(s).getBoolean("success")) {
                    if (!ispagemore) {
                        // Removes the footer left by an earlier load before the new page decides
                        // again, so refreshes do not stack footers.
                        lv.removeFooterView(footer);
                        dblist = strToObj.shoucanglist(s);
                        // With limit 10, exactly 10 rows move pages to 2 and allow load-more; 7
                        // rows mean this was the last page and the footer is added.
                        if (dblist.getList().size() == limit) {
                            pages++;
                            ismorepage = true;
                        } else {
                            ismorepage = false;
                            initNoMoreData();
                        }
                        // A new adapter is set only after dblist is assigned, so getCount never
                        // reads an unassigned list.
                        myAdapter = new MyAdapter();
                        lv.setAdapter(myAdapter);
                        if (isRefresh) {
                            pull.refreshFinish(true);
                            utils.toast(getBaseContext(), "更新成功");
                        }
                    } else {
                        ShouCangDbs shoucang = strToObj.shoucanglist(s);
                        // Appends the new page's rows in order after the rows already shown.
                        for (int i = 0; i < shoucang.getList().size(); i++) {
                            dblist.getList().add(shoucang.getList().get(i));
                        }
                        // Same full-page rule as the first load: a short page stops further
                        // requests, but no footer is added on this path.
                        if (shoucang.getList().size() == limit) {
                            pages++;
                            ismorepage = true;
                        } else {
                            ismorepage = false;
                        }
                        myAdapter.notifyDataSetChanged();
                        pull.loadMoreFinish(true);
                    }
                } else {
                    // On failure the list is left as it was, and only the gesture that started the
                    // load is finished as unsuccessful.
                    utils.toast(getApplicationContext(), "数据加载失败");
                    if (ispagemore) {
                        pull.loadMoreFinish(false);
                    } else if (isRefresh) {
                        pull.refreshFinish(false);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                utils.toast(getApplicationContext(), "数据加载失败");
                if (ispagemore) {
                    pull.loadMoreFinish(false);
                } else if (isRefresh) {
                    pull.refreshFinish(false);
                }
            }
        });
    }

    /***
     * 初始化无更多数据
     * */
    private void initNoMoreData() {
        footer = getLayoutInflater().inflate(R.layout.no_moredata, null);
        lv.addFooterView(footer);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pages is reset inside the delayed task, just before the request it affects.
                pages = 1;
                initdata(true, false);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the last page was short, the gesture is finished at once and no request is
                // sent.
                if (!ismorepage) {
                    utils.toast(getBaseContext(), "没有更多数据");
                    pull.loadMoreFinish(true);
                } else {
                    initdata(false, true);
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /***
     * ListView展示
     * */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows dblist, which load-more grows in place before
            // notifyDataSetChanged.
            return dblist.getList().size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call instead of reusing the passed-in view.
            View v = getLayoutInflater().inflate(R.layout.user_shoucang_lv_items, null);
            ((TextView) v.findViewById(R.id.user_shoucang_lv_items_title)).setText(dblist.getList().get(i).getArticle().getTitle());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // i is captured per row, so each row opens the Intent returned by
                    // utils.getArticleType for its own article.
                    Intent intent = utils.getArticleType(getBaseContext(), dblist.getList().get(i).getArticle());
                    startActivity(intent);
                }
            });
            return v;
        }
    }
}
