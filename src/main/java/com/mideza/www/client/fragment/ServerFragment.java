/*
 * Service tab that shows a two-tab bar above a ViewPager, with one page per tab; each page is
 * built by ServerPage from a link-list URL. initView inflates and binds the layout, sets the title
 * and publishes this instance in a static field; initData then builds the tab models and the
 * pages. Tab state lives in topBarAdapters, where exactly one entry is active. A tap or a swipe
 * clears every entry, marks the chosen index, and redraws the bar; a tap also moves the pager,
 * which keeps the bar and the pages in step.
 */
package com.mideza.www.client.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mideza.www.client.R;
import com.mideza.www.client.activity.ServerPage.ServerPage;
import com.mideza.www.client.base.BaseFragment;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.AdapterGl.TopBarAdapter;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.bean.XinFangCate;

import java.util.ArrayList;

public class ServerFragment extends BaseFragment {
    private static final String TAG = "ServerFragment";

    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.inter_active_viewpager)
    ViewPager viewpagebox;
    @BindView(R.id.interActive_top_xfsl_main_top_bar)
    LinearLayout topbar;

    private ArrayList<View> viewpages;
    private MyApplaction app;
    private TextView textView;
    private MyAdapterT myAdapterT;
    /**
     * One entry per tab, in tab order. Index i must match pager page i, because both listeners use
     * the same number for each list.
     */
    private ArrayList<TopBarAdapter> topBarAdapters;
    private boolean Load = true;
    private Activity activity;

    //菜单数据
    private ArrayList<XinFangCate> topbar_list;
    private ArrayList<XinFangCate> dccp_top_list;
    private ArrayList<View> vp_list;
    private ArrayList<View> vp_dccp_list;

    private PrintString p;
    /**
     * Set to the latest instance in initView so that other code can reach the fragment statically.
     */
    public static ServerFragment interActiveFragment;

    /*加载遮罩*/
    private Dialog mDailog;
    private static Boolean FLoad = true;

    /**
     * Closes the loading dialog when a message with what equal to 1 arrives; other messages are
     * ignored.
     */
    private  Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                Loadding.closeDialog(mDailog);
            }
        }
    };

    @Override
    protected View initView() {
        System.out.println("互动栏目开发中...");
        View view = getLayoutInflater().inflate(R.layout.inter_active_main_layout,null);
        ButterKnife.bind(this,view);
        activity = getActivity();
        app = (MyApplaction) mContext.getApplicationContext();
        p = new PrintString();
        initViews();
        interActiveFragment = this;
        return view;
    }

    private void initViews() {
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("服务");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        // The tab list is built before the pager, so it already exists when the page-change
        // listener reads it.
        initTopBar();
        initViewPager();
    }
    private void initViewPager() {
        //页面
        viewpages = new ArrayList<>();
        ServerPage serverPage;

        serverPage = new ServerPage();
        // Page 0 lists links of type 1 and page 1 lists links of type 2; both pages use the shfw
        // type. Their order here must match the tab names in initTopBar.
        serverPage.setUrl(app.getApi()+"/cms/friendlyLink/list?type=1");
        serverPage.setType("shfw");


        // The call returns the page's View, and that View is what the pager shows at this
        // position.
        viewpages.add(serverPage.getLayoutInflater(mContext, getLayoutInflater()));
        ServerPage serverPage2 = new ServerPage();
        serverPage2.setUrl(app.getApi()+"/cms/friendlyLink/list?type=2");
        serverPage2.setType("shfw");

        viewpages.add(serverPage2.getLayoutInflater(mContext, getLayoutInflater()));

        // The adapter serves the views collected just above.
        MyAdapter ma = new MyAdapter();
        viewpagebox.setAdapter(ma);
        //监听
        viewpagebox.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int j = 0; j < topBarAdapters.size(); j++) {
                    topBarAdapters.get(j).setAction(false);
                }
                topBarAdapters.get(position).setAction(true);
                initTopView();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTopBar() {

        // The number of names sets the number of tabs, and it must equal the number of pages added
        // in initViewPager.
        String[] tabNames = {"生活服务","政府服务"};

        topBarAdapters = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++){
            TopBarAdapter topBarAdapter = new TopBarAdapter();
            topBarAdapter.setAction(false);
            topBarAdapter.setName(tabNames[i]);
            topBarAdapters.add(topBarAdapter);
        }
        // The first tab starts active, matching the pager's initial page 0.
        topBarAdapters.get(0).setAction(true);
        initTopView();
    }

    private void initTopView() {
        // The bar is rebuilt from scratch on every change; clearing the old children first stops
        // tabs from piling up.
        topbar.removeAllViews();
        for (int i = 0; i < topBarAdapters.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.inter_active_main_xf_top_bar_layout, null);
            TextView title = (TextView) view.findViewById(R.id.inter_active_main_xf_item_title);
            View line = view.findViewById(R.id.inter_active_main_xf_item_line);
            title.setText(topBarAdapters.get(i).getName());
            // Only the active tab shows its underline.
            line.setVisibility(View.GONE);
            if (topBarAdapters.get(i).getAction()) {
                line.setVisibility(View.VISIBLE);
            }

            // This copy of i lets the click listener capture the index as an effectively final
            // value.
            int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < topBarAdapters.size(); j++) {
                        topBarAdapters.get(j).setAction(false);
                    }
                    topBarAdapters.get(finalI).setAction(true);
                    initTopView();
                    // Moving the pager also fires onPageSelected, which sets the same active tab
                    // and redraws the bar again.
                    viewpagebox.setCurrentItem(finalI);
                }
            });
            // Zero width with weight 1 splits the bar evenly, so each of the two tabs takes half.
            topbar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

    }
    private class MyAdapterT extends PagerAdapter {

        @Override
        public int getCount() {
            return vp_dccp_list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o ;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(vp_dccp_list.get(position));
            return vp_dccp_list.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Serves the fixed views in viewpages. instantiateItem returns the view itself as the page
     * key, so isViewFromObject is an identity check.
     */
    private class MyAdapter extends PagerAdapter{

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the same list, which is the view that instantiateItem added
            // for that position.
            container.removeView(viewpages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewpages.get(position));
            return viewpages.get(position);
        }

        @Override
        public int getCount() {
            return viewpages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view ==object ;
        }
    }
}
