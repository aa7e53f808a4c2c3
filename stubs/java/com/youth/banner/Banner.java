// Replacement of com.youth.banner.Banner: a paging image carousel (ViewPager) with a title and dot line; no auto-play.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout bar;
    private final TextView title, dots;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader loader;
    private OnBannerListener listener;
    private int style; // 0: no title/dot line

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar = new LinearLayout(context);
        bar.setBackgroundColor(0x88000000);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad * 2, pad, pad * 2, pad);
        bar.setVisibility(GONE);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new TextView(context);
        dots.setTextColor(Color.WHITE);
        bar.addView(dots);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showBar(position);
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setBannerStyle(int style) {
        this.style = style;
        return this;
    }

    public Banner start() {
        final List<?> imgs = images;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // There is exactly one page per image, so swiping stops at the first and last
                // image. The library adds wrap-around pages so the carousel loops.
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView v = new ImageView(getContext());
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.OnBannerClick(position);
                    }
                });
                loader.displayImage(getContext(), imgs.get(position), v);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showBar(0);
        return this;
    }

    private void showBar(int position) {
        StringBuilder d = new StringBuilder();
        for (int i = 0; i < images.size(); i++) d.append(i == position ? " ●" : " ○");
        dots.setText(d);
        title.setText(position < titles.size() ? titles.get(position) : "");
        // Any style other than 0 shows both the title and the dot line. The library's styles
        // choose between dots, a number, a title, or combinations of these.
        bar.setVisibility(style == 0 || images.isEmpty() ? GONE : VISIBLE);
    }
}
