/*
 * Connects TongXunLuActivity's five annotated view fields to the views in its layout and clears
 * them again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each required id in source, checks its type and assigns the field. unbind
 * nulls the same fields and drops the target, so a second call throws IllegalStateException.
 */
package com.mideza.www.client.activity.Users;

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

public class TongXunLuActivity_ViewBinding implements Unbinder {
  private TongXunLuActivity target;

  @UiThread
  public TongXunLuActivity_ViewBinding(TongXunLuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TongXunLuActivity_ViewBinding(TongXunLuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description in its message when the id is
    // missing or the view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title'", TextView.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'lv'", ListView.class);
    target.pull = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout_common, "field 'pull'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TongXunLuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.title = null;
    target.title_bar_img = null;
    target.back = null;
    target.lv = null;
    target.pull = null;
  }
}
