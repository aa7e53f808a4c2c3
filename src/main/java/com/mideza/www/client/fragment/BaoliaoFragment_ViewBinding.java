/*
 * Binds the views from a BaoliaoFragment layout to the fragment's annotated fields and clears them
 * again on unbind. The constructor looks up each view by id in source and assigns it;
 * ButterKnife's findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * sets every bound field to null and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.mideza.www.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class BaoliaoFragment_ViewBinding implements Unbinder {
  private BaoliaoFragment target;

  @UiThread
  public BaoliaoFragment_ViewBinding(BaoliaoFragment target, View source) {
    // The target is kept so that unbind can later clear the same fragment's fields.
    this.target = target;

    // The quoted field name appears in the error message if this id is missing or is not a
    // ViewPager.
    target.viewpagebox = Utils.findRequiredViewAsType(source, R.id.inter_active_viewpager, "field 'viewpagebox'", ViewPager.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.interActive_top_xfsl_main_top_bar, "field 'topbar'", LinearLayout.class);
    target.title_baoliao_edit = Utils.findRequiredViewAsType(source, R.id.title_baoliao_edit, "field 'title_baoliao_edit'", LinearLayout.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaoliaoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind fails the check above.
    this.target = null;

    target.viewpagebox = null;
    target.topbar = null;
    target.title_baoliao_edit = null;
    target.title_bar_img = null;
    target.title_bar_txt = null;
  }
}
