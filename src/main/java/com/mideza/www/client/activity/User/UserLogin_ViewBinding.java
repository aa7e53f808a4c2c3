/*
 * Connects the four annotated fields of UserLogin to their views and releases them. The
 * one-argument constructor searches the activity's decor view. Each lookup finds the view by id
 * and casts it, and the quoted field name is used in the error if the view is missing or of
 * another type.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserLogin_ViewBinding implements Unbinder {
  private UserLogin target;

  @UiThread
  public UserLogin_ViewBinding(UserLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLogin_ViewBinding(UserLogin target, View source) {
    this.target = target;

    target.user_login_btn = Utils.findRequiredViewAsType(source, R.id.user_login_btn, "field 'user_login_btn'", Button.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.user_register_phone_pwd, "field 'pwd'", EditText.class);
    target.user_login_code = Utils.findRequiredViewAsType(source, R.id.user_login_code, "field 'user_login_code'", EditText.class);
    target.user_login_send_code = Utils.findRequiredViewAsType(source, R.id.user_login_send_code, "field 'user_login_send_code'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLogin target = this.target;
    // The target is cleared before the fields, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_login_btn = null;
    target.pwd = null;
    target.user_login_code = null;
    target.user_login_send_code = null;
  }
}
