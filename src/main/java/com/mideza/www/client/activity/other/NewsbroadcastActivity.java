/*
 * Shows the sub-columns of one root column as scrollable tabs, each with its own page of articles.
 * onCreate takes the title "name" and the root id "cid" from the intent extras and opens a loading
 * dialog. initData then requests /cms/column/list for that root id. On success the "data" array
 * becomes commonTopNavLists and an IndicatorViewPager with MyAdapter is attached. MyAdapter builds
 * one tab label and one TypeView1 page per entry. mHandler closes the dialog after the request
 * ends, whether it succeeded or failed.
 */
package com.mideza.www.client.activity.other;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.fragment.CommonTypeView.TypeView1;
import com.mideza.www.client.utils.DisplayUtil;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.CommonTopNavList;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class NewsbroadcastActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sub-columns shown as tabs, replaced at the start of each successful response. MyAdapter
     * reads it for the count, tab names and page ids.
     */
    private ArrayList<CommonTopNavList> commonTopNavLists;

    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.title_back)
    LinearLayout title_back;
    private String name, cid;
    private ScrollIndicatorView scrollIndicatorView;

    private ViewPager viewPager;


    private Utils utils;
    private MyApplaction app;
    //UI控制
    private Dialog mDailog;
    /**
     * Message 1 closes the loading dialog; it is sent after every load, with data or not.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what == 1){
                Loadding.closeDialog(mDailog);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_broadcast_layout);
        ButterKnife.bind(this);
        utils = new Utils();
        app = (MyApplaction)getApplication();
        utils.hidewindowtop(getWindow());
        name = getIntent().getExtras().getString("name");
        // Both extras are read without a null check, so the starting intent must carry extras.
        cid = getIntent().getExtras().getString("cid");
        //UI控制动画
        mDailog = Loadding.createLoadingDialog(this, "加载中...");
        initView();
        // initData only starts the request. The indicator and pager its callback uses are looked
        // up by initPager, which runs straight after.
        initData();
        initPager();
    }

    private void initView() {
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText(name);

        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
    }


    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);

        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.defaultColor), getResources().getColor(R.color.rgb68))
                .setSize(15.400001f, 14));
        // Keeps two pages on each side of the current one alive, so nearby TypeView1 pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initData() {

        // The root id is appended to the query string as given.
        OkHttpUtils.get(app.getApiLocation() + "/cms/column/list"+"?rootColumnId="+cid)
                .execute(new StringCallback() {
                    private IndicatorViewPager indicatorViewPager;

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        commonTopNavLists = new ArrayList<>();
                        JSONObject jsonObject = JSON.parseObject(s);


                        JSONArray array = jsonObject.getJSONArray("data");
                        // The adapter is attached only when "data" exists; on an empty response or
                        // an error the dialog is closed with a failure toast and no tabs are shown.
                        if(array !=null && !array.toString().equals("")){
                            commonTopNavLists = (ArrayList<CommonTopNavList>) JSON.parseArray(array.toString(),CommonTopNavList.class);


                            // A new IndicatorViewPager is created on each successful response and
                            // joins the indicator and pager found in initPager.
                            indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
                            indicatorViewPager.setAdapter(new MyAdapter());

                            // The dialog stays up for another 800 ms after the adapter is set.
                            mHandler.sendEmptyMessageDelayed(1,800);
                        }else{
                            mHandler.sendEmptyMessage(1);
                            utils.toast(getBaseContext(), "数据加载失败");
                        }



                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mHandler.sendEmptyMessage(1);
                        utils.toast(getBaseContext(), "数据加载失败");
                    }
                });
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_back){
            finish();
        }
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {


        @Override
        public int getCount() {
            return commonTopNavLists.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // The tab view is reused when one is passed in. The layout's root is used directly
                // as a TextView.
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(commonTopNavLists.get(position).getName());

            int textwidth = getTextWidth(textView);
            // The width is 1.2 times the measured text plus 8 dp converted by dipToPix. For text
            // measuring 100 px with dipToPix returning 16, the tab is 120 + 16 = 136 px.
            textView.setWidth((int)(textwidth*1.2f) + DisplayUtil.dipToPix(getBaseContext(), 8));

            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // A new TypeView1 is built for every call, and convertView is not used.
            TypeView1 typeView1 = new TypeView1();
            typeView1.setCid(commonTopNavLists.get(position).getId());
            System.out.println("getViewForPage:" + position);

            typeView1.setSwiper(false);
            // Only the page at position 0 is marked as first.
            if(position == 0){
                typeView1.setFirst(true);
            }else{
                typeView1.setFirst(false);
            }
            return typeView1.getLayoutInflater(NewsbroadcastActivity.this, getLayoutInflater(),container);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_UNCHANGED makes the pager keep existing pages when the data set
            // changes instead of rebuilding them.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    /**
     * 获取文本长度
     */
    private int getTextWidth(TextView textView){
        if(textView==null){
            return 0;
        }
        Rect rect = new Rect();
        String text=textView.getText().toString();
        // Measures the glyph bounds of the current text with the view's own paint.
        textView.getPaint().getTextBounds(text,0,text.length(),rect);
        // width() + left equals rect.right, the distance from the drawing origin to the right edge
        // of the text.
        return rect.width() + rect.left;
    }


}
