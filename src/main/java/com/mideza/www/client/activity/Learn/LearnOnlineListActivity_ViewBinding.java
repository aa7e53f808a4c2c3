/*
 * Assigns LearnOnlineListActivity's five bound view fields by looking up each id in a root view,
 * and sets them back to null on unbind. The one-argument constructor searches the activity's whole
 * window. unbind can succeed only once per binding.
 */
package com.mideza.www.client.activity.Learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;

public class LearnOnlineListActivity_ViewBinding implements Unbinder {
  private LearnOnlineListActivity target;

  @UiThread
  public LearnOnlineListActivity_ViewBinding(LearnOnlineListActivity target) {
    // The decor view is the window's root, so the lookups reach every view in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnOnlineListActivity_ViewBinding(LearnOnlineListActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to be present with the given type; the quoted field name
    // identifies the field when a lookup fails.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout_common, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.common_lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'common_lv'", ListView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
    target.common_listview_header_layout = Utils.findRequiredViewAsType(source, R.id.common_listview_header_layout, "field 'common_listview_header_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnOnlineListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call throw the exception above.
    this.target = null;

    target.mRefreshLayout = null;
    target.common_lv = null;
    target.title_back = null;
    target.title_bar = null;
    target.common_listview_header_layout = null;
  }
}
