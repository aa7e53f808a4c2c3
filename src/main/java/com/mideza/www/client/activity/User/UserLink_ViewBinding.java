/*
 * Connects UserLink's grid, back button and title fields to the views with the matching ids under
 * a root view, by default the window's decor view. unbind sets those fields back to null and
 * throws if the bindings were already cleared.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserLink_ViewBinding implements Unbinder {
  private UserLink target;

  @UiThread
  public UserLink_ViewBinding(UserLink target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLink_ViewBinding(UserLink target, View source) {
    this.target = target;

    // Throws with the field name if the id is missing from the layout or the view has a different
    // type.
    target.user_link_gv = Utils.findRequiredViewAsType(source, R.id.user_link_gv, "field 'user_link_gv'", GridView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLink target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind fail on the check
    // above.
    this.target = null;

    target.user_link_gv = null;
    target.title_back = null;
    target.title_bar = null;
  }
}
