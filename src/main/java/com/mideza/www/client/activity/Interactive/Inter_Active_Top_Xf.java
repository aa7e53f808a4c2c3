/*
 * Builds a paged, pull-to-refresh list of XinFangDb items fetched over HTTP and returns it as a
 * View for a caller to embed. Tapping a row opens XinFangDetailsActivity with that item serialized
 * to JSON. The caller sets Url and type, then calls getLayoutInflater, which inflates the layout
 * and sends the first request. initdata either replaces the list and adapter (refresh) or appends
 * a page (load-more), and pages, ismorepage, footer and xf_list carry the paging state between
 * calls. The type field picks one of two row layouts for every row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.XinFang;
import com.mideza.www.client.utils.bean.XinFangDb;

import okhttp3.Call;
import okhttp3.Response;

public class Inter_Active_Top_Xf extends Activity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private LayoutInflater layoutInflaters;
    private Context mContexts;
    private View view;
    private PrintString p;
    private PullToRefreshLayout mRefreshLayout;
    private MyApplaction app;
    private ListView lv_tp1;
    /**
     * Page size from the application, sent as pageSize and also the size below which a reply
     * counts as the last page.
     */
    private int limit;
    /**
     * Next page number to request; starts at 1, advances after each full page, and is reset to 1
     * on refresh.
     */
    private int pages = 1;
    /**
     * Set when the last reply was full; load-more sends a request only while this is true.
     */
    private boolean ismorepage = false;
    private String TAG = "Inter_Active_Top_Xf.clss";
    private StringToObject toObj;
    /**
     * Rows the adapter reads; replaced on refresh and extended in place on load-more.
     */
    private XinFangDb xf_list;
    private FormatDateTime formatDateTime;
    private StudyAdapter studyAdapter;
    /**
     * The "no more data" footer currently attached, if any; removed on each successful response
     * before a new one may be added.
     */
    private View footer;
    private String cid;
    private String Url;
    /**
     * Row-layout selector read by the adapter; "xf" picks the first layout and any other value the
     * second.
     */
    private String type;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Must run before refresh or load-more, because the first initdata(true) creates xf_list and
     * the adapter that appends depend on.
     */
    public View getLayoutInflater(Context mContext, LayoutInflater layoutInflater) {
        this.mContexts = mContext;
        app = (MyApplaction) mContext.getApplicationContext();
        this.layoutInflaters = layoutInflater;
        p = new PrintString();
        limit = app.getPagelimit();
        toObj = new StringToObject();
        view = this.layoutInflaters.inflate(R.layout.common_listview_layout, null);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
        lv_tp1 = (ListView) view.findViewById(R.id.common_lv);
        formatDateTime = new FormatDateTime();
        lv_tp1.setOnItemClickListener(this);
        initdata(true);
        return view;
    }

    private void initdata(final Boolean type) {
        p.out(TAG, Url + "&pageSize=" + limit + "&currentPage=" + pages);
        // The paging parameters are appended with "&", so Url must already hold a query string;
        // with limit 10 and pages 3 the request ends in "&pageSize=10&currentPage=3".
        OkHttpUtils.get(Url + "&pageSize=" + limit + "&currentPage=" + pages).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject state = JSON.parseObject(s);
                if (state.getBoolean("success")) {
                    // The Boolean parameter shadows the String field type here: true replaces the
                    // list, false appends to it.
                    if (type) {
                        lv_tp1.removeFooterView(footer);
                        xf_list = toObj.Xinfang(s);
                        // With limit 10, 4 items marks the last page and shows the footer; exactly
                        // 10 items moves pages up by one and keeps load-more enabled.
                        if (xf_list.getList().size() < limit) {
                            ismorepage = false;
                            initNoMoreData();
                        } else {
                            ismorepage = true;
                            pages = pages + 1;

                        }
                        // A new adapter is bound so the list redraws from the replaced xf_list.
                        studyAdapter = new StudyAdapter();
                        lv_tp1.setAdapter(studyAdapter);
                        mRefreshLayout.refreshFinish(true);
                    } else {
                        lv_tp1.removeFooterView(footer);
                        // This branch relies on an earlier refresh having set xf_list and
                        // studyAdapter.
                        XinFangDb xf = toObj.Xinfang(s);
                        if (xf.getList().size() < limit) {
                            ismorepage = false;
                            initNoMoreData();
                        } else {
                            ismorepage = true;
                            pages = pages + 1;
                        }
                        // New items are appended to the existing list, so the same adapter shows
                        // them after notifyDataSetChanged.
                        for (int i = 0; i < xf.getList().size(); i++) {
                            xf_list.getList().add(xf.getList().get(i));
                        }
                        studyAdapter.notifyDataSetChanged();
                        mRefreshLayout.loadMoreFinish(true);
                    }
                } else {
                    p.toast(mContexts, "数据加载失败");
                    // On failure the spinner for the current mode closes with false and paging
                    // state is kept, so a retry requests the same page.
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

    private void initNoMoreData() {
        footer = LayoutInflater.from(mContexts).inflate(R.layout.no_moredata, null);
        lv_tp1.addFooterView(footer);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting pages first makes a refresh always ask for the first page.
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
                // With nothing left to load, the spinner is still closed, with true, so it does
                // not stay open.
                if (ismorepage) {
                    initdata(false);
                } else {
                    p.toast(mContexts, "已显示全部信息");
                    mRefreshLayout.loadMoreFinish(true);
                }

            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private class StudyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return xf_list.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            // Because equals is called on the type field, setType must have been called before any
            // row is drawn.
            if (type.equals("xf")) {
                //信访
                view = layoutInflaters.inflate(R.layout.inter_active_main_xf_lv_items_layout, null);
                TextView title = (TextView) view.findViewById(R.id.inter_active_main_xf_items_title);
                TextView xftype = (TextView) view.findViewById(R.id.inter_active_main_xf_items_type);
                TextView xfstatus = (TextView) view.findViewById(R.id.inter_active_main_xf_items_status);
                TextView xftime = (TextView) view.findViewById(R.id.inter_active_main_xf_items_time);
                title.setText(xf_list.getList().get(position).getContent());
                xftype.setText(xf_list.getList().get(position).getXinfangType().getName());
                // An auditFlag of "0" shows "待处理"; any other value shows "已处理".
                if (xf_list.getList().get(position).getAuditFlag().equals("0")) {
                    xfstatus.setText("待处理");
                } else {
                    xfstatus.setText("已处理");
                }
                // createDate is formatted for display by FormatDateTime in "ms" mode.
                xftime.setText(formatDateTime.stringToDate(xf_list.getList().get(position).getCreateDate(), "ms"));
            } else {
                //投诉
                view = layoutInflaters.inflate(R.layout.inter_active_main_ts_lv_items_layout, null);
                ImageView img = (ImageView) view.findViewById(R.id.inter_active_main_ts_items_img);
                // The avatar URL is the application's image base URL followed by the user's avatar
                // path; defaultbg is shown while loading and on error, and fit() scales the image
                // to the ImageView.
                Picasso.with(mContexts).load(app.getImgurl() + xf_list.getList().get(position).getUsers().getAvatar()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(img);
                TextView title = (TextView) view.findViewById(R.id.inter_active_main_ts_items_title);
                TextView xftime = (TextView) view.findViewById(R.id.inter_active_main_tx_items_time);
                TextView content = (TextView) view.findViewById(R.id.inter_active_main_ts_items_content);
                LinearLayout status = (LinearLayout) view.findViewById(R.id.inter_active_main_xf_items_status);
                LinearLayout statusTrue = (LinearLayout) view.findViewById(R.id.inter_active_main_xf_items_status_true);
                title.setText(xf_list.getList().get(position).getUsers().getName());
                xftime.setText(formatDateTime.stringToDate(xf_list.getList().get(position).getCreateDate(), "ms"));
                content.setText(xf_list.getList().get(position).getContent());
                // An auditFlag of "0" shows the status layout and hides statusTrue, and any other
                // value does the reverse, so exactly one of the two is visible.
                if (xf_list.getList().get(position).getAuditFlag().equals("0")) {
                    status.setVisibility(View.VISIBLE);
                    statusTrue.setVisibility(View.GONE);
                } else {
                    statusTrue.setVisibility(View.VISIBLE);
                    status.setVisibility(View.GONE);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mContexts, XinFangDetailsActivity.class);
                    // The whole item is serialized to a JSON string under the "content" extra for
                    // the details screen.
                    it.putExtra("content", (JSON.toJSONString(xf_list.getList().get(position))));
                    mContexts.startActivity(it);
                }
            });
            return view;
        }


    }


}
