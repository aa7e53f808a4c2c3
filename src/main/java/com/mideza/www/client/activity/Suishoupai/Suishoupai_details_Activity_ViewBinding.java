/*
 * Assigns the activity's annotated view fields from views found by id, and clears them again, as
 * ButterKnife's Unbinder. ButterKnife.bind(this) in the activity's onCreate builds it from the
 * window's decor view, so setContentView must run first for the ids to be found. unbind nulls each
 * field the constructor set and can succeed only once per binding.
 */
package com.mideza.www.client.activity.Suishoupai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class Suishoupai_details_Activity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; the constructor sets it and unbind nulls it, which is how a second
   * unbind is detected.
   */
  private Suishoupai_details_Activity target;

  @UiThread
  public Suishoupai_details_Activity_ViewBinding(Suishoupai_details_Activity target) {
    // Searches the whole window through its decor view, which holds the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Suishoupai_details_Activity_ViewBinding(Suishoupai_details_Activity target,
      View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class. ButterKnife's helper
    // throws an IllegalStateException naming the quoted field if the view is missing or of another
    // type, so every listed id must be present in the inflated layout.
    target.username = Utils.findRequiredViewAsType(source, R.id.inter_active_main_ts_items_title, "field 'username'", TextView.class);
    target.userlogo = Utils.findRequiredViewAsType(source, R.id.inter_active_main_ts_items_img, "field 'userlogo'", ImageView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.inter_active_main_tx_items_time, "field 'times'", TextView.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.inter_active_main_ts_items_content, "field 'contents'", TextView.class);
    target.contents_no = Utils.findRequiredViewAsType(source, R.id.inter_active_details_return_content_no, "field 'contents_no'", TextView.class);
    target.titlebar_layout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebar_layout'", RelativeLayout.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.inter_active_video = Utils.findRequiredViewAsType(source, R.id.inter_active_video, "field 'inter_active_video'", LinearLayout.class);
    target.statusTrue = Utils.findRequiredViewAsType(source, R.id.inter_active_main_xf_items_status_true, "field 'statusTrue'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.inter_active_main_xf_items_status, "field 'status'", LinearLayout.class);
    target.inter_active_main_ts_items_img_content = Utils.findRequiredViewAsType(source, R.id.inter_active_main_ts_items_img_content, "field 'inter_active_main_ts_items_img_content'", LinearLayout.class);
    target.returnContent = Utils.findRequiredViewAsType(source, R.id.inter_active_details_return_content, "field 'returnContent'", TextView.class);
    target.inter_active_wv_level = Utils.findRequiredViewAsType(source, R.id.inter_active_wv_level, "field 'inter_active_wv_level'", LinearLayout.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.inter_active_wv, "field 'wv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Suishoupai_details_Activity target = this.target;
    // A second call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the view hierarchy be collected even if the activity
    // object is still referenced.
    target.username = null;
    target.userlogo = null;
    target.times = null;
    target.contents = null;
    target.contents_no = null;
    target.titlebar_layout = null;
    target.title_back = null;
    target.title_bar_txt = null;
    target.title_bar_img = null;
    target.inter_active_video = null;
    target.statusTrue = null;
    target.status = null;
    target.inter_active_main_ts_items_img_content = null;
    target.returnContent = null;
    target.inter_active_wv_level = null;
    target.wv = null;
  }
}
