// Replacement of com.xw.repo.refresh.PullToRefreshLayout: wraps one list; a pull down at its top refreshes,
// a pull up at its bottom loads more. Header and footer are built in code.
package com.xw.repo.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends RelativeLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private TextView header, footer;
    private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final int threshold = (int) (60 * getResources().getDisplayMetrics().density);
    private float downY;
    private int mode;  // drag in progress: 1 pulling down, -1 pulling up, 0 none
    private int state; // 1 refreshing, -1 loading more, 0 idle

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = bar(ALIGN_PARENT_TOP);
        footer = bar(ALIGN_PARENT_BOTTOM);
    }

    private TextView bar(int rule) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.DKGRAY);
        t.setBackgroundColor(Color.rgb(238, 238, 238));
        t.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, threshold);
        lp.addRule(rule);
        addView(t, lp);
        return t;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The success flag is ignored here, as it is in loadMoreFinish: the header or footer just
     * hides at once. The library shows whether the refresh or load succeeded before it closes.
     */
    public void refreshFinish(boolean success) {
        if (state == 1) reset();
    }

    public void loadMoreFinish(boolean success) {
        if (state == -1) reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null || header == null) return false;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 0 && state == 0 && Math.abs(dy) > slop) {
                    if (dy > 0 && !content.canScrollVertically(-1)) mode = 1;
                    else if (dy < 0 && !content.canScrollVertically(1)) mode = -1;
                }
                if (mode != 0) {
                    float t = dy * mode > 0 ? dy / 2 : 0;
                    content.setTranslationY(t);
                    boolean past = Math.abs(t) >= threshold;
                    show(mode, mode == 1 ? (past ? "释放立即刷新" : "下拉刷新") : (past ? "释放立即加载" : "上拉加载更多"));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode != 0) {
                    int m = mode;
                    mode = 0;
                    if (Math.abs(content.getTranslationY()) >= threshold) {
                        state = m;
                        content.setTranslationY(m * threshold);
                        show(m, m == 1 ? "正在刷新..." : "正在加载...");
                        if (listener != null) {
                            if (m == 1) listener.onRefresh(this);
                            else listener.onLoadMore(this);
                        }
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return mode != 0;
    }

    private void show(int m, String text) {
        TextView t = m == 1 ? header : footer;
        t.setText(text);
        t.setVisibility(VISIBLE);
    }

    private void reset() {
        state = 0;
        if (getChildAt(0) != null) getChildAt(0).setTranslationY(0);
        if (header != null) {
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
        }
    }
}
