/*
 * Shows the score ranking page by page in a pull-to-refresh list. The fields pages, limit and
 * ismorepage drive paging. initdata requests the page in pages, replaces the list for page one and
 * appends otherwise, and advances pages only after a full page. Refresh resets pages to one, and
 * load-more requests again only while ismorepage is true.
 */
package com.mideza.www.client.activity.Users;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.User;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 积分排名：按积分从高到低分页显示用户（名次、头像、姓名、积分）
 */
public class JifenPaimingActivity extends AppCompatActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private PullToRefreshLayout pull;
    private ListView lv;
    private MyApplaction app;
    private Utils utils;
    private ArrayList<User> users = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Next page to request, starting at 1; advanced only after a full page arrives.
     */
    private int pages = 1;
    private int limit;
    /**
     * Becomes false once a page returns fewer than limit rows, which stops load-more from
     * requesting.
     */
    private boolean ismorepage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);
        app = (MyApplaction) getApplication();
        utils = new Utils();
        limit = app.getPagelimit();
        // The shared list layout is reused with its image hidden and a text title and back button
        // shown.
        findViewById(R.id.title_bar_img).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_bar_txt);
        title.setVisibility(View.VISIBLE);
        title.setText("积分排名");
        View back = findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        pull = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout_common);
        pull.setOnRefreshListener(this);
        lv = (ListView) findViewById(R.id.common_lv);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        initdata();
    }

    /* 第一页替换列表，之后的页追加 */
    private void initdata() {
        OkHttpUtils.get(app.getApi() + "/user/scoreRanking?pageSize=" + limit + "&currentPage=" + pages).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getBoolean("success")) {
                    ArrayList<User> list = (ArrayList<User>) JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), User.class);
                    // Page one replaces the list, so a refresh does not duplicate rows.
                    if (pages == 1) {
                        users.clear();
                    }
                    users.addAll(list);
                    adapter.notifyDataSetChanged();
                    // With limit 10, a full page of 10 sets ismorepage and moves pages to 2. A
                    // page of 7 marks the end and leaves pages unchanged. If the total is an exact
                    // multiple of limit, one more request returns 0 rows and ends paging.
                    ismorepage = list.size() == limit;
                    if (ismorepage) {
                        pages++;
                    }
                } else {
                    utils.toast(getBaseContext(), jsonObject.getString("msg"));
                }
                // Both indicators are closed after any parsed response, whichever gesture started
                // the load.
                pull.refreshFinish(true);
                pull.loadMoreFinish(true);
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
                // Resetting to page one makes initdata clear the list when the response arrives.
                pages = 1;
                initdata();
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At the end of the data, the indicator is closed without any request.
                if (!ismorepage) {
                    utils.toast(getBaseContext(), "没有更多数据");
                    pull.loadMoreFinish(true);
                } else {
                    initdata();
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = getLayoutInflater().inflate(R.layout.jifen_paiming_items, null);
            // The rank shown is the position plus one, which follows the order the pages arrive
            // in.
            User user = users.get(i);
            ((TextView) v.findViewById(R.id.jifen_paiming_rank)).setText(String.valueOf(i + 1));
            ((TextView) v.findViewById(R.id.jifen_paiming_name)).setText(user.getName());
            ((TextView) v.findViewById(R.id.jifen_paiming_score)).setText(user.getScore() + "分");
            // The avatar URL is the image base plus the user's path. One placeholder covers both
            // loading and failure, and fit scales the image to the view.
            Picasso.with(JifenPaimingActivity.this).load(app.getImgurl() + user.getAvatar())
                    .placeholder(R.drawable.user_header_logout)
                    .error(R.drawable.user_header_logout)
                    .fit()
                    .into((ImageView) v.findViewById(R.id.jifen_paiming_img));
            return v;
        }
    }
}
