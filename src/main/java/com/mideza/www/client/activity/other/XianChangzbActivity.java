/*
 * Shows a screen of live-stream tabs above a ViewPager that has one page per tab. onCreate binds
 * the views, builds the fixed tab list, draws the tab bar and then fills the pager. The last steps
 * read toplist, so this order has to hold. Each page view comes from a Xianchang_itemActivity
 * instance that loads its own list for the tab's type. The active flag on each NavHrefObject is
 * state shared by swiping and tapping: both reset every flag, mark one tab and redraw the bar.
 */
package com.mideza.www.client.activity.other;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.NavHrefObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class XianChangzbActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.top_nav_box)
    LinearLayout top_nav_box;

    @BindView(R.id.xianchang_zb_viewpager)
    ViewPager xianchang_zb_viewpager;
    private Utils utils;
    private MyApplaction app;
    private ArrayList<View> viewlist;
    private ArrayList<NavHrefObject> toplist;

    private Dialog mDailog;
    /**
     * Created on the thread that builds the activity, so its messages run there. Message 1 closes
     * the loading dialog, and initViewPager posts that message with a 1000 ms delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Loadding.closeDialog(mDailog);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_changzb);
        // Must run before initView, which reads title_back from the binding.
        ButterKnife.bind(this);

        utils = new Utils();
        utils.hidewindowtop(getWindow());
        mDailog = Loadding.createLoadingDialog(this, "加载中...");

        app = (MyApplaction) getApplication();
        initView();
        // Fills toplist, which initTopView and initViewPager both iterate, so it has to run before
        // them.
        initDefaultData();
        initTopView();
        initViewPager();

    }

    private void initViewPager() {

        //延迟关闭弹出框
        mHandler.sendEmptyMessageDelayed(1, 1000);
        viewlist = new ArrayList<>();

        // Entry i of viewlist is built for toplist entry i, so a pager position and a tab index
        // name the same item. With three tabs, all three pages are built here up front.
        for (int i=0;i<toplist.size();i++){
            Xianchang_itemActivity activity=new Xianchang_itemActivity();
            activity.setCid(toplist.get(i).getType());
            // The item instance is created with new and serves as a view factory. setCid must be
            // called first because the returned view's first request uses that type.
            View view=activity.getLayoutInflater(XianChangzbActivity.this);
            viewlist.add(view);
        }

        xianchang_zb_viewpager.setAdapter(new MyViewPager());
        xianchang_zb_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every flag is cleared before the new page is marked, so exactly one tab is
                // active. For example, swiping to position 2 leaves only the third tab active
                // before the bar is redrawn.
                for(int i = 0; i < toplist.size(); i++){
                    toplist.get(i).setActive(false);
                }
                toplist.get(position).setActive(true);
                initTopView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void initView() {
        title_back.setOnClickListener(this);
    }

    private void initTopView() {
        // The bar is rebuilt from scratch on each call, so old tab views and their listeners are
        // dropped rather than updated.
        top_nav_box.removeAllViews();
        for (int i = 0; i < toplist.size(); i++) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.zhibotopnav, null);
            final TextView zb_txt = (TextView) view.findViewById(R.id.zhibo_txt);
            zb_txt.setText(toplist.get(i).getName());

            if (toplist.get(i).isActive()) {
                zb_txt.setTextColor(getResources().getColor(R.color.white));
            } else {
                zb_txt.setTextColor(getResources().getColor(R.color.rgb204));
            }

            // A final copy of i lets each tab's listener keep its own index.
            final int finalI = i;
            zb_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int j = 0; j < toplist.size(); j++) {
                        toplist.get(j).setActive(false);
                    }
                    toplist.get(finalI).setActive(true);

                    initTopView();
                    // When finalI differs from the current page, this also fires onPageSelected,
                    // which sets the same flags and redraws the bar again.
                    xianchang_zb_viewpager.setCurrentItem(finalI);
                }
            });
            top_nav_box.addView(view);
        }
    }

    private void initDefaultData() {
        // The reply to this request is only printed as a marker; the tab list below does not
        // depend on it.
        OkHttpUtils.get(app.getApi() + "/zhibo/list?pageSize=20" +
                "&currentPage=1" +
                "&type=1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        System.out.println("----");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });

        // Three fixed tabs with types "1" to "3". Only the first starts active, which matches the
        // pager's initial page 0.
        toplist = new ArrayList<>();
        NavHrefObject n1 = new NavHrefObject();
        n1.setName("网易");
        n1.setType("1");
        n1.setActive(true);
        NavHrefObject n2 = new NavHrefObject();
        n2.setName("新华社");
        n2.setType("2");
        NavHrefObject n3 = new NavHrefObject();
        n3.setName("微投票");
        n3.setType("3");
        toplist.add(n1);
        toplist.add(n2);
        toplist.add(n3);

    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }


    private class MyViewPager extends PagerAdapter {
        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewlist.get(position));
            return viewlist.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is detached but stays in viewlist, so the same instance is added back when
            // the page returns into range.
            container.removeView(viewlist.get(position));
        }
    }


}
