/*
 * Shows the interactive section. initView inflates its layout, binds views, keeps the activity,
 * the application and a PrintString helper, and publishes the instance in a static field. The
 * lifecycle overrides and initData only call their superclass. Two pager adapters present
 * ready-made view lists, one over vp_dccp_list and one over vp_list, and each uses the view itself
 * as the page key.
 */
package com.mideza.www.client.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mideza.www.client.R;
import com.mideza.www.client.base.BaseFragment;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.bean.XinFangCate;

import java.util.ArrayList;

public class InterActiveFragment extends BaseFragment {

    private static final String TAG = InterActiveFragment.class.getSimpleName();
    private Activity activity;
    private static Boolean FLoad = true;
    private TextView textView;
    private PrintString p;
    private MyApplaction app;
    private ArrayList<XinFangCate> dccp_top_list;
    private ArrayList<View> vp_dccp_list;
    private ArrayList<View> vp_list;
    private MyAdapterT myAdapterT;
    private ArrayList<XinFangCate> topbar_list;
    private boolean Load = true;
    /**
     * Holds the most recently created instance, set in initView, so other code can reach the
     * fragment statically.
     */
    public static InterActiveFragment interActiveFragment;

    @Override
    protected View initView() {
        System.out.println("互动栏目开发中...");
        View view = getLayoutInflater().inflate(R.layout.inter_active_main_layout, null);
        ButterKnife.bind(this,view);
        activity = getActivity();
        app = (MyApplaction) mContext.getApplicationContext();
        p = new PrintString();
        interActiveFragment = this;
        return view;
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
    }

    /**
     * Pages come from vp_dccp_list, which must be filled before the adapter is attached, because
     * getCount reads its size.
     */
    private class MyAdapterT extends PagerAdapter {
        @Override
        public int getCount() {
            return vp_dccp_list.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(vp_dccp_list.get(position));
            return vp_dccp_list.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the object passed in, which is the same view that instantiateItem returned.
            container.removeView((View)object);
        }
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }

    /**
     * Works like MyAdapterT but over vp_list, and destroyItem removes the list entry at the
     * position rather than the object passed in.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(vp_list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(vp_list.get(position));
            return vp_list.get(position);
        }

        @Override
        public int getCount() {
            return vp_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the added view itself as
            // the key.
            return view == object;
        }
    }
}
