/*
 * Builds a pull-to-refresh list of articles for one column, hands it to the caller as a View from
 * getLayoutInflater, and lays out each row according to typename. initdata loads page pages and
 * replaces both the list and the adapter. initPage appends the next page. Both share pages,
 * ismorepage and a no-more-data footer, which is removed before each successful load and added
 * again after a short page. onRefresh resets paging and onLoadMore is gated on ismorepage. Taps
 * reach either the row's own listener or onItemClick, and both open an article screen.
 */
package com.mideza.www.client.activity.Lvyou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.mideza.www.client.R;
import com.mideza.www.client.activity.news.ArticleDetails2Activity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Articles;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class JingdianContent extends Activity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private ListView lv_tp1;

    private ArrayList<Articles> articles;

    /**
     * Fixed page size; a response with fewer items marks the last page.
     */
    private int limit = 10;
    private int pages = 1;
    /**
     * Checked by onLoadMore when its delayed task runs; any short page clears it and a full first
     * page sets it again.
     */
    private boolean ismorepage = true;

    private MyJingdianAdapter newAdapter;

    private PullToRefreshLayout mRefreshLayout;
    private View view, footer;
    private Context mContexts;
    private MyApplaction app;
    private Utils utils;
    private String TAG = "TypeView1.clss";
    private FormatDateTime formatDateTime;

    /**
     * Sent as columnId in every request; it must be set before getLayoutInflater, which requests
     * the first page immediately.
     */
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Chooses the row layout in getTypeView and the target screen on tap; it must be set before
     * any row is drawn, because both call methods on it and a null value throws
     * NullPointerException.
     */
    private String typename;

    public void setTypename(String typename) {
        this.typename = typename;
    }

    private PrintString p;

    /**
     * Inflates against the given parent without attaching to it, so the parent's layout parameters
     * apply when the caller adds the view; then requests the first page.
     */
    public View getLayoutInflater(Context mContexts, ViewGroup viewGroup) {
        this.mContexts = mContexts;
        app = (MyApplaction) mContexts.getApplicationContext();
        utils = new Utils();
        p = new PrintString();

        view = LayoutInflater.from(mContexts).inflate(R.layout.common_type1_layout, viewGroup, false);

        mRefreshLayout = (PullToRefreshLayout) view
                .findViewById(R.id.pullToRefreshLayout);

        mRefreshLayout.setOnRefreshListener(this);

        lv_tp1 = (ListView) view.findViewById(R.id.lv_common_tp1);

        formatDateTime = new FormatDateTime();

        lv_tp1.setOnItemClickListener(this);

        articles = new ArrayList<Articles>();
        initdata(false);
        return view;
    }

    private void initdata(final Boolean type) {
        String url = app.getApiLocation() + "/cms/article/list?pageSize=" + limit + "&currentPage=" + pages + "&columnId=" + cid;
        System.out.println(url);
        OkHttpUtils.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        final ResObject resObject = utils.IsPageList(s);
                        if (resObject.getIshave()) {
                            // Removing the footer first keeps a refresh from stacking a second
                            // no-more-data footer under the list.
                            lv_tp1.removeFooterView(footer);
                            // Replaces the list, so a refresh drops every page that was appended
                            // before.
                            articles = (ArrayList<Articles>) JSON.parseArray(resObject.getData().toString(), Articles.class);
                            // With limit 10, a 10-item page moves pages from 1 to 2 for the next
                            // load-more; a 6-item page clears ismorepage, adds the footer and
                            // leaves pages at 1.
                            if (articles.size() < limit) {
                                ismorepage = false;
                                initNoMoreData();
                            } else {
                                ismorepage = true;
                                pages++;
                            }
                            newAdapter = new MyJingdianAdapter();
                            lv_tp1.setAdapter(newAdapter);
                            if (type) {
                                mRefreshLayout.refreshFinish(true);
                                myToast("更新成功");
                            }
                        } else {
                            Toast.makeText(mContexts, resObject.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        myToast("数据加载失败");
                    }
                });
    }

    /**
     * Each call inflates a new footer and keeps it in footer, so the next removeFooterView call
     * removes this same view.
     */
    private void initNoMoreData() {
        footer = LayoutInflater.from(mContexts).inflate(
                R.layout.no_moredata, null);
        lv_tp1.addFooterView(footer);
    }

    /**
     * Appends page pages to articles and refreshes the existing adapter; it only runs from
     * onLoadMore while ismorepage is true, so a full page just advances pages.
     */
    private void initPage() {
        OkHttpUtils.get(app.getApiLocation() + "/cms/article/list?pageSize=" + limit + "&currentPage=" + pages + "&columnId=" + cid).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResObject resObject = utils.IsPageList(s);
                        if (resObject.getIshave()) {
                            lv_tp1.removeFooterView(footer);
                            ArrayList<Articles> articleses = (ArrayList<Articles>) JSON.parseArray(resObject.getData().toString(), Articles.class);
                            if (articleses.size() < limit) {
                                ismorepage = false;
                                initNoMoreData();
                            } else {
                                pages++;
                            }
                            // New items are appended to the list the adapter already reads.
                            for (int i = 0; i < articleses.size(); i++) {
                                articles.add(articleses.get(i));
                            }
                            newAdapter.notifyDataSetChanged();
                            mRefreshLayout.loadMoreFinish(true);
                        } else {
                            // A server-reported failure keeps the current list and page number.
                            myToast(resObject.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        myToast("数据加载失败");
                    }
                });
    }

    private void myToast(String msg) {
        Toast.makeText(mContexts, msg, Toast.LENGTH_SHORT).show();
    }

    private Dialog mDailog;

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // After 500 ms restarts at page 1; initdata(true) ends the refresh animation only on
        // success.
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
        // The flag is read inside the delayed task, so it reflects any response that arrived
        // during the 500 ms wait.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ismorepage == false) {
                    myToast("没有更多数据");
                    mRefreshLayout.loadMoreFinish(true);
                } else {
                    initPage();
                }
            }
        }, 500);
    }

    /**
     * Message code 1 closes mDailog through Loadding.closeDialog; any other code does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Loadding.closeDialog(mDailog);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the position past a header view; with one header, list position 3 maps to
        // articles index 2.
        if (lv_tp1.getHeaderViewsCount() > 0) {
            position--;
        }
        // A position beyond the list, such as the footer at index articles.size(), makes
        // articles.get throw; the exception is caught here, so the tap only prints a line.
        try {
            Articles article = articles.get(position);
            Intent intent = utils.getArticleType(mContexts, article);
            mContexts.startActivity(intent);
        } catch (Exception e) {
            System.out.println("超出限制");
        }

    }

    /**
     * Rows come from getTypeView and read articles by position, so notifyDataSetChanged after an
     * append is enough to show the new page.
     */
    private class MyJingdianAdapter extends BaseAdapter {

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

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View v = getTypeView(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Types other than lvyou and chuxing (compared after trimming) open
                    // ArticleDetails2Activity with the type and the article id; for those two,
                    // utils.getArticleType builds the intent from the article.
                    if (!typename.trim().toString().equals("lvyou")
                            && !typename.trim().toString().equals("chuxing")) {
                        Intent actIntent = new Intent(mContexts, ArticleDetails2Activity.class);
                        actIntent.putExtra("type", typename);
                        actIntent.putExtra("aid", articles.get(i).getId());
                        mContexts.startActivity(actIntent);
                    } else {
                        Intent intent = utils.getArticleType(mContexts, articles.get(i));
                        mContexts.startActivity(intent);
                    }
                }
            });
            return v;
        }
    }

    /**
     * Inflates a new row on every call and fills it according to typename: jingdian shows title,
     * summary and cover; jiudian adds the address; any other value uses the lvyou layout with a
     * formatted creation date and a view count. The comparison here is exact, without the trimming
     * used on tap.
     */
    public View getTypeView(int i) {
        View view = null;
        if (typename.equals("jingdian")) {
            view = LayoutInflater.from(mContexts).inflate(R.layout.jingdian_item_layout, null);
            ImageView img = (ImageView) view.findViewById(R.id.jingdian_item_img);
            TextView title = (TextView) view.findViewById(R.id.jingdian_item_title);
            TextView desc = (TextView) view.findViewById(R.id.jingdian_item_desc);
            title.setText(articles.get(i).getTitle());
            desc.setText(articles.get(i).getSummary());
            // The default background shows while the cover loads and stays if the load fails; the
            // URL is the app's image base plus the cover path.
            Picasso.with(mContexts).load(app.getImgurl() + articles.get(i).getCoverImageUrl()).placeholder(R.drawable.defaultbg)
                    .error(R.drawable.defaultbg).fit().into(img);
        } else if (typename.equals("jiudian")) {
            view = LayoutInflater.from(mContexts).inflate(R.layout.jiudian_item_layout, null);
            ImageView img = (ImageView) view.findViewById(R.id.jiudian_item_img);
            TextView title = (TextView) view.findViewById(R.id.jiudian_item_title);
            TextView desc = (TextView) view.findViewById(R.id.jiudian_item_desc);
            TextView address = (TextView) view.findViewById(R.id.jiudian_item_address_txt);
            title.setText(articles.get(i).getTitle());
            desc.setText(articles.get(i).getSummary());
            address.setText(articles.get(i).getAddress());
            Picasso.with(mContexts).load(app.getImgurl() + articles.get(i).getCoverImageUrl()).placeholder(R.drawable.defaultbg)
                    .error(R.drawable.defaultbg).fit().into(img);
        } else {
            view = LayoutInflater.from(mContexts).inflate(R.layout.lvyou_item_layout, null);
            ImageView img = (ImageView) view.findViewById(R.id.lvyou_item_img);
            TextView title = (TextView) view.findViewById(R.id.lvyou_item_title);
            TextView time = (TextView) view.findViewById(R.id.lvyou_item_time);
            TextView browser = (TextView) view.findViewById(R.id.lvyou_item_count);
            title.setText(articles.get(i).getTitle());
            // The creation date is formatted by Utils.timeformat in its dot style, and the view
            // count is followed by a fixed suffix.
            time.setText(Utils.timeformat(articles.get(i).getCreateDate(), "dot"));
            browser.setText(articles.get(i).getViewCount() + "浏览");
            Picasso.with(mContexts).load(app.getImgurl() + articles.get(i).getCoverImageUrl()).placeholder(R.drawable.defaultbg)
                    .error(R.drawable.defaultbg).fit().into(img);
        }
        return view;
    }
}
