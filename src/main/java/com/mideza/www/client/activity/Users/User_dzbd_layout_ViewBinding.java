/*
 * Connects the four @BindView fields of User_dzbd_layout to their views by id, and clears them
 * again in unbind. The one-argument constructor looks the views up in the activity's decor view.
 * The ButterKnife lookup fails if any of the four ids is missing or has the wrong view type.
 * Calling unbind a second time throws.
 */
package com.mideza.www.client.activity.Users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class User_dzbd_layout_ViewBinding implements Unbinder {
  private User_dzbd_layout target;

  @UiThread
  public User_dzbd_layout_ViewBinding(User_dzbd_layout target) {
    // The lookup is done in the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public User_dzbd_layout_ViewBinding(User_dzbd_layout target, View source) {
    this.target = target;

    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
    target.meeting_sao_btn = Utils.findRequiredViewAsType(source, R.id.meeting_sao_btn, "field 'meeting_sao_btn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    User_dzbd_layout target = this.target;
    // target is nulled on the first unbind, so a second call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back = null;
    target.title_bar_img = null;
    target.title_bar_txt = null;
    target.meeting_sao_btn = null;
  }
}
