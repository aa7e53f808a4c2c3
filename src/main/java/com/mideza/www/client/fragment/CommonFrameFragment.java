/*
 * Builds a column-based news home screen. initView binds views, styles the tab pager, shows the
 * date, starts the banner request and then loads the column list, in that order because later
 * steps read fields the earlier ones set. The column list is kept as JSON under "data" in the
 * "NavInfo" preferences. It is fetched from the server only when nothing is stored or the
 * application flags a change, and initCommonSwiper always rebuilds from the stored copy. The
 * sorted list is filtered to shown columns in getnavlists, which feeds both the tab pager and the
 * header grid; a handler message 1 closes the loading dialog, and onResume rebuilds when the
 * application flags a location change.
 */
package com.mideza.www.client.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.news.CommonNewsActivity;
import com.mideza.www.client.activity.news.NewsSelectActivity;
import com.mideza.www.client.activity.other.Lanmu_Order_Activity;
import com.mideza.www.client.base.BaseFragment;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.fragment.CommonTypeView.TypeView1;
import com.mideza.www.client.utils.DisplayUtil;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.View.HeaderGridView;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.CommonTopNavList;
import com.mideza.www.client.utils.Image.GlideImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 * 常用框架 Fragment
 *
 * */

public class CommonFrameFragment extends BaseFragment {

    private static final String TAG = CommonFrameFragment.class.getSimpleName();
    @BindView(R.id.title_search)
    LinearLayout title_search;
    @BindView(R.id.btn_add_menu)
    ImageView btn_add_menu;
    @BindView(R.id.comm_gv)
    HeaderGridView comm_gv;
    @BindView(R.id.title_time)
    TextView title_time;
    @BindView(R.id.common_gridview_header)
    LinearLayout common_gridview_header;
    @BindView(R.id.common_view_2)
    LinearLayout common_view_2;
    @BindView(R.id.title_common_swiper)
    LinearLayout title_common_swiper;
    /**
     * The banner lives inside swiperView, which is added as the grid's header rather than into the
     * fragment layout.
     */
    private Banner banner;
    private View view,swiperView;
    private IndicatorViewPager indicatorViewPager;
    private ViewPager viewPager;
    private ScrollIndicatorView scrollIndicatorView;
    /**
     * Preferences named "NavInfo"; the key "data" holds the column list JSON written after a
     * successful fetch.
     */
    private SharedPreferences navInfo;
    /**
     * Column list parsed from the latest server response; it stays null until a response arrives
     * and is not filled when the stored copy is used.
     */
    private ArrayList<CommonTopNavList> commonTopNavLists;
    /**
     * Shown columns after sorting and filtering; both adapters index into it, so it must be set
     * before either adapter is attached.
     */
    private ArrayList<CommonTopNavList> getnavlists;
    private Utils utils;
    private MyApplaction app;
    private Dialog mDailog;
    private ArrayList<CommonTopNavList> lists;
    /**
     * Six background drawables from which the grid picks one at random for each cell.
     */
    private ArrayList<Integer> backResource;
    private CommonFrameFragment commonframefragment;

