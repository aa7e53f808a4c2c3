/*
 * Connects KaohemeActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor assigns each of the four fields from source, and fails if an id is missing or of the
 * wrong type. unbind nulls the fields and can run only once.
 */
package com.mideza.www.client.activity.Manage;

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

public class KaohemeActivity_ViewBinding implements Unbinder {
  private KaohemeActivity target;

  @UiThread
  public KaohemeActivity_ViewBinding(KaohemeActivity target) {
    // Uses the whole window's view tree as the search root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KaohemeActivity_ViewBinding(KaohemeActivity target, View source) {
    this.target = target;

    target.pull = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout_common, "field 'pull'", PullToRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'lv'", ListView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaohemeActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pull = null;
    target.lv = null;
    target.back = null;
    target.title = null;
  }
}
