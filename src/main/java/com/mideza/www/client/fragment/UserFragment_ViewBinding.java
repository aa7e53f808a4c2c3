/*
 * Connects UserFragment's annotated view fields to views found in an inflated layout, and later
 * clears them. The constructor looks up each id in the source view, checks that it exists and has
 * the declared type, and assigns it to the matching field. unbind nulls those same twelve fields
 * and drops its reference to the fragment, and it may be called only once.
 */
package com.mideza.www.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the layout or the view has a different type.
    target.user_shoucang = Utils.findRequiredViewAsType(source, R.id.user_shoucang, "field 'user_shoucang'", RelativeLayout.class);
    target.user_dianzan = Utils.findRequiredViewAsType(source, R.id.user_dianzan, "field 'user_dianzan'", LinearLayout.class);
    target.user_jifen = Utils.findRequiredViewAsType(source, R.id.user_jifen, "field 'user_jifen'", RelativeLayout.class);
    target.user_main_about_box = Utils.findRequiredViewAsType(source, R.id.user_main_about_box, "field 'user_main_about_box'", RelativeLayout.class);
    target.user_main_user_setting_box = Utils.findRequiredViewAsType(source, R.id.user_main_user_setting_box, "field 'user_main_user_setting_box'", RelativeLayout.class);
    target.user_main_ys_box = Utils.findRequiredViewAsType(source, R.id.user_main_ys_box, "field 'user_main_ys_box'", RelativeLayout.class);
    target.user_main_dzb_box = Utils.findRequiredViewAsType(source, R.id.user_main_dzb_box, "field 'user_main_dzb_box'", RelativeLayout.class);
    target.user_main_txl_box = Utils.findRequiredViewAsType(source, R.id.user_main_txl_box, "field 'user_main_txl_box'", RelativeLayout.class);
    target.user_main_jf_box = Utils.findRequiredViewAsType(source, R.id.user_main_jf_box, "field 'user_main_jf_box'", RelativeLayout.class);
    target.user_jifen_txt_number = Utils.findRequiredViewAsType(source, R.id.user_jifen_txt_number, "field 'user_jifen_txt_number'", TextView.class);
    target.user_main_update_txl_box = Utils.findRequiredViewAsType(source, R.id.user_main_update_txl_box, "field 'user_main_update_txl_box'", RelativeLayout.class);
    target.imageview_arrow = Utils.findRequiredViewAsType(source, R.id.imageview_arrow, "field 'imageview_arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so this.target can be cleared first while the fragment's fields
    // are still reachable for nulling.
    UserFragment target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old view hierarchy once the
    // binding is released.
    target.user_shoucang = null;
    target.user_dianzan = null;
    target.user_jifen = null;
    target.user_main_about_box = null;
    target.user_main_user_setting_box = null;
    target.user_main_ys_box = null;
    target.user_main_dzb_box = null;
    target.user_main_txl_box = null;
    target.user_main_jf_box = null;
    target.user_jifen_txt_number = null;
    target.user_main_update_txl_box = null;
    target.imageview_arrow = null;
  }
}
