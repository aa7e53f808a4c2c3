/*
 * Wires UserSetting's five annotated view fields to the views with matching ids and sets them back
 * to null on unbind. Construction must happen after the layout is set, because each lookup
 * requires its view to exist.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserSetting_ViewBinding implements Unbinder {
  private UserSetting target;

  @UiThread
  public UserSetting_ViewBinding(UserSetting target) {
    // With no root given, the activity window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSetting_ViewBinding(UserSetting target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when the id is absent or the view is not of the stated
    // class; the quoted field name appears in that error.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.user_setting_logout = Utils.findRequiredViewAsType(source, R.id.user_setting_logout, "field 'user_setting_logout'", LinearLayout.class);
    target.user_setting_clear = Utils.findRequiredViewAsType(source, R.id.user_setting_clear, "field 'user_setting_clear'", RelativeLayout.class);
    target.user_setting_update = Utils.findRequiredViewAsType(source, R.id.user_setting_update, "field 'user_setting_update'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSetting target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later unbind finds null and throws instead of
    // clearing twice.
    this.target = null;

    target.title_bar = null;
    target.title_back = null;
    target.user_setting_logout = null;
    target.user_setting_clear = null;
    target.user_setting_update = null;
  }
}
