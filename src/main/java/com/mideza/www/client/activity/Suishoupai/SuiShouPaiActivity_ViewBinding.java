/*
 * Connects SuiShouPaiActivity's annotated view fields to views in a layout and clears them again.
 * The one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches the given root. Each lookup fails if the id is missing or the view has another type.
 * unbind nulls the same fields and may run only once.
 */
package com.mideza.www.client.activity.Suishoupai;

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

import com.mideza.www.client.R;

public class SuiShouPaiActivity_ViewBinding implements Unbinder {
  private SuiShouPaiActivity target;

  @UiThread
  public SuiShouPaiActivity_ViewBinding(SuiShouPaiActivity target) {
    // Uses the whole window as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuiShouPaiActivity_ViewBinding(SuiShouPaiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when a view is absent or of the
    // wrong class.
    target.titlebar_layout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebar_layout'", RelativeLayout.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.common_lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'common_lv'", ListView.class);
    target.titlebar_right_txt = Utils.findRequiredViewAsType(source, R.id.titlebar_right_txt, "field 'titlebar_right_txt'", TextView.class);
    target.titlebar_right_txt_box = Utils.findRequiredViewAsType(source, R.id.titlebar_right_txt_box, "field 'titlebar_right_txt_box'", LinearLayout.class);
    target.suishoupai_btn = Utils.findRequiredViewAsType(source, R.id.suishoupai_btn, "field 'suishoupai_btn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuiShouPaiActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar_layout = null;
    target.title_back = null;
    target.title_bar_txt = null;
    target.title_bar_img = null;
    target.common_lv = null;
    target.titlebar_right_txt = null;
    target.titlebar_right_txt_box = null;
    target.suishoupai_btn = null;
  }
}
