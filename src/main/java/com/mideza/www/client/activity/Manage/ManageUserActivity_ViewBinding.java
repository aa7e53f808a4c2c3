/*
 * Connects ManageUserActivity's annotated fields to the views of its layout and clears them again.
 * The one-argument constructor searches the activity's decor view. The two-argument constructor
 * looks up each id in source and fails if a view is missing or is not of the expected type, so the
 * layout must contain all eleven ids. unbind drops the activity reference and then nulls every
 * bound field; a second call throws IllegalStateException.
 */
package com.mideza.www.client.activity.Manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class ManageUserActivity_ViewBinding implements Unbinder {
  private ManageUserActivity target;

  @UiThread
  public ManageUserActivity_ViewBinding(ManageUserActivity target) {
    // The decor view covers the whole window, so this must run after setContentView; onCreate
    // binds right after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageUserActivity_ViewBinding(ManageUserActivity target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.manage_user_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.manage_user_name, "field 'name'", TextView.class);
    target.names = Utils.findRequiredViewAsType(source, R.id.manage_user_names, "field 'names'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.manage_user_phone, "field 'phone'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.manage_user_email, "field 'email'", TextView.class);
    target.zw = Utils.findRequiredViewAsType(source, R.id.manage_user_zw_name, "field 'zw'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.manage_user_back, "field 'back'", LinearLayout.class);
    // The department rows added later are inserted into this container, so it must be a
    // LinearLayout with that id.
    target.manage_user_base_dep = Utils.findRequiredViewAsType(source, R.id.manage_user_base_dep, "field 'manage_user_base_dep'", LinearLayout.class);
    target.manage_user_call_phone = Utils.findRequiredViewAsType(source, R.id.manage_user_call_phone, "field 'manage_user_call_phone'", LinearLayout.class);
    target.manage_user_send_msg = Utils.findRequiredViewAsType(source, R.id.manage_user_send_msg, "field 'manage_user_send_msg'", LinearLayout.class);
    target.manage_user_send_email = Utils.findRequiredViewAsType(source, R.id.manage_user_send_email, "field 'manage_user_send_email'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call fails at the check above
    // rather than nulling the fields again.
    this.target = null;

    target.logo = null;
    target.name = null;
    target.names = null;
    target.phone = null;
    target.email = null;
    target.zw = null;
    target.back = null;
    target.manage_user_base_dep = null;
    target.manage_user_call_phone = null;
    target.manage_user_send_msg = null;
    target.manage_user_send_email = null;
  }
}
