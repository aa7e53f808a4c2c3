/*
 * Connects the three title fields of LvyouSwiperMainActivity to the views with matching ids and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view,
 * while the two-argument one accepts any root view. A missing id or a view of the wrong type makes
 * the lookup throw, so the layout must contain all three.
 */
package com.mideza.www.client.activity.Lvyou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class LvyouSwiperMainActivity_ViewBinding implements Unbinder {
  private LvyouSwiperMainActivity target;

  @UiThread
  public LvyouSwiperMainActivity_ViewBinding(LvyouSwiperMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LvyouSwiperMainActivity_ViewBinding(LvyouSwiperMainActivity target, View source) {
    this.target = target;

    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LvyouSwiperMainActivity target = this.target;
    // The target is dropped after the first call, so a second unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar_txt = null;
    target.title_bar_img = null;
    target.title_back = null;
  }
}
