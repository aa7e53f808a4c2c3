/*
 * Fragment for the reporting tab. initView inflates the layout, binds its views, records the
 * instance in a static field and sets up the title bar. Its edit button opens the report
 * submission screen for a logged-in user, or registration otherwise. initData, which runs after
 * the activity is created, fetches the list of report types. On success it builds one top-bar tab
 * and one pager page per type, all sharing the same index. The tabs and the pager stay in step
 * through the action flags in topBarAdapters: a tab click or a page swipe clears every flag, sets
 * the one for the chosen index, and redraws the bar.
 */
package com.mideza.www.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Baoliao.BaoLiaoPage;
import com.mideza.www.client.activity.Baoliao.BaoLiaoSendPageActivity;
import com.mideza.www.client.activity.User.UserRegPhone;
import com.mideza.www.client.base.BaseFragment;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.AdapterGl.TopBarAdapter;
import com.mideza.www.client.utils.BeanGl.BaoliaoNavObject;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.bean.XinFangCate;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 报料栏目的Fragment
 */
public class BaoliaoFragment extends BaseFragment {
    private static final String TAG = "BaoliaoFragment";
    private static Boolean FLoad = true;
    /**
     * Reassigned in each initView, so it points to the most recently created instance.
     */
    public static BaoliaoFragment interActiveFragment;//保存当前实例
    private boolean Load = true;
    private Activity activity;
    private MyApplaction app;
    /**
     * Set to an empty list before the request and replaced on success. The edit button therefore
     * sends "[]" as typelist if it is tapped before the types have loaded.
     */
    private ArrayList<BaoliaoNavObject> baoliaoNavlist;
    /* 多个viewpage */
    private ArrayList<View> viewpages;
    private ArrayList<View> vp_dccp_list;
    private MyAdapterT myAdapterT;
    /* 打印类 */
    private PrintString p;
    private TextView textView;
    private ArrayList<XinFangCate> dccp_top_list;
    private ArrayList<XinFangCate> topbar_list;
    private ArrayList<View> vp_list;
    /**
     * One entry per report type, in the same order as baoliaoNavlist and viewpages, so a pager
     * position is also a tab index.
     */
    private ArrayList<TopBarAdapter> topBarAdapters;
    @BindView(R.id.inter_active_viewpager)
    ViewPager viewpagebox;
    @BindView(R.id.interActive_top_xfsl_main_top_bar)
    LinearLayout topbar;
    @BindView(R.id.title_baoliao_edit)
    LinearLayout title_baoliao_edit;

    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;

