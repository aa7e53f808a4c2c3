/*
 * Connects the photo screen's four view fields to views in the layout and clears them on unbind.
 * The one-argument form searches the whole window from its decor view, so the layout must already
 * be set. Each lookup requires the view to exist with the given type.
 */
package com.mideza.www.client.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class ImageViewActivity_ViewBinding implements Unbinder {
  private ImageViewActivity target;

  @UiThread
  public ImageViewActivity_ViewBinding(ImageViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewActivity_ViewBinding(ImageViewActivity target, View source) {
    this.target = target;

    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.imageview_pager, "field 'pager'", ViewPager.class);
    target.imageview_title = Utils.findRequiredViewAsType(source, R.id.imageview_title, "field 'imageview_title'", TextView.class);
    target.imageview_count = Utils.findRequiredViewAsType(source, R.id.imageview_count, "field 'imageview_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageViewActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared, so any added binding must appear in
    // both places.
    target.title_back = null;
    target.pager = null;
    target.imageview_title = null;
    target.imageview_count = null;
  }
}
