/*
 * Fills each @BindView field of Suishoupai_Me_Activity by finding its id under a root view and
 * checking its type, and nulls those fields again on unbind. The one-argument constructor uses the
 * window's decor view as that root. unbind works only once, because it clears target before
 * clearing the fields.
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

public class Suishoupai_Me_Activity_ViewBinding implements Unbinder {
  private Suishoupai_Me_Activity target;

  @UiThread
  public Suishoupai_Me_Activity_ViewBinding(Suishoupai_Me_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Suishoupai_Me_Activity_ViewBinding(Suishoupai_Me_Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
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
    Suishoupai_Me_Activity target = this.target;
    // A second unbind call finds target already null and throws here instead of clearing the
    // fields twice.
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
