/*
 * Builds a paged list that a caller embeds in its own screen. getLayoutInflater inflates a
 * pull-to-refresh ListView, wires the listeners and requests the first page from Url, adding
 * pageSize and currentPage to it. Each response is parsed into ShenbaoDbs. A refresh resets pages
 * to 1, replaces xf_list and sets a new adapter, while load-more appends to xf_list and notifies
 * the existing adapter. setUrl must be called before getLayoutInflater, because the first request
 * is built from Url at that moment.
 */
package com.mideza.www.client.activity.Manage;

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
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.ShenbaoDbs;
import com.mideza.www.client.utils.bean.StringToObject;

import okhttp3.Call;
import okhttp3.Response;

public class Shenbao_ViewPager extends Activity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener  {

    private MyApplaction app;
    private LayoutInflater layoutInflaters;
    private Context mContexts;
    private Utils utils;
    private PullToRefreshLayout mRefreshLayout;
    private View view;
    private ListView lv_tp1;
    /**
     * Next page number to request; it starts at 1 and advances only after a response returns a
     * full page.
     */
    private int pages = 1;
    private ShenbaoDbs xf_list;
    private StudyAdapter studyAdapter;
    /**
     * True only when the last response filled a whole page; onLoadMore reads it to decide whether
     * to send another request.
     */
    private boolean ismorepage = false;
    private String Url;
    /**
     * Page size taken from the application; a response with fewer entries than this ends paging.
     */
    private int limit;
    private StringToObject toObj;
    private String TAG = "Shenbao_ViewPager.clss";
    private PrintString p;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Sets up the context, inflater, helpers and views, registers this object as the refresh and
     * item-click listener, and starts the first load with type true. It returns the inflated root
     * for the caller to attach.
     */
    public View getLayoutInflater(Context context , LayoutInflater layoutInflater){
        mContexts = context;
        app = (MyApplaction) mContexts.getApplicationContext();
        layoutInflaters=layoutInflater;
        p = new PrintString();
        limit = app.getPagelimit();
        toObj = new StringToObject();
        view = layoutInflaters.inflate(R.layout.common_listview_layout, null);
        mRefreshLayout = ((PullToRefreshLayout)view.findViewById(R.id.pullToRefreshLayout_common));
        mRefreshLayout.setOnRefreshListener(this);
        lv_tp1 = ((ListView) view.findViewById(R.id.common_lv));
        utils = new Utils();
        lv_tp1.setOnItemClickListener(this);
        initdata(true);
        return view;
    }

    /**
     * type true means a first load or refresh, which replaces xf_list; false means load-more,
     * which appends to it. Every outcome calls the finish method matching the type, so the pull
     * indicator closes on success, failure and network error alike.
     */
    private void initdata(final Boolean type) {
        // Url must already hold a query string, because paging is added with "&". Example: limit
        // 10 on page 2 adds "&pageSize=10&currentPage=2".
        p.out(TAG,Url+"&pageSize=" + limit + "&currentPage=" + pages);
        OkHttpUtils.get(Url+"&pageSize=" + limit + "&currentPage=" + pages).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = JSON.parseObject(s);
                if (object.getBoolean("success")) {
                    if(type){
                        xf_list = toObj.shenbao(s);
                        // Example with limit 10: 10 entries set ismorepage true and move pages
                        // from 1 to 2; 7 entries set it false and leave pages unchanged.
                        if (xf_list.getList().size() < limit) {
                            ismorepage = false; //没有更多数据了
                        } else {
                            ismorepage = true;
                            pages++;
                        }
                        // The adapter is recreated on every refresh, so the list restarts from the
                        // newly replaced xf_list.
                        studyAdapter = new StudyAdapter();
                        lv_tp1.setAdapter(studyAdapter);
                        mRefreshLayout.refreshFinish(true);
                    }else{
                        ShenbaoDbs dbs = toObj.shenbao(s);
                        if (dbs.getList().size() < limit) {
                            ismorepage = false;
                        } else {
                            ismorepage = true;
                            pages++;
                        }
                        // New entries go onto the end of xf_list in server order; the adapter
                        // reads xf_list directly, so notifyDataSetChanged is enough to show them.
                        for (int k = 0; k < dbs.getList().size(); k++) {
                            xf_list.getList().add(dbs.getList().get(k));
                        }
                        studyAdapter.notifyDataSetChanged();
                        // Load more is closed with loadMoreFinish here, while the true path closes
                        // with refreshFinish.
                        mRefreshLayout.loadMoreFinish(true);
                    }
                }else{
                    if (type) mRefreshLayout.refreshFinish(false); else mRefreshLayout.loadMoreFinish(false);
                    p.toast(mContexts, "数据加载失败");
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                if (type) mRefreshLayout.refreshFinish(false); else mRefreshLayout.loadMoreFinish(false);
                p.toast(mContexts, "数据加载失败");
            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Waits 500 ms before reloading; pages is reset inside the delayed task so the request
        // asks for page 1.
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
                // After a short page no request is sent; a toast is shown and the load-more
                // indicator is closed so it does not keep spinning.
                if(!ismorepage){
                    p.toast(mContexts, "已显示全部信息");
                    mRefreshLayout.loadMoreFinish(true);
                }else{
                    initdata(false);
                }
            }
        }, 500);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Reads xf_list live by position. getItem returns null and getItemId returns 0, so row data is
     * reached only through xf_list.
     */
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
            View view = layoutInflaters.inflate(R.layout.manage_shenbao_main_items, null);
            TextView txt = (TextView) view.findViewById(R.id.shenbao_main_item_title);
            // Each row shows only the title of the entry at its position.
            txt.setText(xf_list.getList().get(position).getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(mContexts, ShenbaoDetailsActivity.class);
                        // The whole entry is passed as a JSON string under the key "sb".
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not
                        // an Activity.
                        intent.putExtra("sb",JSON.toJSONString(xf_list.getList().get(position)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContexts.startActivity(intent);
                    }catch (Exception e){
                        System.out.println(e);
                    }
                }
            });
            return view;
        }
    }

    /**
     * These lifecycle toasts use utils, which is created only in getLayoutInflater.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        utils.toast(mContexts, "OnRestart");
    }
    @Override
    protected void onPause() {
        super.onPause();
        utils.toast(mContexts, "onPause");
    }
}
