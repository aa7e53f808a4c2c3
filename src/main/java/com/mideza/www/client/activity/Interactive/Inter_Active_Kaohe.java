/*
 * Shows a paged, pull-to-refresh list of records fetched as JSON from a configurable URL, and
 * opens KaoheDetails for a tapped record. getLayoutInflater builds the view and starts the first
 * load. onRefresh and onLoadMore wait half a second and then call initdata, which requests a page,
 * parses it into KaoheDb and either replaces or extends xf_list for StudyAdapter. pages,
 * ismorepage, xf_list and footer carry the paging state between these calls. setUrl must come
 * before getLayoutInflater, because the first request is sent from there.
 */
package com.mideza.www.client.activity.Interactive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.KaoheDb;
import com.mideza.www.client.utils.bean.StringToObject;

import okhttp3.Call;
import okhttp3.Response;

public class Inter_Active_Kaohe  extends Activity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    private String Url;
    private Context mContexts;
    private LayoutInflater layoutInflaters;
    private MyApplaction app;
    private PrintString p;
    private StringToObject toObj;
    /**
     * Page size, read from the application; a page with fewer entries than this is treated as the
     * last one.
     */
    private int limit;
    /**
     * Number of the next page to request; it starts at 1 and advances only after a full page
     * arrives.
     */
    private int pages = 1;
    /**
     * True only after the latest page was full, and only then does load-more send a request.
     */
    private boolean ismorepage = false;
    private String TAG = "Inter_Active_Kaohe.clss";
    /**
     * All entries loaded so far; a first load or refresh replaces it, and load-more appends to it.
     */
    private KaoheDb xf_list;
    /**
     * The current "no more data" footer, removed before each successful response is applied.
     */
    private View footer;
    private StudyAdapter studyAdapter;
    private View view;
    private ListView lv_tp1;
    private PullToRefreshLayout mRefreshLayout;
    private FormatDateTime formatDateTime;
    private Utils utils;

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
     * Keeps the context and inflater, creates helpers, inflates the common list layout and wires
     * its listeners. It then requests the current page and returns the view before the response
     * arrives.
     */
    public View getLayoutInflater(Context mContexts, LayoutInflater layoutInflaters) {
        this.mContexts = mContexts;
        app = (MyApplaction) mContexts.getApplicationContext();
        this.layoutInflaters = layoutInflaters;
        p = new PrintString();
        utils=new Utils();
        limit = app.getPagelimit();
        toObj = new StringToObject();
        view = this.layoutInflaters.inflate(R.layout.common_listview_layout, null);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
        lv_tp1 = (ListView) view.findViewById(R.id.common_lv);
        formatDateTime=new FormatDateTime();

        lv_tp1.setOnItemClickListener(this);
        initdata(true);
        return view;
    }


    /**
     * type true replaces the list with the fetched page (first load or refresh); false appends it
     * to xf_list. The false branch runs only once a true load has created xf_list and studyAdapter,
     * since ismorepage starts false.
     */
    private void initdata(Boolean type) {

        // The URL is extended with '&', so Url is expected to already carry a query string.
        p.out(TAG,Url+"&pageSize="+limit+"&currentPage="+pages);

        OkHttpUtils
                .get(Url+"&pageSize="+limit+"&currentPage="+pages)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // Only the response's "success" flag decides whether the body is parsed as
                        // a page.
                        if (JSON.parseObject(s).getBoolean("success")) {
                            if (type) {
                                // Removing any earlier footer first keeps a single footer on the
                                // list when initNoMoreData adds a new one.
                                lv_tp1.removeFooterView(footer);
                                xf_list = toObj.kaohe(s);
                                // With limit 10, a first page of 10 entries sets ismorepage and
                                // moves pages to 2. A first page of 7 entries adds the footer and
                                // leaves pages at 1.
                                if (xf_list.getList().size() < limit) {
                                    ismorepage = false;
                                    initNoMoreData();
                                } else {
                                    ismorepage = true;
                                    pages = pages + 1;
                                }
                                // A new adapter is set on each replacing load, so the list shows
                                // the fresh xf_list.
                                studyAdapter = new StudyAdapter();
                                lv_tp1.setAdapter(studyAdapter);
                                mRefreshLayout.refreshFinish(true);
                            } else {
                                lv_tp1.removeFooterView(footer);
                                KaoheDb morePage = toObj.kaohe(s);
                                if (morePage.getList().size() < limit) {
                                    ismorepage = false;
                                    initNoMoreData();
                                } else {
                                    ismorepage = true;
                                    pages = pages + 1;
                                }
                                // Continuing the example, a second page of 4 entries is appended
                                // to give 14 rows, adds the footer and keeps pages at 2.
                                for (int i = 0; i <morePage.getList().size() ; i++) {
                                    xf_list.getList().add(morePage.getList().get(i));

                                }
                                studyAdapter.notifyDataSetChanged();
                                mRefreshLayout.loadMoreFinish(true);

                            }
                        } else {
                            // On a failed response the pull that asked for it is finished.
                            p.toast(mContexts, "数据加载失败");
                            if (type) mRefreshLayout.refreshFinish(false); else mRefreshLayout.loadMoreFinish(false);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        p.toast(mContexts, "数据加载失败");
                        if (type) mRefreshLayout.refreshFinish(false); else mRefreshLayout.loadMoreFinish(false);

                    }
                });

    }

    /**
     * Reads the row count and row contents from xf_list on every call, so appended entries appear
     * once notifyDataSetChanged runs.
     */
    private class StudyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return xf_list.getList().size();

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
            View v = LayoutInflater.from(mContexts).inflate
                    (R.layout.manage_kaohe_main_me_layout, null);


            TextView title= (TextView) v.findViewById(R.id.kaohe_me_title);
            TextView time= (TextView) v.findViewById(R.id.kaohe_me_time);
            TextView down= (TextView) v.findViewById(R.id.kaohe_me_down);
            title.setText(xf_list.getList().get(i).getOriginalFilename());
            time.setText(utils.timeformat(Long.valueOf(xf_list.getList().get(i).getCreateDate()),"dot"));

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContexts, KaoheDetails.class);
                    // The tapped entry is passed whole, serialized to JSON under the "data" extra.
                    intent.putExtra("data", JSON.toJSONString(xf_list.getList().get(i)));
                    // The flag lets startActivity work when mContexts is not itself an Activity
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContexts.startActivity(intent);
                }
            });

            return v;
        }
    }

    /**
     * Inflates a fresh footer each time and stores it so the next response can remove it.
     */
    private void initNoMoreData() {

        footer = LayoutInflater.from(mContexts).inflate(R.layout.no_moredata, null);

        lv_tp1.addFooterView(footer);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Going back to the first page makes the following load replace xf_list rather
                // than continue from the last page.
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

                // Before a full page or once a short page has been seen, load-more only shows a
                // notice and closes the loading state without requesting.
                if (!ismorepage) {
                    p.toast(mContexts, "已显示全部信息");
                    mRefreshLayout.loadMoreFinish(true);
                } else {
                    initdata(false);
                }
            }
        }, 500);
    }

    /**
     * Left empty; taps are handled by the click listener each row gets in getView.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

}
