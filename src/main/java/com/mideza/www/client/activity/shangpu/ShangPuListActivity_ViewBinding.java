/*
 * Binds the activity's title_bar_img field to the view with that id, looked up from the window's
 * decor view, and fails if the view is missing or is not an ImageView. unbind clears the field; a
 * second call throws because target is already null.
 */
package com.mideza.www.client.activity.shangpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class ShangPuListActivity_ViewBinding implements Unbinder {
  private ShangPuListActivity target;

  @UiThread
  public ShangPuListActivity_ViewBinding(ShangPuListActivity target) {
    // Looks views up from the activity's whole window, including its content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShangPuListActivity_ViewBinding(ShangPuListActivity target, View source) {
    this.target = target;

    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShangPuListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar_img = null;
  }
}
