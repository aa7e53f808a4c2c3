/*
 * Performs ButterKnife binding for UserRegister. It finds the verification-code EditText by id, in
 * the given view or the window's decor view, and stores it in user_register_phone_code; unbind
 * sets that field back to null. A missing or mistyped view makes the lookup throw, and calling
 * unbind a second time throws IllegalStateException.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserRegister_ViewBinding implements Unbinder {
    private UserRegister target;

    @UiThread
    public UserRegister_ViewBinding(UserRegister target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserRegister_ViewBinding(UserRegister target, View source) {
        this.target = target;

        target.user_register_phone_code = Utils.findRequiredViewAsType(source, R.id.user_register_phone_code, "field 'user_register_phone_code'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserRegister target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_register_phone_code = null;
    }
}
