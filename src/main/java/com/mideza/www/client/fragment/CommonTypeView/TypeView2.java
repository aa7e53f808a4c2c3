/*
 * Builds a news list view for one root column, backed by a paged article request, even though the
 * class extends Activity and is used here as a view helper. getLayoutInflater inflates the list
 * and a header row, wires pull-to-refresh and item clicks, then initdata fetches the first page.
 * initdata replaces the article list and the adapter, while initPage appends later pages to the
 * same list. Both parse the response with fastjson and share pages, ismorepage, articles and
 * newsAdapter. setCid must come before getLayoutInflater, because the first request builds its URL
 * from cid.
 */
package com.mideza.www.client.fragment.CommonTypeView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Learn.Learning_WebView_Activity;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;
import com.mideza.www.client.activity.news.CommonNewsActivity;
import com.mideza.www.client.activity.news.ImageViewActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.adaper.CommonNewImageAdapter;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.SubColumnInfo;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class TypeView2 extends Activity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private MyApplaction app;
    private Context mContexts;
    private View view;
    private View header;
    private LayoutInflater layoutInflaters;
    private ListView lv_common_tp2_header;
    private int limit = 10;     //每页条数
    /**
     * Holds the page the next request asks for. After a full first page it is already 2, which is
     * the page initPage then fetches.
     */
    private int pages = 1;      //页码
    /**
     * Set from the size of the last page received and read by onLoadMore to decide whether to
     * request another page.
     */
    private boolean ismorepage = false;
    /**
     * Sent as rootColumnId in both list requests.
     */
    private String cid;
    private PullToRefreshLayout mRefreshLayout;
    private ListView lv_common_tp2;
    private FormatDateTime formatDateTime;
    /**
     * Replaced by initdata, appended to by initPage, and indexed by onItemClick after the header
     * offset is removed.
     */
    private ArrayList<Articles> articles;
    private CommonNewImageAdapter newsAdapter;
    private ArrayList<SubColumnInfo> subColumnInfos;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Overloads Activity's no-argument getLayoutInflater. The cast requires the context's
     * application object to be a MyApplaction, otherwise a ClassCastException is thrown. The
     * header is inflated once here and reused on every reload.
     */
    public View getLayoutInflater(Context mContexts, LayoutInflater inflater, ViewGroup container) {
        this.mContexts = mContexts;
        app = (MyApplaction) mContexts.getApplicationContext();
        layoutInflaters = inflater;
        view = layoutInflaters.inflate(R.layout.common_type2_layout, container, false);
        header = layoutInflaters.inflate(R.layout.common_type2_header_layout, container, false);
        mRefreshLayout = view.findViewById(R.id.pullToRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        lv_common_tp2 = view.findViewById(R.id.lv_common_tp2);
        formatDateTime = new FormatDateTime();
        lv_common_tp2.setOnItemClickListener(this);
        // false means the first load neither shows the success toast nor finishes a refresh
        // spinner that was never started.
        initdata(false);
        return view;
    }

    /**
     * Loads page `pages` again, replacing the list and the adapter. type is true only for
     * pull-to-refresh, and only then is the refresh spinner finished (also on failure) and a toast
     * shown.
     */
    private void initdata(final Boolean type) {
        OkHttpUtils
                .get(app.getApi() + "/cms/article/list?pageSize=" + limit + "&currentPage=" + pages + "&rootColumnId=" + cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Starts empty, so a missing "list" array counts as zero articles in the
                        // size check below.
                        articles = new ArrayList<>();
                        JSONObject data = JSON.parseObject(s).getJSONObject("data");
                        if (data != null && !data.toString().equals("")) {
                            JSONObject page = data.getJSONObject("page");
                            if (page != null && !page.toString().equals("")) {
                                JSONArray arr = page.getJSONArray("list");
                                if (arr != null && !arr.toString().equals("")) {
                                    articles = (ArrayList<Articles>) JSON.parseArray(arr.toString(), Articles.class);
                                }
                                // With limit 10, a page of 10 sets ismorepage true and moves pages
                                // from 1 to 2. A page of 4 sets it false and leaves pages at 1.
                                if (articles.size() < limit) {       //在总页数超出当前页后防止刷新更多时再次调用
                                    ismorepage = false;
                                } else {
                                    ismorepage = true;
                                    pages++;
                                }
                                // A new adapter is built each time, so a refresh drops any pages
                                // appended by initPage.
                                newsAdapter = new CommonNewImageAdapter(mContexts, articles, layoutInflaters);
                                lv_common_tp2.setAdapter(newsAdapter);
                                if (type) {
                                    mRefreshLayout.refreshFinish(true);
                                    myToast("更新成功");
                                }
                            } else {
                                myToast("数据解析失败");
                                if (type) mRefreshLayout.refreshFinish(false);
                            }
                            // Sub-columns are read whenever data exists, even when "page" is
                            // missing, so the header is rebuilt on that path too.
                            JSONArray arrs = data.getJSONArray("subColumnInfoList");
                            subColumnInfos = new ArrayList<>();
                            if (arrs != null && !arrs.toString().equals("")) {
                                subColumnInfos = (ArrayList<SubColumnInfo>) JSON.parseArray(arrs.toString(), SubColumnInfo.class);
                            }
                            formatHeader();
                            // Removing before adding keeps repeated loads from stacking several
                            // copies of the same header on the list.
                            lv_common_tp2.removeHeaderView(header);
                            lv_common_tp2.addHeaderView(header);
                        } else {
                            myToast("数据解析失败");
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

    /**
     * Clears the header box and adds one item per sub-column. Each item gets width 0 and weight 1,
     * so the items share the row evenly; four sub-columns take a quarter each.
     */
    private void formatHeader() {
        LinearLayout ll_box = header.findViewById(R.id.common_type2_ll_box);
        ll_box.removeAllViews();
        for (int i = 0; i < subColumnInfos.size(); i++) {
            View v = layoutInflaters.inflate(R.layout.common_type2_header_items_layout, null);
            ImageView icon = v.findViewById(R.id.type2_header_img1);
            TextView nameView = v.findViewById(R.id.type2_header_txt1);
            nameView.setText(subColumnInfos.get(i).getName());
            // The icon URL is the app's image base joined with the sub-column's icon path.
            // defaultbg shows while loading and on failure.
            Picasso.with(mContexts)
                    .load(app.getImgurl() + subColumnInfos.get(i).getIcon())
                    .placeholder(R.drawable.defaultbg)
                    .error(R.drawable.defaultbg)
                    .fit()
                    .into(icon);
            // The index is copied into a final local so the click listener can use it. The
            // listener reads subColumnInfos when clicked, which matches the header because both
            // are rebuilt together.
            final int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sub-column's own news list, passing its id as cid and its name.
                    Intent intent = new Intent(mContexts, CommonNewsActivity.class);
                    intent.putExtra("cid", subColumnInfos.get(finalI).getId());
                    intent.putExtra("name", subColumnInfos.get(finalI).getName());
                    mContexts.startActivity(intent);
                }
            });
            ll_box.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Appends the next page to articles and reuses the existing adapter. It runs only after a
     * successful initdata, which alone turns ismorepage on, so articles and newsAdapter are set.
     */
    private void initPage() {
        OkHttpUtils
                .get(app.getApi() + "/cms/article/list?pageSize=" + limit + "&currentPage=" + pages + "&rootColumnId=" + cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ArrayList<Articles> arti = new ArrayList<>();
                        JSONObject data = JSON.parseObject(s).getJSONObject("data");
                        if (data != null && !data.toString().equals("")) {
                            JSONObject page = data.getJSONObject("page");
                            if (page != null && !page.toString().equals("")) {
                                JSONArray arr = page.getJSONArray("list");
                                if (arr != null && !arr.toString().equals("")) {
                                    arti = (ArrayList<Articles>) JSON.parseArray(arr.toString(), Articles.class);
                                }
                                // ismorepage is not set true here because this method runs only
                                // while it is already true. A full page of 10 just advances pages,
                                // and a short page stops further loads.
                                if (arti.size() < limit) {       //在总页数超出当前页后防止刷新更多时再次调用
                                    ismorepage = false;
                                } else {
                                    pages++;
                                }
                                // The new page is appended in order to the shared list, so
                                // onItemClick positions keep lining up with the adapter rows.
                                for (int i = 0; i < arti.size(); i++) {
                                    articles.add(arti.get(i));
                                }
                                newsAdapter.setmDatas(articles);
                                newsAdapter.notifyDataSetChanged();
                                // The load-more spinner is finished on success, and as failed on
                                // the error and parse-failure paths.
                                mRefreshLayout.loadMoreFinish(true);

                            } else {
                                myToast("数据解析失败");
                                mRefreshLayout.loadMoreFinish(false);
                            }
                        } else {
                            myToast("数据解析失败");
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

    /**
     * Short toast shown on the context passed to getLayoutInflater.
     */
    private void myToast(String info) {
        Toast.makeText(mContexts, info, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The reload waits 500 ms. pages is reset to 1 inside the runnable so the request starts
        // again from the first page.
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
                // When there is nothing more to load, the spinner is still finished as a success,
                // so the layout leaves its loading state.
                if (!ismorepage) {      //上次返回不足一页时不再加载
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
        // The header is added after every load that has data, so list positions are shifted by
        // one. Tapping the first article gives position 1, which becomes 0.
        if (lv_common_tp2.getHeaderViewsCount() > 0) {
            position -= 1;
        }
        // The header itself gives 0, which becomes -1, and the method returns without opening
        // anything.
        if (position < 0) {     //点击的是头部
            return;
        }
        // A non-empty href opens the link in the web view and takes priority over type; a missing
        // href counts as empty.
        if (articles.get(position).getHref() != null && !articles.get(position).getHref().toString().equals("")) {
            Intent intent = new Intent(mContexts, Learning_WebView_Activity.class);
            intent.putExtra("iurl", articles.get(position).getHref().toString());
            intent.putExtra("webname", "新闻详情");
            mContexts.startActivity(intent);
        } else {
            // Type 2 opens the same detail screen as type 0, adding the extra type "video". Any
            // other value only shows a toast.
            switch (articles.get(position).getType()) {
                case 0:     //普通文章
                    Intent intent01 = new Intent(mContexts, ArticleDetailsActivity.class);
                    intent01.putExtra("cid", articles.get(position).getId());
                    mContexts.startActivity(intent01);
                    break;
                case 1:     //图片模式
                    Intent intent02 = new Intent(mContexts, ImageViewActivity.class);
                    intent02.putExtra("cid", articles.get(position).getId());
                    mContexts.startActivity(intent02);
                    break;
                case 2:     //视频模式
                    Intent intent03 = new Intent(mContexts, ArticleDetailsActivity.class);
                    intent03.putExtra("cid", articles.get(position).getId());
                    intent03.putExtra("type", "video");
                    mContexts.startActivity(intent03);
                    break;
                default:
                    myToast("未知文章..");
                    break;
            }
        }
    }
}
