/*
 * Shows a paged list of "随手拍" posts fetched from the server's /cms/sspList endpoint, with
 * pull-to-refresh and load-more. onCreate binds the views, reads the page size from the
 * application, sets up the title bar and starts the first request. initData replaces the whole
 * list and rebuilds the adapter, while initDataPageMore appends to the existing list. Both share
 * the pages counter and the ismorepage flag: a page of exactly limit rows advances pages and
 * allows another load, and a shorter page adds the no-more-data footer. MyAdapter draws each post
 * and opens its detail screen with the post passed as JSON.
 */
package com.mideza.www.client.activity.Suishoupai;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.XinFang;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SuiShouPaiActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Utils utils;
    @BindView(R.id.common_lv)
    ListView common_lv;
    private MyAdapter myAdapter;
    private ArrayList<XinFang> suishoupai_list;
    /**
     * Next page number to request, starting at 1; it is sent as currentPage and only moves forward
     * after a page comes back full.
     */
    private int pages = 1;
    /**
     * Page size from the application, sent as pageSize and compared with each reply's row count to
     * decide whether more pages exist.
     */
    private int limit;
    private MyApplaction app;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Footer view added by initNoMoreData; initData removes it before rebuilding the list, so a
     * refresh starts without it.
     */
    private  View footer;
    /**
     * Becomes true only after a page comes back with limit rows; onLoadMore checks it before
     * making any request.
     */
    private   Boolean ismorepage = false;
    /**
     * Loading dialog created in onCreate; the code here closes it only through mHandler message 1.
     */
    private Dialog mDailog;


    @BindView(R.id.titlebar_layout)  RelativeLayout titlebar_layout;
    @BindView(R.id.title_back)  LinearLayout title_back;
    @BindView(R.id.title_bar_txt) TextView title_bar_txt;
    @BindView(R.id.title_bar_img)  ImageView title_bar_img;
    @BindView(R.id.titlebar_right_txt) TextView titlebar_right_txt;
    @BindView(R.id.suishoupai_btn) ImageView suishoupai_btn;
    @BindView(R.id.titlebar_right_txt_box) LinearLayout titlebar_right_txt_box;



    /**
     * Message 1 closes the loading dialog. It is posted with a delay from initData's reply.
     */
    private Handler mHandler = new Handler() {
        // 重写消息处理函数
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Loadding.closeDialog(mDailog);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout_rel);
        // Binding must come before initView, which uses the bound title bar views; ButterKnife
        // fills them through SuiShouPaiActivity_ViewBinding.
        ButterKnife.bind(this);
        utils = new Utils();
        app = (MyApplaction) getApplication();
        // limit must be set before initData builds its URL, since it becomes pageSize.
        limit = app.getPagelimit();
        utils.hidewindowtop(getWindow());
        initView();
        suishoupai_list = new ArrayList<>();
        mDailog = Loadding.createLoadingDialog(SuiShouPaiActivity.this,"加载中...");
        // false marks this as not a pull-to-refresh, so the callbacks skip refreshFinish.
        initData(false);
    }

    /**
     * type is true when called from onRefresh and decides whether the callbacks report to
     * mRefreshLayout with refreshFinish. On success the list is replaced, not appended. Example
     * with limit 10 and pages 1: a reply of 10 rows sets ismorepage and moves pages to 2, while a
     * reply of 4 rows adds the footer and leaves pages at 1.
     */
    private void initData(final Boolean type) {
        final String urls= app.getApi()+"/cms/sspList?pageSize="+limit+"&currentPage="+pages;
        System.out.println("urls:"+urls);
        OkHttpUtils.get(urls) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Close the loading dialog 800 ms later through the handler, so it stays
                        // visible briefly even on a fast response; onError does the same.
                        mHandler.sendEmptyMessageDelayed(1, 800);
                        // utils.IsPageList parses the reply into a ResObject; getIshave chooses
                        // the success path and getData holds the rows as a JSON array string.
                        ResObject resObject=utils.IsPageList(s);
                        if (resObject.getIshave()){
                            // Drops any earlier no-more-data footer before the new page decides
                            // whether to add one again.
                            common_lv.removeFooterView(footer);
                            suishoupai_list= (ArrayList<XinFang>) JSON.parseArray(resObject.getData(),XinFang.class);
                            if(suishoupai_list.size()<limit){
                                ismorepage=false;
                                initNoMoreData();
                            }else{
                                ismorepage=true;
                                pages=pages+1;
                            }
                            // A new adapter is set on every successful load so the ListView shows
                            // the replaced list object.
                            myAdapter = new MyAdapter();
                            common_lv.setAdapter(myAdapter);
                            if (type) {
                                mRefreshLayout.refreshFinish(true);
                            }
                        }else {
                            // On a failed reply the old list and the paging state are kept, and
                            // only the server's message is shown.
                            Toast.makeText(getBaseContext(),resObject.getMessage(),Toast.LENGTH_SHORT).show();
                            if (type) {
                                mRefreshLayout.refreshFinish(false);
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mHandler.sendEmptyMessageDelayed(1, 800);
                        Toast.makeText(getBaseContext(),getResources().getString(R.string.apierror),Toast.LENGTH_SHORT).show();
                        if (type) {
                            mRefreshLayout.refreshFinish(false);
                        }

                    }
                });

    }


    /**
     * Appends the page at the current pages value to suishoupai_list and calls
     * notifyDataSetChanged on the existing adapter, so it depends on an earlier successful
     * initData. onLoadMore calls it only while ismorepage is true, and only initData's success
     * sets that. It does not touch the loading dialog.
     */
    private void initDataPageMore() {
        final String urls= app.getApi()+"/cms/sspList?pageSize="+limit+"&currentPage="+pages;
        System.out.println("urls:"+urls);
        OkHttpUtils.get(urls) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResObject resObject=utils.IsPageList(s);
                        // The load-more indicator is closed with success as soon as any reply
                        // arrives, before the payload is checked.
                        mRefreshLayout.loadMoreFinish(true);
                        if (resObject.getIshave()){
                            List<XinFang> xinFangs=new ArrayList<>();
                            xinFangs= JSON.parseArray(resObject.getData(),XinFang.class);
                            // A short page ends paging: ismorepage goes false, the footer is added
                            // and pages stays put. Example with limit 10: a page of 10 rows moves
                            // pages from 2 to 3, and a page of 3 rows keeps it at 2.
                            if(xinFangs.size()<limit){
                                ismorepage=false;
                                initNoMoreData();
                            }else{
                                pages=pages+1;
                            }
                            for (int i=0;i<xinFangs.size();i++){
                                suishoupai_list.add(xinFangs.get(i));
                            }
                            myAdapter.notifyDataSetChanged();
                            Toast.makeText(getBaseContext(),"加载成功",Toast.LENGTH_SHORT).show();

                        }else {
                            Toast.makeText(getBaseContext(),resObject.getMessage(),Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Toast.makeText(getBaseContext(),getResources().getString(R.string.apierror),Toast.LENGTH_SHORT).show();
                        mRefreshLayout.loadMoreFinish(false);
                    }
                });

    }

    /**
     * Inflates a new footer on each call and keeps it in footer, so removeFooterView in initData
     * removes the latest one added.
     */
    private void initNoMoreData() {
        footer= LayoutInflater.from(getBaseContext()).inflate(R.layout.no_moredata,null);
        common_lv.addFooterView(footer);
    }

    /**
     * Sets up the title bar and registers this activity as the click listener for the back area,
     * the post button and the "my posts" box, and as the refresh listener for the pull-to-refresh
     * layout.
     */
    private void initView() {
        // The "my posts" entry and the post button are shown only to logged-in users.
        if (app.getLogin()){
            titlebar_right_txt_box.setVisibility(View.VISIBLE);
        }else {
            titlebar_right_txt_box.setVisibility(View.GONE);
        }
        titlebar_layout.setBackgroundColor(getResources().getColor(R.color.defaultColor));
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("随手拍");
        suishoupai_btn.setVisibility(app.getLogin() ? View.VISIBLE : View.GONE);
        suishoupai_btn.setOnClickListener(this);
        titlebar_right_txt.setText("我的随手拍");
        titlebar_right_txt_box.setOnClickListener(this);
         // This layout is not bound by ButterKnife, so it is looked up here; it must be set before
         // any request callback calls refreshFinish or loadMoreFinish.
         mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
    }



    /**
     * Waits 500 ms, then resets pages to 1 and reloads the first page with type true, so the
     * callback closes the refresh indicator.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages=1;
                initData(true);
            }
        }, 500);
    }

    /**
     * Runs the load-more decision 500 ms after the pull-up gesture.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        mRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Until a full page has arrived, or once a short page has been seen, skip the
                // request and just close the indicator. A refresh that gets a full page turns
                // paging back on.
                if(ismorepage){
                    initDataPageMore();
                }else {
                    mRefreshLayout.loadMoreFinish(true) ;
                }
            }
        }, 500);
    }


    /**
     * Routes clicks by view id: the post button opens Suishoupai_Add_Activity, the back area
     * finishes this screen, and the "my posts" box opens Suishoupai_Me_Activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.suishoupai_btn:
                startActivity(new Intent(SuiShouPaiActivity.this,Suishoupai_Add_Activity.class));

                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.titlebar_right_txt_box:
                startActivity(new Intent(SuiShouPaiActivity.this,Suishoupai_Me_Activity.class));
                break;
        }
    }

    /**
     * Reads suishoupai_list on every call, so rows appended by initDataPageMore appear after
     * notifyDataSetChanged.
     */
    private class  MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return suishoupai_list.size();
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
            View view=LayoutInflater.from(getBaseContext()).inflate(R.layout.suishoupai_item,null);
            ImageView suihoupai_item_img= (ImageView) view.findViewById(R.id.suihoupai_item_img);
            ImageView suihoupai_item_play_img= (ImageView) view.findViewById(R.id.suihoupai_item_play_img);
            TextView suihoupai_item_title= (TextView) view.findViewById(R.id.suihoupai_item_title);
            TextView suihoupai_item_timebefore= (TextView) view.findViewById(R.id.suihoupai_item_timebefore);

            TextView suihoupai_item_count= (TextView) view.findViewById(R.id.suihoupai_item_count);
            TextView suihoupai_item_replay= (TextView) view.findViewById(R.id.suihoupai_item_replay);
            suihoupai_item_title.setText(suishoupai_list.get(position).getTitle());
            suihoupai_item_timebefore.setText(Utils.timeformat(suishoupai_list.get(position).getCreateDate(),"dot"));

            suihoupai_item_count.setText(suishoupai_list.get(position).getViewCount()+"浏览");
            // An audit flag of "0", after trimming, shows "未处理" in colour rgb135; other values
            // leave the layout's own text.
            if (suishoupai_list.get(position).getAuditFlag().trim().toString().equals("0")){
                suihoupai_item_replay.setText("未处理");
                suihoupai_item_replay.setTextColor(getResources().getColor(R.color.rgb135));
            }
            // Posts without media show the default background. Otherwise only the first media
            // entry is used: an "image" entry loads its imageUrl, and any other type shows the
            // play icon and loads its thumbnail, both prefixed with app.getImgurl().
            if(suishoupai_list.get(position).getPicList().size()==0){
                Picasso.with(getBaseContext()).load(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(suihoupai_item_img);

            }else {
                if(suishoupai_list.get(position).getPicList().get(0).getType().trim().equals("image")){
                    Picasso.with(getBaseContext()).load(app.getImgurl()+suishoupai_list.get(position).getPicList().get(0).getImageUrl()).error(R.drawable.defaultbg).fit().into(suihoupai_item_img);
                }else {
                    suihoupai_item_play_img.setVisibility(View.VISIBLE);
                    Picasso.with(getBaseContext()).load(app.getImgurl()+suishoupai_list.get(position).getPicList().get(0).getThumbnail()).error(R.drawable.defaultbg).fit().into(suihoupai_item_img);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getBaseContext(),Suishoupai_details_Activity.class);
                    // The detail screen gets the whole post as a JSON string under the "data"
                    // extra.
                    intent.putExtra("data",JSON.toJSONString(suishoupai_list.get(position)));
                    startActivity(intent);

                }
            });


            return view;
        }
    }
}
