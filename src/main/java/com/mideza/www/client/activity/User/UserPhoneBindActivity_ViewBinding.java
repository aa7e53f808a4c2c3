/*
 * Connects the six annotated fields of UserPhoneBindActivity to their views and releases them. The
 * one-argument constructor uses the activity's decor view as the search root. Each lookup finds
 * the view by id and casts it to the field's type, and the quoted field name appears in the error
 * raised when the view is absent or of another type. unbind() can run once: it drops the target,
 * nulls every field, and throws IllegalStateException if called again.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserPhoneBindActivity_ViewBinding implements Unbinder {
  private UserPhoneBindActivity target;

  @UiThread
  public UserPhoneBindActivity_ViewBinding(UserPhoneBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPhoneBindActivity_ViewBinding(UserPhoneBindActivity target, View source) {
    this.target = target;

    target.user_phone_et = Utils.findRequiredViewAsType(source, R.id.user_phone_et, "field 'user_phone_et'", EditText.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
    target.user_phone_send_code = Utils.findRequiredViewAsType(source, R.id.user_phone_send_code, "field 'user_phone_send_code'", TextView.class);
    target.user_phone_code = Utils.findRequiredViewAsType(source, R.id.user_phone_code, "field 'user_phone_code'", EditText.class);
    target.user_login_btn = Utils.findRequiredViewAsType(source, R.id.user_login_btn, "field 'user_login_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPhoneBindActivity target = this.target;
    // The target is cleared before the fields, so a repeated call fails at this check rather than
    // touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_phone_et = null;
    target.title_back = null;
    target.title_bar = null;
    target.user_phone_send_code = null;
    target.user_phone_code = null;
    target.user_login_btn = null;
  }
}