    @Override
    protected View initView() {
        Log.d(TAG, "常用框架Fragment页面被初始化了...");
        app = (MyApplaction)mContext.getApplicationContext();
        view = View.inflate(mContext, R.layout.fragment_vierpager, null);
        ButterKnife.bind(this, view);
        // initPager must run before initIndicatorViewPager, because the stored-copy path builds
        // the IndicatorViewPager from viewPager and scrollIndicatorView straight away.
        initViews();
        initPager();
        // utils must exist before initIndicatorViewPager, whose stored-copy path calls
        // utils.orderbyCommonNav synchronously.
        utils = new Utils();
        title_time.setText(utils.timeformat(new Date().getTime(),"other"));
        commonframefragment = this;
        navInfo = mContext.getSharedPreferences("NavInfo", Context.MODE_PRIVATE);
        // initswiper creates swiperView synchronously, so it is ready for initCommonSwiper to add
        // as the grid header even before the banner data arrives.
        initswiper();
        initIndicatorViewPager();
        // The dialog is created after the column load starts. The close message only comes after a
        // network reply or a 1200 ms delay, and the handler reads mDailog only when it handles
        // that message.
        mDailog = Loadding.createLoadingDialog(mContext, "加载中...");
        return view;
    }
    /**
     * Inflates the banner header and requests the banner list. On success each article gives an
     * image URL (image host prefix plus cover path) and a title, and clicking slide n opens the
     * intent that utils builds for article n.
     */
    private void initswiper() {
        swiperView = LayoutInflater.from(mContext).inflate(R.layout.common_swiper_layout,null);
        banner = (Banner)swiperView.findViewById(R.id.type1_swiper);
        OkHttpUtils.get(app.getApiLocation()+"/cms/banner/list")//
                .execute(new StringCallback() {
                    private ArrayList<Articles> swiper;

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Starts empty, so a missing "data" array yields a banner with no slides
                        // instead of a null list.
                        swiper = new ArrayList<>();
                        JSONArray jsonArray = JSON.parseObject(s).getJSONArray("data");
                        if (jsonArray != null && !jsonArray.toString().equals("")){
                            swiper = (ArrayList<Articles>) JSON.parseArray(jsonArray.toString(),Articles.class);
                        }
                        List<String> imgs = new ArrayList<String>();
                        ArrayList<String> titles = new ArrayList<String>();
                        // imgs and titles stay index-aligned with swiper, which the click listener
                        // relies on when it maps a position back to an article.
                        for (int i = 0; i<swiper.size();i++){
                            imgs.add(app.getImgurl()+swiper.get(i).getCoverImageUrl());
                            titles.add(swiper.get(i).getTitle());
                        }
                        //设置图片集合
                        banner.setImages(imgs)
                                .setBannerTitles(titles)
                                .setImageLoader(new GlideImageLoader())
                        ;
                        //设置Banner的点击事件
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Intent intent = utils.getArticleType(mContext,swiper.get(position));
                                mContext.startActivity(intent);
                            }
                        });
                        banner.setBannerStyle(5);
                        //banner调用start才能显示
                        banner.start();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure only a toast is shown, and the banner gets no images.
                        Toast.makeText(mContext, "广告接口出现异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the list from the latest server response, not the filtered getnavlists; it is null
     * if the stored copy was used without a fetch.
     */
    public ArrayList<CommonTopNavList> getnav(){
        return commonTopNavLists;
    }

    /**
     * Fills the background pool and wires the header controls: the add button opens the
     * column-order screen, the swiper title toggles common_view_2, and the search bar opens the
     * news search screen.
     */
    private void initViews() {
        backResource = new ArrayList<>();
        backResource.add(R.drawable.glzc_corners_bg_1);
        backResource.add(R.drawable.glzc_corners_bg_2);
        backResource.add(R.drawable.glzc_corners_bg_3);
        backResource.add(R.drawable.glzc_corners_bg_4);
        backResource.add(R.drawable.glzc_corners_bg_5);
        backResource.add(R.drawable.glzc_corners_bg_6);
        btn_add_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Lanmu_Order_Activity.class);
                mContext.startActivity(intent);
            }
        });
        title_common_swiper.setVisibility(View.VISIBLE);
        title_common_swiper.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Toggles between VISIBLE and GONE, so the hidden panel takes no layout space.
                if(common_view_2.getVisibility()==View.VISIBLE){
                    common_view_2.setVisibility(View.GONE);
                }else{
                    common_view_2.setVisibility(View.VISIBLE);
                }
            }
        });
        title_search.setVisibility(View.VISIBLE);
        title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,NewsSelectActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    private void initIndicatorViewPager() {
        // "000" marks that no column list has been stored yet.
        final String navstr = navInfo.getString("data", "000");
        // Columns are requested under a fixed root column id.
        String url = app.getApiLocation()+"/cms/column/list?rootColumnId=40288af6656598c4016565c93e090006";
        // A fetch runs when nothing is stored or the application reports that the columns changed;
        // otherwise the stored list is used with no network call.
        if(navstr.equals("000")|| app.getCommNavChange()){
            OkHttpUtils.get(url)//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Reset on every response, so getnav returns an empty list if this
                            // response has no data.
                            commonTopNavLists = new ArrayList<>();
                            JSONArray jsonArray = JSON.parseObject(s).getJSONArray("data");
                            if (jsonArray != null && !jsonArray.toString().equals("")){
                                // A successful fetch has handled the change, so the flag is cleared
                                // and later builds use the stored list.
                                app.setCommNavChange(false);
                                commonTopNavLists = (ArrayList<CommonTopNavList>) JSON.parseArray(jsonArray.toString(),CommonTopNavList.class);
                                // The preferences are rewritten only when the new list serializes
                                // differently from the stored string, and the server nav version
                                // is saved through utils alongside it.
                                if (!navstr.equals(JSON.toJSONString(commonTopNavLists))) {
                                    utils.saveCommonNav(mContext, app.getSerNavVersion());
                                    SharedPreferences.Editor editor = navInfo.edit();
                                    editor.putString("data", JSON.toJSONString(commonTopNavLists));
                                    editor.commit();
                                }
                                // Builds from the copy just written, or from the unchanged stored
                                // copy when the two matched.
                                initCommonSwiper();
                            }else{
                                // Closes the loading dialog at once when the response has no data.
                                mHandler.sendEmptyMessage(1);
                                Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // On a failed fetch nothing is shown; the loading dialog is closed and a
                        // toast says so.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            mHandler.sendEmptyMessage(1);
                            Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {
            initCommonSwiper();
        }
    }
    /**
     * Rebuilds the tabs and grid from the stored JSON: parse it, order it via
     * utils.orderbyCommonNav, drop hidden columns, then attach new adapters. If nothing is stored,
     * nothing is built, but the dialog is still closed.
     */
    private void initCommonSwiper() {
        String navstr = navInfo.getString("data", null);//获取导航栏数据
        if(navstr!=null){
            removeHide(utils.orderbyCommonNav((ArrayList<CommonTopNavList>) JSON.parseArray(navstr, CommonTopNavList.class)));//移除HIDE
            indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
            indicatorViewPager.setAdapter(new MyAdapter());
            // This method runs again from onResume, so the banner header is added only on the
            // first pass.
            if(comm_gv.getHeaderViewCount()==0){
                comm_gv.addHeaderView(swiperView);
            }
            comm_gv.setAdapter(new MyGridViewadapter());
        }
        // Closes the loading dialog 1200 ms later whether or not anything was built.
        mHandler.sendEmptyMessageDelayed(1, 1200);
    }

    /**
     * Replaces getnavlists with the entries whose getShow() is true, keeping their order; for
     * example, three columns flagged true, false, true leave two.
     */
    private void removeHide(ArrayList<CommonTopNavList> lists) {
        getnavlists = new ArrayList<>();
        for(int k=0;k<lists.size();k++){
            if(lists.get(k).getShow()){
                getnavlists.add(lists.get(k));
            }
        }
    }

    /**
     * Message what 1 closes the loading dialog, and other codes are ignored; network callbacks and
     * the delayed call both go through this one path.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                Loadding.closeDialog(mDailog);
            }
        }
    };
    /**
     * Finds the tab strip and the pager and sets the tab text transition. Selected tabs grow to
     * 15.4 (14 × 1.1) against 14 for the others, and their color moves between the two theme
     * colors.
     */
    private void initPager() {
        viewPager = (ViewPager) view.findViewById(R.id.moretab_viewPager);
        scrollIndicatorView = (ScrollIndicatorView) view.findViewById(R.id.moretab_indicator);
        float unSelectSize = 14.0f;
        float selectSize = unSelectSize * 1.1f;
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.defaultColor), getResources().getColor(R.color.rgb68))
                .setSize(selectSize, unSelectSize) );
        // Keeps two pages on each side of the current one alive, so nearby column pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before rebuilding so the next resume does not rebuild again. The new
        // dialog is assigned before the posted 1200 ms message is handled, so that message closes
        // it.
        if(app.getCommLocationChange()){
            app.setCommLocationChange(false);
            initCommonSwiper();
            mDailog = Loadding.createLoadingDialog(mContext, "加载中...");
        }
    }

    /**
     * Tab and page adapter over getnavlists; each tab is a text view sized to its label, and each
     * page is a fresh TypeView1 for that column.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        private int width ;
        @Override
        public int getCount() {
            return getnavlists.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_UNCHANGED keeps existing pages instead of rebuilding them when
            // the adapter is notified.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(getnavlists.get(position).getName());
            // Width is 1.2 times the measured text plus 8 dp of padding; a label measuring 50 px
            // gets 60 px plus 8 dp converted to pixels.
            width = (int) (getTextWidth(textView)*1.2f) + DisplayUtil.dipToPix(mContext, 8);
            textView.setWidth(width);
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // A new TypeView1 is made on each call and given the column id; only position 0 is
            // marked as first, and its own banner is turned off.
            TypeView1 page = new TypeView1();
            page.setCid(getnavlists.get(position).getId());
            System.out.println("getViewForPage:"+position);
            if(position==0){
                page.setFirst(true);
            }else{
                page.setFirst(false);
            }
            page.setSwiper(false);
            return page.getLayoutInflater(mContext, getLayoutInflater(), container);
        }
        /**
         * Measures the drawn text bounds with the view's paint and returns bounds.left plus the
         * width, which is the right edge of the text, or 0 for a null view.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }
    }
    /**
     * Grid of shown columns under the banner header. Items have no data object or id, and each
     * cell is inflated anew on every call without reusing the recycled view.
     */
    private class MyGridViewadapter extends BaseAdapter{
        @Override
        public int getCount() {
            return getnavlists.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View v = getLayoutInflater().inflate(R.layout.comm_gridview_items, null);
            LinearLayout itemLayout = (LinearLayout)v.findViewById(R.id.common_gridview_items_ll);
            // floor(random × 6) gives an index from 0 to 5, so each cell gets one of the six
            // backgrounds, chosen again each time the cell is drawn.
            int random = (int) Math.floor(Math.random() * backResource.size());
            itemLayout.setBackgroundResource(backResource.get(random));
            TextView title = (TextView)v.findViewById(R.id.common_gridview_txt);
            ImageView img = (ImageView)v.findViewById(R.id.common_gridview_img);
            title.setText(getnavlists.get(position).getName());
            String name = getnavlists.get(position).getName();
            String imgurl = app.getImgurl()+getnavlists.get(position).getIcon();
            // Picasso loads the icon from the image host prefix plus the icon path, scales it to
            // fit the view, and shows defaultbg if the load fails.
            Picasso.with(mContext).load(imgurl).error(R.drawable.defaultbg).fit().into(img);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the column's news list, passing its id as "cid" and its name as
                    // "name"; position is final, so the listener reads the entry for this cell.
                    Intent intent = new Intent(mContext,CommonNewsActivity.class);
                    intent.putExtra("cid",getnavlists.get(position).getId());
                    intent.putExtra("name",getnavlists.get(position).getName());
                    mContext.startActivity(intent);

                }
            });
            return v;
        }
    }

}
