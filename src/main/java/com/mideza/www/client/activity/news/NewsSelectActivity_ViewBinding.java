/*
 * Connects NewsSelectActivity's three bound fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view; the other looks up each id in the
 * given view and throws if a view is missing or has another type. unbind nulls the fields.
 */
package com.mideza.www.client.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;

public class NewsSelectActivity_ViewBinding implements Unbinder {
  private NewsSelectActivity target;

  @UiThread
  public NewsSelectActivity_ViewBinding(NewsSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsSelectActivity_ViewBinding(NewsSelectActivity target, View source) {
    this.target = target;

    target.pull = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout_common, "field 'pull'", PullToRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'lv'", ListView.class);
    target.common_lv_box = Utils.findRequiredViewAsType(source, R.id.common_lv_box, "field 'common_lv_box'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail at the check above.
    this.target = null;

    target.pull = null;
    target.lv = null;
    target.common_lv_box = null;
  }
}
