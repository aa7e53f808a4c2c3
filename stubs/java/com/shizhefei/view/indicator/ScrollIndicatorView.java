// Replacement of com.shizhefei.view.indicator.ScrollIndicatorView: a horizontally scrolling strip of tabs bound to a ViewPager.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView implements View.OnClickListener {
    private final LinearLayout strip;
    private OnTransitionTextListener transition;
    private ViewPager pager;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transition = listener;
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    void setTabs(IndicatorViewPager.IndicatorViewPagerAdapter adapter, ViewPager viewPager) {
        if (pager != viewPager) {
            pager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
        }
        strip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, strip);
            tab.setOnClickListener(this);
            strip.addView(tab);
        }
        select(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View tab) {
        pager.setCurrentItem(strip.indexOfChild(tab));
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            // Tab colour and size change only once a page is selected. The library blends colour
            // and size gradually while the pager is being dragged.
            if (transition != null) transition.onTransition(tab, i == position);
        }
        final View tab = strip.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
