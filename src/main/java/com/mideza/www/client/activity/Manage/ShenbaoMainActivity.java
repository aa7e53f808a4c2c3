/*
 * Shows two list pages in a ViewPager with a tab strip above them. Each page is built once up
 * front from the same page class, with a list URL that differs only by type 1 or 2. The strip is
 * drawn from topBarAdapters, whose action flags mark the selected tab. A page change updates those
 * flags and redraws the strip, and tapping a tab changes the page, so strip and pager stay in step
 * both ways.
 */
package com.mideza.www.client.activity.Manage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.AdapterGl.TopBarAdapter;

import java.util.ArrayList;

/**
 * 申报：两个分页（待审核、已审核），每页由Shenbao_ViewPager生成，顶部导航栏同ServerFragment
 */
public class ShenbaoMainActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewpagebox;
    private LinearLayout topbar;
    /**
     * viewpages and topBarAdapters are index-aligned: page i belongs to tab i.
     */
    private ArrayList<View> viewpages = new ArrayList<>();
    private ArrayList<TopBarAdapter> topBarAdapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenbao_main_layout);
        MyApplaction app = (MyApplaction) getApplication();
        ((TextView) findViewById(R.id.title_bar_txt)).setText("申报");
        findViewById(R.id.title_back).setOnClickListener(this);
        topbar = (LinearLayout) findViewById(R.id.shenbao_top_bar);
        viewpagebox = (ViewPager) findViewById(R.id.shenbao_viewpager);
        String[] ss = {"待审核", "已审核"};
        for (int i = 0; i < ss.length; i++) {
            TopBarAdapter topBarAdapter = new TopBarAdapter();
            topBarAdapter.setName(ss[i]);
            topBarAdapter.setAction(i == 0);
            topBarAdapters.add(topBarAdapter);
            Shenbao_ViewPager page = new Shenbao_ViewPager();
            // getUsers().getId() is called directly, so a logged-in user is required. The type is
            // the index plus one: the first tab requests type=1, the second type=2.
            page.setUrl(app.getApi() + "/shenbao/list?userId=" + app.getUsers().getId() + "&type=" + (i + 1));
            // Every page view exists before the adapter is set, so the adapter only attaches and
            // detaches these views and never builds one.
            viewpages.add(page.getLayoutInflater(this, getLayoutInflater()));
        }
        initTopView();
        viewpagebox.setAdapter(new MyAdapter());
        viewpagebox.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int j = 0; j < topBarAdapters.size(); j++) {
                    topBarAdapters.get(j).setAction(j == position);
                }
                initTopView();
            }
        });
    }

    /* 重建顶部导航，选中的栏目显示下划线 */
    private void initTopView() {
        // The whole strip is cleared and inflated again on each selection change, which keeps the
        // underline tied to the action flags.
        topbar.removeAllViews();
        for (int i = 0; i < topBarAdapters.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.inter_active_main_xf_top_bar_layout, null);
            ((TextView) view.findViewById(R.id.inter_active_main_xf_item_title)).setText(topBarAdapters.get(i).getName());
            view.findViewById(R.id.inter_active_main_xf_item_line).setVisibility(topBarAdapters.get(i).getAction() ? View.VISIBLE : View.GONE);
            // A final copy is needed because the loop variable keeps changing and the anonymous
            // listener may only capture a variable that does not.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewpagebox.setCurrentItem(finalI);
                }
            });
            topbar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the container but kept in viewpages, so a page attached
            // again later keeps its content.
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
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }
    }
}
