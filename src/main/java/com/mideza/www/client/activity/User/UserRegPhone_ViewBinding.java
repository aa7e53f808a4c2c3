/*
 * Performs ButterKnife view binding for UserRegPhone. The constructors find the three social-login
 * LinearLayouts by id, in the given view or in the window's decor view, and assign them to the
 * activity's package-private fields; unbind sets them back to null. findRequiredViewAsType throws
 * if a view is missing or has another type, naming the field in its message.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserRegPhone_ViewBinding implements Unbinder {
    private UserRegPhone target;

    @UiThread
    public UserRegPhone_ViewBinding(UserRegPhone target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserRegPhone_ViewBinding(UserRegPhone target, View source) {
        this.target = target;

        target.user_reg_qq_login = Utils.findRequiredViewAsType(source, R.id.user_reg_qq_login, "field 'user_reg_qq_login'", LinearLayout.class);
        target.user_reg_wb_login = Utils.findRequiredViewAsType(source, R.id.user_reg_wb_login, "field 'user_reg_wb_login'", LinearLayout.class);
        target.user_reg_wx_login = Utils.findRequiredViewAsType(source, R.id.user_reg_wx_login, "field 'user_reg_wx_login'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserRegPhone target = this.target;
        // Bindings can be cleared only once; target is nulled below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_reg_qq_login = null;
        target.user_reg_wb_login = null;
        target.user_reg_wx_login = null;
    }
}
