/*
 * Connects the fragment's annotated fields to views in its inflated layout. The constructor looks
 * up each of the seven ids in source and stores the cast view in the matching field, and unbind
 * releases them. An instance is created by ButterKnife.bind, which the fragment calls right after
 * inflating its layout.
 */
package com.mideza.www.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;
import com.mideza.www.client.utils.View.HeaderGridView;

public class CommonFrameFragment_ViewBinding implements Unbinder {
  private CommonFrameFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing or refers to a view of another type, and its
   * message names the field.
   */
  @UiThread
  public CommonFrameFragment_ViewBinding(CommonFrameFragment target, View source) {
    this.target = target;

    target.title_search = Utils.findRequiredViewAsType(source, R.id.title_search, "field 'title_search'", LinearLayout.class);
    target.btn_add_menu = Utils.findRequiredViewAsType(source, R.id.btn_add_menu, "field 'btn_add_menu'", ImageView.class);
    target.comm_gv = Utils.findRequiredViewAsType(source, R.id.comm_gv, "field 'comm_gv'", HeaderGridView.class);
    target.title_time = Utils.findRequiredViewAsType(source, R.id.title_time, "field 'title_time'", TextView.class);
    target.common_gridview_header = Utils.findRequiredViewAsType(source, R.id.common_gridview_header, "field 'common_gridview_header'", LinearLayout.class);
    target.common_view_2 = Utils.findRequiredViewAsType(source, R.id.common_view_2, "field 'common_view_2'", LinearLayout.class);
    target.title_common_swiper = Utils.findRequiredViewAsType(source, R.id.title_common_swiper, "field 'title_common_swiper'", LinearLayout.class);
  }

  /**
   * The target is cleared first, so a second call throws IllegalStateException instead of clearing
   * the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommonFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_search = null;
    target.btn_add_menu = null;
    target.comm_gv = null;
    target.title_time = null;
    target.common_gridview_header = null;
    target.common_view_2 = null;
    target.title_common_swiper = null;
  }
}
