/*
 * Shows a titled screen whose swipeable pages come from a column list fetched from the server for
 * a root id passed in the intent. onCreate binds the title views, opens a loading dialog, starts
 * the request and then sets up the indicator and pager. The reply callback parses the "data" array
 * into commonTopNavLists and only then attaches an adapter, which turns each entry into a tab
 * label and a TypeView1 page. mHandler closes the dialog once the reply has been handled, whether
 * it succeeded or failed.
 */
package com.mideza.www.client.activity.Lvyou;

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

public class LvyouSwiperMainActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.title_back)
    LinearLayout title_back;

    private MyApplaction app;
    /**
     * Both come from the intent extras: name becomes the title text and cid is sent as the
     * rootColumnId query value.
     */
    private String name,cid;
    private ScrollIndicatorView scrollIndicatorView;
    private ViewPager viewPager;
    /**
     * Replaced on every successful reply; the adapter reads its size for the page count and its
     * entries by position for tabs and pages.
     */
    private ArrayList<CommonTopNavList> commonTopNavLists;
    private Utils utils;
    private Dialog mDailog;
    /**
     * Message 1 closes the loading dialog; it is sent after tabs were built, or at once when the
     * reply has no data or the request fails.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                Loadding.closeDialog(mDailog);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_broadcast_layout);
        ButterKnife.bind(this);
        utils=new Utils();
        app=(MyApplaction)getApplication();
        utils.hidewindowtop(getWindow());
        // The launching intent must carry extras holding "name" and "cid"; they are read before
        // any view work that uses them.
        name=getIntent().getExtras().getString("name");
        cid=getIntent().getExtras().getString("cid");
        // The dialog opened here is closed only through message 1 on mHandler.
        this.mDailog= Loadding.createLoadingDialog(this,"加载中...");
        // initView sets the title from name, so name has to be read first; the request started by
        // initData relies on initPager having assigned scrollIndicatorView and viewPager by the
        // time the reply attaches the adapter.
        initView();
        initData();
        initPager();
    }
    private void initView(){
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText(name);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
    }
    private void initPager(){
        viewPager=(ViewPager)findViewById(R.id.moretab_viewPager);
        scrollIndicatorView=(ScrollIndicatorView)findViewById(R.id.moretab_indicator);
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.defaultColor),getResources().getColor(R.color.rgb68)).setSize(14f * 1.1f,14f));
        // ViewPager keeps two pages on each side of the current one alive instead of rebuilding
        // them while swiping.
        viewPager.setOffscreenPageLimit(2);
    }
    private void initData(){
        OkHttpUtils.get(app.getApiLocation()+"/cms/column/list?"+"rootColumnId="+cid).execute(new StringCallback() {
            private IndicatorViewPager indicatorViewPager;

            @Override
            public void onSuccess(String s, Call call, Response response) {
                commonTopNavLists=new ArrayList<>();
                JSONArray rangeList= JSON.parseObject(s).getJSONArray("data");
                // rangeList is null when the reply has no "data" key; the dialog then closes at
                // once and a failure toast is shown, and no adapter is set.
                if(rangeList==null || rangeList.toString().equals("")){
                    mHandler.sendEmptyMessage(1);
                    utils.toast(LvyouSwiperMainActivity.this,"数据加载失败");
                }else{
                    commonTopNavLists= (ArrayList<CommonTopNavList>) JSON.parseArray(rangeList.toString(), CommonTopNavList.class);
                    // The indicator and pager are linked only here, so before a successful reply
                    // the screen has no tabs.
                    indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
                    indicatorViewPager.setAdapter(new MyAdapter());
                    // On success the dialog closes 800 ms after the adapter is set instead of at
                    // once.
                    mHandler.sendEmptyMessageDelayed(1,800);
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                mHandler.sendEmptyMessage(1);
                utils.toast(LvyouSwiperMainActivity.this,"数据加载失败");
            }
        });
    }
    private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        @Override
        public int getCount() {
            return commonTopNavLists.size();
        }
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(commonTopNavLists.get(position).getName());
            // Tab width is the measured text width times 1.2 plus 8 dp; for a 50 px label on a
            // density-2 screen that is 60 + 16 = 76 px.
            textView.setWidth((int)(getTextWidth(textView)*1.2f)+ DisplayUtil.dipToPix(getBaseContext(),8));
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // Each call builds a new TypeView1 from the entry's id and ignores convertView; only
            // position 0 is marked as first.
            TypeView1 typeView = new TypeView1();
            typeView.setCid(commonTopNavLists.get(position).getId());
            System.out.println("getViewForPage:"+position);
            typeView.setSwiper(false);
            if(position==0){
                typeView.setFirst(true);
            }else{
                typeView.setFirst(false);
            }
            return typeView.getLayoutInflater(LvyouSwiperMainActivity.this,getLayoutInflater(), container);
        }
        /**
         * 返回 POSITION_UNCHANGED，表示数据没有变化，页面不用更新
         */
        @Override
        public int getItemPosition(Object object) {
            // The pager keeps its existing pages when the adapter is notified of a change.
            return PagerAdapter.POSITION_UNCHANGED;
        }
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            int textWidth = 0;
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            // left + width equals the right edge of the text bounds, so a glyph offset is counted
            // too; left 2 and width 48 give 50.
            textWidth = bounds.left + bounds.width();
            return textWidth;
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back area is handled; it closes the screen.
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }
}
