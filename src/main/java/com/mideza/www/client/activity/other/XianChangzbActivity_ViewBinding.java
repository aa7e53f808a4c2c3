/*
 * Assigns XianChangzbActivity's back button, tab bar and ViewPager fields from the view tree and
 * nulls them on unbind. The default root is the window's decor view, so binding must follow
 * setContentView.
 */
package com.mideza.www.client.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class XianChangzbActivity_ViewBinding implements Unbinder {
  private XianChangzbActivity target;

  @UiThread
  public XianChangzbActivity_ViewBinding(XianChangzbActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianChangzbActivity_ViewBinding(XianChangzbActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws immediately and names the field, instead of leaving
    // it null.
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.top_nav_box = Utils.findRequiredViewAsType(source, R.id.top_nav_box, "field 'top_nav_box'", LinearLayout.class);
    target.xianchang_zb_viewpager = Utils.findRequiredViewAsType(source, R.id.xianchang_zb_viewpager, "field 'xianchang_zb_viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XianChangzbActivity target = this.target;
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back = null;
    target.top_nav_box = null;
    target.xianchang_zb_viewpager = null;
  }
}
