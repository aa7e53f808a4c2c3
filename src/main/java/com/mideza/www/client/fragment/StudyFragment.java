/*
 * Builds a study screen with five swipeable pages, each a StudyOnline view pointed at its own list
 * endpoint, under a header row of five tab areas. initView inflates the layout and binds the
 * annotated fields through ButterKnife. initData then sets the title, wires the tab clicks and
 * calls initViewPager, so binding must come first. A tap on tab area N moves the pager to page
 * N-1, and every page change goes through changeTopBar. There the selected title and underline
 * turn defaultColor and the other four go back to rgb68 text and a white underline.
 */
package com.mideza.www.client.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.mideza.www.client.R;
import com.mideza.www.client.base.BaseFragment;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.fragment.CommonStudy.StudyOnline;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.ArrayList;

/**
 * Serves as the click listener for all five tab areas, so a single onClick switch maps each view
 * id to a pager index.
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Filled in by StudyFragment_ViewBinding when initView calls ButterKnife.bind. They are null
     * before that call and again after unbind.
     */
    @BindView(R.id.title_bar) TextView title_bar;
    @BindView(R.id.study_top_txt_1) TextView study_top_txt_1;
    @BindView(R.id.study_top_txt_2) TextView study_top_txt_2;
    @BindView(R.id.study_top_txt_1_line) View study_top_txt_1_line;
    @BindView(R.id.study_top_txt_2_line) View study_top_txt_2_line;
    @BindView(R.id.study_viewpager) ViewPager study_viewpager;
    @BindView(R.id.fragment_study_type1) LinearLayout fragment_study_type1;
    @BindView(R.id.fragment_study_type2) LinearLayout fragment_study_type2;
    @BindView(R.id.fragment_study_type3) LinearLayout fragment_study_type3;
    @BindView(R.id.study_top_txt_3) TextView study_top_txt_3;
    @BindView(R.id.study_top_txt_3_line) View study_top_txt_3_line;
    @BindView(R.id.fragment_study_type4) LinearLayout fragment_study_type4;
    @BindView(R.id.study_top_txt_4) TextView study_top_txt_4;
    @BindView(R.id.study_top_txt_4_line) View study_top_txt_4_line;
    @BindView(R.id.fragment_study_type5) LinearLayout fragment_study_type5;
    @BindView(R.id.study_top_txt_5) TextView study_top_txt_5;
    @BindView(R.id.study_top_txt_5_line) View study_top_txt_5_line;
    private static final String TAG = "StudyFragment";
    private TextView textView;
    private ViewPager viewPager;
    private ScrollIndicatorView scrollIndicatorView;
    /**
     * Page views in the order initViewPager adds them, index 0 to 4. MyAdapter takes its count and
     * its per-position views straight from this list.
     */
    private ArrayList<View> pagelist;
    private View views;
    /**
     * Source of the API base URL and the current user that initViewPager builds into the page
     * URLs.
     */
    private MyApplaction app;
    private IndicatorViewPager indicatorViewPager;
    private PrintString printString;
    private StringToObject strToObj;

    /**
     * 初始化view
     */
    @Override
    protected View initView() {
        Log.e(TAG, "自定义Fragment页面被初始化了...");
        // Inflated with no parent, so the root is returned to BaseFragment without being attached
        // to any container.
        views = View.inflate(mContext, R.layout.fragment_study, null);
        // Must be set before initData runs, because initViewPager reads app.getApi() and
        // app.getUsers().
        app = (MyApplaction) mContext.getApplicationContext();
        printString = new PrintString();
        strToObj = new StringToObject();
        // Binding has to happen here, before initData touches title_bar and the tab layouts, or
        // those fields are still null.
        ButterKnife.bind(this,views);
        return views;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        title_bar.setText("学习");
        fragment_study_type1.setOnClickListener(this);
        fragment_study_type2.setOnClickListener(this);
        fragment_study_type3.setOnClickListener(this);
        fragment_study_type4.setOnClickListener(this);
        fragment_study_type5.setOnClickListener(this);
        // Runs after the click listeners are set, so every tab area is wired by the time the pager
        // has pages.
        initViewPager();
    }

    /**
     * 加载viewpager界面
     */
    private void initViewPager(){
        // Each page URL is the API base plus "/study/list?type=N", where N is the page index plus
        // one; page 0 uses type=1. The type string is "study" for pages 0 and 2, "theme" for page
        // 1 and "yuanchewng" for pages 3 and 4.
        pagelist = new ArrayList<>();
        StudyOnline studyOnline = new StudyOnline();
        String url = app.getApi()+"/study/list?type=1";
        studyOnline.setUrl(url);
        studyOnline.setType("study");
        // The order of the add calls fixes each page's index, which onClick and changeTopBar both
        // rely on.
        pagelist.add(studyOnline.getLayoutInflater(mContext,getLayoutInflater()));

        StudyOnline studyOnline1 = new StudyOnline();
        studyOnline1.setType("theme");
        // Only this page adds a userId parameter, so app.getUsers() must return a user here; a
        // null user would throw a NullPointerException while the fragment loads.
        String url2 = app.getApi()+"/study/list?type=2&userId="+app.getUsers().getId();
        studyOnline1.setUrl(url2);
        pagelist.add(studyOnline1.getLayoutInflater(mContext,getLayoutInflater()));

        StudyOnline studyOnline2 = new StudyOnline();
        String url3 = app.getApi()+"/study/list?type=3";
        studyOnline2.setUrl(url3);
        studyOnline2.setType("study");
        pagelist.add(studyOnline2.getLayoutInflater(mContext, getLayoutInflater()));

        StudyOnline studyOnline3 = new StudyOnline();
        String url4 = app.getApi()+"/study/list?type=4";
        studyOnline3.setUrl(url4);
        studyOnline3.setType("yuanchewng");
        pagelist.add(studyOnline3.getLayoutInflater(mContext,getLayoutInflater()));

        StudyOnline studyonline4 = new StudyOnline();
        String url5 = app.getApi()+"/study/list?type=5";
        studyonline4.setUrl(url5);
        studyonline4.setType("yuanchewng");
        pagelist.add(studyonline4.getLayoutInflater(mContext,getLayoutInflater()));

        MyAdapter myAdapter = new MyAdapter();
        // Only onPageSelected acts. It turns the position into a string, so position 2 becomes
        // "2", for changeTopBar. This covers both swipes and setCurrentItem calls from onClick
        // that change the page.
        study_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //更改标题状态
                changeTopBar(position+"");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        study_viewpager.setAdapter(myAdapter);
    }


    /**
     * Hands out the views already built in pagelist instead of creating new ones, so each page
     * keeps the same View instance across swipes.
     */
    private class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return pagelist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view to the pager and returns that same view as the page key, which
            // isViewFromObject then matches by identity.
            container.addView(pagelist.get(position));
            return pagelist.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only from the container. It stays in pagelist, so a later
            // instantiateItem re-adds the same instance.
            container.removeView(pagelist.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison is enough because instantiateItem returns the view itself as the
            // key.
            return arg0 == arg1;
        }

    }

    @Override
    public void onClick(View v) {
        // type1 to type5 map to pages 0 to 4, and any other id is ignored. The header is not
        // recolored here; that happens in onPageSelected when the page actually changes.
        switch (v.getId()) {
            case R.id.fragment_study_type1:
                study_viewpager.setCurrentItem(0);
                break;
            case R.id.fragment_study_type2:
                study_viewpager.setCurrentItem(1);
                break;
            case R.id.fragment_study_type3:
                study_viewpager.setCurrentItem(2);
                break;
            case R.id.fragment_study_type4:
                study_viewpager.setCurrentItem(3);
                break;
            case R.id.fragment_study_type5:
                study_viewpager.setCurrentItem(4);
                break;
        }
    }

    /**
     * Takes the page index as a string from "0" to "4" and highlights tab index+1. For example,
     * "3" gives study_top_txt_4 and its underline defaultColor and resets the other four. Any
     * other string leaves the header as it is.
     */
    private void changeTopBar(String index){
        switch (index) {
            case "0":
                study_top_txt_1.setTextColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_1_line.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_2.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_2_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_3.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_3_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_4.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_4_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_5.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_5_line.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case "1":
                study_top_txt_2.setTextColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_2_line.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_1_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_1.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_3_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_3.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_4.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_4_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_5.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_5_line.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case "2":
                study_top_txt_3.setTextColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_3_line.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_1_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_1.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_2_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_2.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_4.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_4_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_5.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_5_line.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case "3":
                study_top_txt_4.setTextColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_4_line.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_1_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_1.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_2_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_2.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_3.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_3_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_5.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_5_line.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Sets the same colors as the other cases but lists the other tabs in a different
            // order. The order has no effect, because each call targets a separate view.
            case "4":
                study_top_txt_5.setTextColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_5_line.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                study_top_txt_1_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_1.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_2_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_2.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_4.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_4_line.setBackgroundColor(getResources().getColor(R.color.white));
                study_top_txt_3.setTextColor(getResources().getColor(R.color.rgb68));
                study_top_txt_3_line.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }
}
