/*
 * Shows a paged list of the sub-items of one study entry, which arrives as JSON under the "ft"
 * extra, with a header view that shows the parent's icon, title and date. initdata fetches one
 * page from the "/study/sublist" endpoint using the shared pages and limit fields. On the first
 * load or a refresh it replaces learnlist and installs a new Myadapter; on load-more it appends to
 * learnlist and notifies the existing adapter. A page holding exactly limit items advances pages
 * and sets ismorepage, which gates the next load-more. Tapping a row opens one of two web-view
 * activities, chosen by the item's type.
 */
package com.mideza.www.client.activity.Learn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.mideza.www.client.utils.bean.Studys;
import com.mideza.www.client.utils.bean.StudysList;

import okhttp3.Call;
import okhttp3.Response;

public class LearnOnlineListActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG =LearnOnlineListActivity.class.getSimpleName() ;
    @BindView(R.id.pullToRefreshLayout_common) PullToRefreshLayout mRefreshLayout;
    @BindView(R.id.common_lv) ListView common_lv;
    @BindView(R.id.common_listview_header_layout) LinearLayout common_listview_header_layout;
    @BindView(R.id.title_back) LinearLayout title_back;
    @BindView(R.id.title_bar) TextView title_bar;

    //pull to refresh
    private int pages =1;
    /**
     * Page size taken from app.getPagelimit(); a page with exactly this many items is read as a
     * sign that another page may follow.
     */
    private int limit;
    /**
     * True only after a fetched page held exactly limit items; onLoadMore checks it and skips the
     * request when it is false.
     */
    private boolean ismorepage = false;//判断加载更多是否结束;

    //view
    private Myadapter myadapter;

    //数据部分
    private Studys studys;
    /**
     * Rows backing Myadapter: replaced on the first load and on refresh, and grown in place on
     * load-more.
     */
    private StudysList learnlist;
    private MyApplaction app;

    //数据转成实体
    private StringToObject toObj;
    private PrintString p;
    private FormatDateTime formatDateTime;

    /**
     * Inflated once in onCreate and added as the ListView header in initView, so every list
     * position is one higher than its index in learnlist.
     */
    private View headers;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);
        ButterKnife.bind(this);

        //接收从上一个页面传回来的数据
        String ft = getIntent().getExtras().getString("ft");
        studys = new Studys();
        // The parent entry: its id selects which sub-list is fetched, and its icon, title and date
        // fill the header.
        studys = JSON.parseObject(ft, Studys.class);

        mRefreshLayout.setOnRefreshListener(this);
        // Inflated with no parent; it must exist before initView looks up its child views.
        headers = getLayoutInflater().inflate(R.layout.learn_online_top_bar,null);
        common_lv.setOnItemClickListener(this);
        app = (MyApplaction) getApplication();
        toObj = new StringToObject();
        p = new PrintString();
        formatDateTime = new FormatDateTime();
        // limit must be set before initdata runs, because it goes into the request URL and into
        // the full-page checks.
        limit = app.getPagelimit();

        // initView needs studys and app, so it runs after they are set; initdata(false,false) is
        // the first load, which is neither a refresh nor a load-more, so it stops no indicator and
        // shows no success toast.
        initView();
        initdata(false,false);
    }

    private void initView(){

        common_listview_header_layout.setBackgroundColor(getResources().getColor(R.color.rgb250));

        title_back.setOnClickListener(this);
        title_back.setVisibility(View.VISIBLE);
        title_bar.setText("学习");

    //顶部控件
        ImageView img = (ImageView)headers.findViewById(R.id.learn_online_top_img);
        Picasso.with(this).load(app.getImgurl()+studys.getIcon()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(img);
        TextView title = (TextView)headers.findViewById(R.id.learn_online_top_title);
        title.setText(studys.getTitle());
        TextView time = (TextView)headers.findViewById(R.id.learn_online_top_time);
        time.setText(formatDateTime.stringToDate(studys.getCreateDate(),"dot"));
        // The header is added here, before the setAdapter call made later in initdata's callback.
        common_lv.addHeaderView(headers);

    }

    /**
     * type is true only for pull-to-refresh: it finishes the refresh indicator and toasts on
     * success. ispagemore is true only for load-more: it appends instead of replacing. Example
     * with limit 10: page 1 returns 10 items, so pages becomes 2 and ismorepage true; load-more
     * then returns 4, the list grows to 14, pages stays 2 and ismorepage becomes false.
     */
    private void initdata(Boolean type , Boolean ispagemore) {
        // A fresh load drops the old rows straight away; the success branch replaces learnlist
        // again with the parsed page.
        if(!ispagemore){
            learnlist = new StudysList();
        }
        // pages counts from 1, and onRefresh resets it to 1 before calling here.
        String url = app.getApi()+"/study/sublist?id="+studys.getId()+"&pageSize="+limit+"&currentPage="+pages;
        p.out(TAG,url);
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jso = JSON.parseObject(s);
                if((Boolean) jso.get("success")){
                    if(!ispagemore){
                        learnlist = toObj.Studylist(s);
                        // pages advances only on a full page, so the next load-more asks for the
                        // following page and a short page ends paging.
                        if(learnlist.getList().size()==limit){
                            pages++;
                            ismorepage = true;
                        }else {
                            ismorepage = false;
                        }

                        if(type){
                            mRefreshLayout.refreshFinish(true);
                            p.toast(getBaseContext(),"更新成功");
                        }

                        // A new adapter on each fresh load binds the ListView to the replaced
                        // learnlist.
                        myadapter = new Myadapter();
                        common_lv.setAdapter(myadapter);
                    }else {
                        // The new page is parsed separately and its items are copied onto the end
                        // of learnlist, keeping earlier rows.
                        StudysList learnlis = toObj.Studylist(s);
                        for(int i=0;i<learnlis.getList().size();i++){
                            learnlist.getList().add(learnlis.getList().get(i));
                        }
                        if(myadapter!=null){
                            myadapter.notifyDataSetChanged();
                        }
                        if(learnlis.getList().size()==limit){
                            pages++;
                            ismorepage=true;
                        }else {
                            ismorepage=false;
                        }
                        mRefreshLayout.loadMoreFinish(true);
                    }
                }else {
                    // On a server-reported failure, only the indicator for the current kind of
                    // call is stopped; the initial load (both flags false) only shows the toast.
                    if(ispagemore){
                        mRefreshLayout.loadMoreFinish(false);
                    }else if(type){
                        mRefreshLayout.refreshFinish(false);
                    }
                    p.toast(getApplicationContext(),"数据加载失败");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network or parse error is handled the same way as a failure reported by the
                // server.
                if(ispagemore){
                    mRefreshLayout.loadMoreFinish(false);
                }else if(type){
                    mRefreshLayout.refreshFinish(false);
                }
                p.toast(getApplicationContext(),"数据加载失败");
            }
        });
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        p.out("onRefresh","onRefresh");
        // The reload runs 500 ms later on the layout's handler; pages is reset to 1 so the refresh
        // fetches the first page again and replaces the list.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages = 1;
                initdata(true,false);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        p.out("onLoadMore","onLoadMore");
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no further page known, no request is sent and the load-more indicator is
                // closed as successful.
                if(!ismorepage){
                    //没有更多
                    p.toast(getBaseContext(),"没有更多数据");
                    mRefreshLayout.loadMoreFinish(true);
                }else {
                    initdata(false,true);
                }
            }
        }, 500);
    }


    /**
     * Reads the activity's learnlist on every call, so appending to that list and then calling
     * notifyDataSetChanged shows the new rows.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return learnlist.getList().size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; convertView is not reused.
            View views = getLayoutInflater().inflate(R.layout.common_type1_lv_layout, null);

            TextView count = (TextView)views.findViewById(R.id.type1_lv_count);
            count.setVisibility(View.GONE);

            TextView timeBefore = (TextView)views.findViewById(R.id.type1_lv_timebefore);
            TextView title = (TextView)views.findViewById(R.id.type1_lv_title);
            timeBefore.setText(formatDateTime.stringToDate(learnlist.getList().get(position).getCreateDate(),"dot"));
            title.setText(learnlist.getList().get(position).getTitle());
            ImageView img = (ImageView)views.findViewById(R.id.type1_lv_img_1);
            Picasso.with(getBaseContext()).load(app.getImgurl()+learnlist.getList().get(position).getIcon()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(img);

            return views;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the header and is ignored; other positions are shifted down by one, so
        // tapping position 3 opens learnlist item 2.
        if(position!=0){
            position = position-1;
            // Type 1 opens the item's url in Learning_WebView_Activity under "iurl"; any other
            // type passes the whole item as JSON under "content" to
            // Learn_WebView_Content_Activity, which renders its HTML content.
            if(learnlist.getList().get(position).getType()==1){
                Intent intent = new Intent(this, Learning_WebView_Activity.class);
                intent.putExtra("iurl",learnlist.getList().get(position).getUrl());
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, Learn_WebView_Content_Activity.class);
                intent.putExtra("content", JSON.toJSONString(learnlist.getList().get(position)));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only title_back is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.title_back:
                this.finish();
                break;
        }
    }
}
