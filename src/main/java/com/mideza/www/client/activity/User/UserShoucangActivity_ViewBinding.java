/*
 * Wires UserShoucangActivity's five annotated fields, including the pull layout and the list, to
 * the views with matching ids, and sets them back to null on unbind. The lookups need the layout
 * to be set first, because each view is required.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;

public class UserShoucangActivity_ViewBinding implements Unbinder {
  private UserShoucangActivity target;

  @UiThread
  public UserShoucangActivity_ViewBinding(UserShoucangActivity target) {
    // With no root given, the activity window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserShoucangActivity_ViewBinding(UserShoucangActivity target, View source) {
    this.target = target;

    // The field name "back" differs from its id title_back; the quoted name is what an error for a
    // missing or wrongly typed view reports.
    target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'", LinearLayout.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    // The pull layout must be a PullToRefreshLayout, or the lookup fails when the binding is
    // created.
    target.pull = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout_common, "field 'pull'", PullToRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserShoucangActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind reaches the throw instead of clearing the
    // fields again.
    this.target = null;

    target.back = null;
    target.title_bar_txt = null;
    target.title_bar_img = null;
    target.pull = null;
    target.lv = null;
  }
}
