/*
 * Binds TvPlayActivity's title bar views, menu RecyclerView and JZVideoPlayerStandard player to
 * the activity's fields by view id, and nulls them again on unbind. The one-argument constructor
 * searches the window's decor view, so it only works after the activity has set its content view.
 */
package com.mideza.www.client.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.mideza.www.client.R;

public class TvPlayActivity_ViewBinding implements Unbinder {
  private TvPlayActivity target;

  @UiThread
  public TvPlayActivity_ViewBinding(TvPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TvPlayActivity_ViewBinding(TvPlayActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is absent from source or the view is not of the
    // requested class, and the quoted field name goes into that message.
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
    target.tv_menu_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_list, "field 'tv_menu_list'", RecyclerView.class);
    target.video_online = Utils.findRequiredViewAsType(source, R.id.video_online, "field 'video_online'", JZVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvPlayActivity target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back = null;
    target.title_bar_img = null;
    target.title_bar_txt = null;
    target.tv_menu_list = null;
    target.video_online = null;
  }
}
