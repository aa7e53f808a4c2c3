/*
 * Connects UserInfoSetting's ten view fields to the views with the matching ids under a root view,
 * and sets them back to null on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Because unbind clears its own target first, a second call is detected
 * and rejected.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserInfoSetting_ViewBinding implements Unbinder {
  private UserInfoSetting target;

  @UiThread
  public UserInfoSetting_ViewBinding(UserInfoSetting target) {
    // Uses the whole window as the root, so any view in the activity's layout can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoSetting_ViewBinding(UserInfoSetting target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing or the view has a
    // different type, so a layout change surfaces here rather than as a later null.
    target.user_info_logo_box = Utils.findRequiredViewAsType(source, R.id.user_info_logo_box, "field 'user_info_logo_box'", RelativeLayout.class);
    target.user_info_logo_img = Utils.findRequiredViewAsType(source, R.id.user_info_logo_img, "field 'user_info_logo_img'", ImageView.class);
    target.user_info_close_layout = Utils.findRequiredViewAsType(source, R.id.user_info_close_layout, "field 'user_info_close_layout'", TextView.class);
    target.user_info_center_box = Utils.findRequiredViewAsType(source, R.id.user_info_center_box, "field 'user_info_center_box'", LinearLayout.class);
    target.user_info_zhiwu = Utils.findRequiredViewAsType(source, R.id.user_info_zhiwu, "field 'user_info_zhiwu'", TextView.class);
    target.user_info_sex = Utils.findRequiredViewAsType(source, R.id.user_info_sex, "field 'user_info_sex'", TextView.class);
    target.user_info_username = Utils.findRequiredViewAsType(source, R.id.user_info_username, "field 'user_info_username'", TextView.class);
    target.user_info_email = Utils.findRequiredViewAsType(source, R.id.user_info_email, "field 'user_info_email'", TextView.class);
    target.user_info_sex_box = Utils.findRequiredViewAsType(source, R.id.user_info_sex_box, "field 'user_info_sex_box'", RelativeLayout.class);
    target.user_info_email_box = Utils.findRequiredViewAsType(source, R.id.user_info_email_box, "field 'user_info_email_box'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoSetting target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views once the binding ends.
    target.user_info_logo_box = null;
    target.user_info_logo_img = null;
    target.user_info_close_layout = null;
    target.user_info_center_box = null;
    target.user_info_zhiwu = null;
    target.user_info_sex = null;
    target.user_info_username = null;
    target.user_info_email = null;
    target.user_info_sex_box = null;
    target.user_info_email_box = null;
  }
}
