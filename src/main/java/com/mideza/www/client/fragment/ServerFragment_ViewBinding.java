/*
 * Connects four view fields of a ServerFragment, including its pager and tab bar container, to
 * views in an inflated layout, and clears them on unbind. Each lookup throws if its id is absent
 * or the view has the wrong class; unbind nulls the fields and throws if it is called a second
 * time.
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

public class ServerFragment_ViewBinding implements Unbinder {
  private ServerFragment target;

  @UiThread
  public ServerFragment_ViewBinding(ServerFragment target, View source) {
    this.target = target;

    // The field viewpagebox is bound to the inter_active_viewpager id, and topbar on the next line
    // is bound to a differently named id.
    target.viewpagebox = Utils.findRequiredViewAsType(source, R.id.inter_active_viewpager, "field 'viewpagebox'", ViewPager.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.interActive_top_xfsl_main_top_bar, "field 'topbar'", LinearLayout.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is taken and cleared first, so any repeated call fails with the exception
    // below.
    ServerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagebox = null;
    target.topbar = null;
    target.title_bar_img = null;
    target.title_bar_txt = null;
  }
}
