/*
 * Connects the search activity's three annotated view fields to views found by id and clears them
 * again. The one-argument constructor searches the window's decor view. Each lookup requires the
 * id to exist with the stated type, or it throws.
 */
package com.mideza.www.client.activity.Users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;

public class TongXunLuSelectActivity_ViewBinding implements Unbinder {
    private TongXunLuSelectActivity target;

    @UiThread
    public TongXunLuSelectActivity_ViewBinding(TongXunLuSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TongXunLuSelectActivity_ViewBinding(TongXunLuSelectActivity target, View source) {
        this.target = target;

        target.pull = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout_common, "field 'pull'", PullToRefreshLayout.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'lv'", ListView.class);
        target.common_lv_box = Utils.findRequiredViewAsType(source, R.id.common_lv_box, "field 'common_lv_box'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TongXunLuSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind call throws at the check above.
        this.target = null;

        target.pull = null;
        target.lv = null;
        target.common_lv_box = null;
    }
}
