/*
 * Butter Knife view binding for Common_lv_Activity: the constructor looks up ten views by id in a
 * source view and writes them into the activity's fields, and unbind sets those fields back to
 * null. The one-argument constructor uses the window's decor view as the source, so it must run
 * after the activity's content view is set. Every lookup is a required one, so a layout missing
 * any of these ids fails during construction. unbind may be called only once per binding.
 */
package com.mideza.www.client.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;

public class Common_lv_Activity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null marks the bindings as cleared.
   */
  private Common_lv_Activity target;

  @UiThread
  public Common_lv_Activity_ViewBinding(Common_lv_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Common_lv_Activity_ViewBinding(Common_lv_Activity target, View source) {
    this.target = target;

    target.pull = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout_common, "field 'pull'", PullToRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'lv'", ListView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'", LinearLayout.class);
    // title_line is bound as a plain View with no type check, unlike the other nine fields.
    target.title_line = Utils.findRequiredView(source, R.id.title_line, "field 'title_line'");
    target.common_article_bottom_coment = Utils.findRequiredViewAsType(source, R.id.common_article_bottom_coment, "field 'common_article_bottom_coment'", LinearLayout.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.title_back_img = Utils.findRequiredViewAsType(source, R.id.title_back_img, "field 'title_back_img'", ImageView.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
    target.title_back_txt = Utils.findRequiredViewAsType(source, R.id.title_back_txt, "field 'title_back_txt'", TextView.class);
    // The field name differs from the id: titlemainbox is filled from titlebar_layout.
    target.titlemainbox = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlemainbox'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Common_lv_Activity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity holding no references to the bound views.
    target.pull = null;
    target.lv = null;
    target.back = null;
    target.title_line = null;
    target.common_article_bottom_coment = null;
    target.title_bar_img = null;
    target.title_back_img = null;
    target.title_bar_txt = null;
    target.title_back_txt = null;
    target.titlemainbox = null;
  }
}
