/*
 * Shows a paged list of the current user's assessment files, fetched as JSON from the app's API,
 * with pull-to-refresh and load-more. onCreate reads the page size from the application and loads
 * the first page. initdata builds the request from pages and limit. Its callback either replaces
 * dblist and attaches a new adapter, or appends rows to dblist and notifies the existing adapter.
 * pages and ismorepage are shared state: a full page advances pages and enables load-more, a short
 * page disables it, and onRefresh resets pages to 1 before reloading.
 */
package com.mideza.www.client.activity.Manage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.mideza.www.client.utils.bean.KaoheDb;
import com.mideza.www.client.utils.bean.StringToObject;

import okhttp3.Call;
import okhttp3.Response;

public class KaohemeActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener{


    private static final String TAG="KaohemeActivity";
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_bar)
    TextView title;
    @BindView(R.id.common_lv)
    ListView lv;
    @BindView(R.id.pullToRefreshLayout_common)
    PullToRefreshLayout pull;

    /**
     * 1-based page number sent as currentPage; after a full page arrives it points at the next
     * page to fetch, and onRefresh resets it to 1.
     */
    private int pages=1;
    /**
     * Page size taken from the application and sent as pageSize; a response with exactly this many
     * rows is taken to mean more rows may follow.
     */
    private int limit;
    private MyApplaction app;
    private MyApplaction application;
    private Utils utils;
    private KaoheDb dblist;
    private MyAdapter lvadpter;
    private StringToObject strToObj;
    /**
     * True while the last page returned exactly limit rows, false before any page. Load-more is a
     * no-op that only closes the spinner once this is false.
     */
    private Boolean ismorepage=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);
        ButterKnife.bind(this);
        app=(MyApplaction)getApplication();
        // limit must be set before initdata runs, because initdata puts it in the URL and compares
        // row counts against it.
        limit=app.getPagelimit();

        utils=new Utils();
        pull.setOnRefreshListener(this);
        strToObj=new StringToObject();
        System.out.println("当前界面---"+TAG);
        initView();
        // The first load passes false, false: there is no spinner to close, and dblist is replaced
        // rather than appended to.
        initdata(false,false);

    }

    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);
        title.setText("我的考核");
    }

    /**
     * type is true when a pull-to-refresh started the call, so its spinner must be closed;
     * ispagemore is true for load-more, which appends to dblist instead of replacing it.
     */
    private void initdata(final Boolean type,final Boolean ispagemore) {
        // For example, limit 10 and pages 2 request pageSize=10&currentPage=2 together with the
        // logged-in user's name.
        String sqs=app.getApi()+"/kaohe/list?pageSize="+limit+"&currentPage="+pages+"&username="+app.getUsers().getName();
        utils.out(TAG,sqs);
        OkHttpUtils.get(sqs).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Boolean getstatus        =        JSON.parseObject(s).getBoolean("success");
                if(getstatus){
                    if (!ispagemore){
                        dblist=strToObj.kaohe(s);
                        // With limit 10, a 10-row reply moves pages from 1 to 2 and allows
                        // load-more; a 7-row reply leaves pages at 1 and blocks it.
                        if (dblist.getList().size()==limit) {
                            pages++;
                            ismorepage=true;
                        }else{
                            ismorepage=false;
                        }
                        lvadpter=new MyAdapter();
                        lv.setAdapter(lvadpter);
                        // The refresh spinner is closed here on success; on a failure or onError
                        // it is closed below.
                        if (type){
                            pull.refreshFinish(true);
                            utils.toast(getBaseContext(),"更新成功");
                        }
                    }else{

                        // This branch needs dblist and lvadpter from an earlier successful
                        // replacing load; ismorepage stays false until such a load, so onLoadMore
                        // cannot reach here first.
                        KaoheDb bean        =       strToObj.kaohe(s);
                        for (int i=0;i<bean.getList().size();i++){
                            dblist.getList().add(bean.getList().get(i));
                        }
                        if (bean.getList().size()==limit) {
                            pages++;
                            ismorepage=true;
                        }else{
                            ismorepage=false;
                        }
                        // The rows were added to the same list the adapter reads, so a notify is
                        // enough to show them.
                        lvadpter.notifyDataSetChanged();

                        pull.loadMoreFinish(true);
                    }
                }else{
                    // Each spinner is closed only if its own gesture started this call; the first
                    // load has neither.
                    if (type) pull.refreshFinish(false);
                    if (ispagemore) pull.loadMoreFinish(false);
                    utils.toast(getApplicationContext(),"数据加载失败");
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                if (type) pull.refreshFinish(false);
                if (ispagemore) pull.loadMoreFinish(false);
                utils.toast(getApplicationContext(),"数据加载失败");
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The 500 ms post runs the reload on the UI thread. pages must be reset before initdata
        // reads it, otherwise the refresh would fetch the next page instead of the first.
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages=1;
                initdata(true,false);
            }
        },500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the last page was short, no request is made; the spinner is closed as a
                // success and a no-more-data toast is shown.
                if (!ismorepage){
                    utils.toast(getBaseContext(),"没有更多数据");
                    pull.loadMoreFinish(true);
                }else{
                    initdata(false,true);
                }
            }
        },500);
    }


    /**
     * Row adapter that reads straight from dblist; it is attached only after dblist has been set,
     * so getCount never sees it unset.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dblist.getList().size();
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
            // Each row is inflated anew rather than reusing convertView.
            View vv                =        getLayoutInflater().inflate(R.layout.manage_kaohe_main_me_layout,null);
            TextView title          =       (TextView)vv.findViewById(R.id.kaohe_me_title);
            TextView time          =        (TextView)vv.findViewById(R.id.kaohe_me_time);
            TextView down          =        (TextView)vv.findViewById(R.id.kaohe_me_down);
            title.setText(dblist.getList().get(position).getOriginalFilename());

            // The creation date is passed through utils.timeformat with the "dot" style.
            time.setText(utils.timeformat(dblist.getList().get(position).getCreateDate(),"dot"));
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is the application's image base URL plus the row's relative file
                    // path, opened with ACTION_VIEW so another app handles it; position is
                    // captured as final so the click reads its own row.
                    Uri uri        = Uri.parse(app.getImgurl()+dblist.getList().get(position).getFileUrl());
                    Intent it=new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(it);
                }
            });
            TextView name=new TextView(getBaseContext());
            name.setText(dblist.getList().get(position).getOriginalFilename());
            return vv;
        }
    }


}