    @Override
    protected View initView() {
        System.out.println("互动栏目开发中...");
        View view = getLayoutInflater().inflate(R.layout.inter_active_main_layout, null);
        // Binding has to come before initViews, which uses the bound title-bar views.
        ButterKnife.bind(this, view);

        activity = getActivity();
        // mContext is already set, because BaseFragment.onCreate runs before onCreateView calls
        // initView.
        app = (MyApplaction) mContext.getApplicationContext();
        p = new PrintString();
        interActiveFragment = this;

        initViews();
        return view;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // The shared title bar shows a text title here instead of the image, and the edit button
        // is made visible.
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("报料");

        title_baoliao_edit.setVisibility(View.VISIBLE);
        title_baoliao_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                如果存在用户登录信息
                就进入报料提交界面
                否则进入注册界面
                */
                if (app.getLogin()) {
                    Toast.makeText(mContext, "已经登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, BaoLiaoSendPageActivity.class);
                    // The type list goes to the submission screen as a JSON string under the extra
                    // "typelist".
                    intent.putExtra("typelist", JSON.toJSONString(baoliaoNavlist));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserRegPhone.class);
                    mContext.startActivity(intent);
                }


            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called from BaseFragment.onActivityCreated, after initView has bound the views that the
     * request callbacks later fill.
     */
    protected void initData() {
        super.initData();
        initDatas();
    }

    /**
     * 加载数据
     */
    private void initDatas() {
        baoliaoNavlist = new ArrayList<>();


        OkHttpUtils.get(app.getApi() + "/xinfang/xinfangTypeList")// 获取顶部的栏目数据
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // getBooleanValue treats a missing "success" key as false, which leads to
                        // the failure toast.
                        if (jsonObject.getBooleanValue("success")) {
                            // A null or empty "data" string counts as a failure, and no tabs or
                            // pages are built.
                            if (jsonObject.getString("data") != null && !jsonObject.getString("data").toString().equals("")) {
                                baoliaoNavlist = (ArrayList<BaoliaoNavObject>) JSON.parseArray(jsonObject.getString("data").toString(), BaoliaoNavObject.class);
                                // The top bar is built first so that topBarAdapters exists before
                                // the page listener, which indexes into it, is attached.
                                initTopBar();//生成顶部导航栏
                                initViewPager();
                            } else { /*返回数据出现异常相应的处理*/
                                Toast.makeText(mContext, "栏目分类获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "栏目分类获取失败", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Toast.makeText(mContext, "栏目分类获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化ViewPage
     */
    private void initViewPager() {
        viewpages = new ArrayList<>();
        for (int i = 0; i < baoliaoNavlist.size(); i++) {
            BaoLiaoPage page = new BaoLiaoPage();
            // Each page loads the list for its own type. A type id of 7 gives app.getApi() +
            // "/xinfang/xinfangList?xinfangTypeId=7".
            page.setUrl(app.getApi() + "/xinfang/xinfangList?xinfangTypeId=" + baoliaoNavlist.get(i).getId());
            page.setType("bl1");
            // The view that BaoLiaoPage builds here is what MyAdapter places in the pager at this
            // index.
            viewpages.add(page.getLayoutInflater(mContext));
        }

        MyAdapter myAdapter = new MyAdapter();
        viewpagebox.setAdapter(myAdapter);
        //ViewPage监听器
        viewpagebox.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing every flag before setting the one at position keeps exactly one tab
                // marked, and initTopView then redraws the underline.
                for (int i = 0; i < topBarAdapters.size(); i++) {
                    topBarAdapters.get(i).setAction(false);
                }
                topBarAdapters.get(position).setAction(true);
                initTopView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 生成顶部导航栏
     */
    private void initTopBar() {
        topBarAdapters = new ArrayList<>();
        for (int i = 0; i < baoliaoNavlist.size(); i++) {
            TopBarAdapter ad = new TopBarAdapter();
            ad.setAction(false);
            ad.setName(baoliaoNavlist.get(i).getName());
            topBarAdapters.add(ad);
        }
        // With no types, no tab is marked and the bar stays empty.
        if (!topBarAdapters.isEmpty()) {
            topBarAdapters.get(0).setAction(true);
        }
        initTopView();
    }

    /**
     * 生成顶部的导航栏
     */
    private void initTopView() {
        // The bar is rebuilt from scratch on each call; without this the tabs would pile up after
        // every selection.
        topbar.removeAllViews();
        for (int i = 0; i < topBarAdapters.size(); i++) {
            //生成顶部导航栏的item
            View item = LayoutInflater.from(mContext).inflate(R.layout.inter_active_main_xf_top_bar_layout, null);
            // Copied into a final local variable so the click listener below can capture this
            // tab's index.
            final int finalI = i;
            TextView title = item.findViewById(R.id.inter_active_main_xf_item_title);
            View line = item.findViewById(R.id.inter_active_main_xf_item_line);

            title.setText(topBarAdapters.get(i).getName());
            line.setVisibility(View.GONE);
            if (topBarAdapters.get(i).getAction()) {//如果被选中就显示line
                line.setVisibility(View.VISIBLE);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < topBarAdapters.size(); j++) {
                        topBarAdapters.get(j).setAction(false);
                    }
                    topBarAdapters.get(finalI).setAction(true);
                    initTopView();
                    // Moving the pager to a different page also triggers onPageSelected, which
                    // sets the same flag again and redraws the bar.
                    viewpagebox.setCurrentItem(finalI);
                }
            });
            //权重机制，实现均衡
            topbar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }


    /*
      多个ViewPage的适配器类
      */
    private class MyAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // The page count follows viewpages, which holds one view per type.
            return viewpages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewpages after removal, so the same view is added back if the
            // pager needs the page again.
            container.removeView(viewpages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewpages.get(position));
            return viewpages.get(position);
        }
    }

    /*栏目导航栏的适配器类*/
    private class MyAdapterT extends PagerAdapter {

        @Override
        public int getCount() {
            // Page views come from vp_dccp_list, so its size sets the count.
            return vp_dccp_list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        // 顶部栏移除
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view object that was returned for this page.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(vp_dccp_list.get(position));
            return vp_dccp_list.get(position);
        }
    }

}
