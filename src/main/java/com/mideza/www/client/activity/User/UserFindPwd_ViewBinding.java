/*
 * Binds UserFindPwd's five annotated fields, the phone field, code label, code input and both
 * password inputs, and clears them on unbind; the title views are found by the activity itself.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserFindPwd_ViewBinding implements Unbinder
{
    private UserFindPwd target;

    @UiThread
    public UserFindPwd_ViewBinding(UserFindPwd target)
    {
        // Searches from the decor view, so the layout must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserFindPwd_ViewBinding(UserFindPwd target, View source)
    {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view has
        // another class, so a layout lacking any of these views fails at bind time.
        target.user_find_pwd_et = Utils.findRequiredViewAsType(source, R.id.user_find_pwd_et,
                "field 'user_find_pwd_et'", EditText.class);
        target.user_find_pwd_code_ms = Utils.findRequiredViewAsType(source, R.id.user_find_pwd_code_ms,
                "field 'user_find_pwd_code_ms'", TextView.class);
        target.user_register_phone_code = Utils.findRequiredViewAsType(source,
                R.id.user_register_phone_code, "field 'user_register_phone_code'", EditText.class);
        target.user_register_phone_pwd = Utils.findRequiredViewAsType(source,
                R.id.user_register_phone_pwd, "field 'user_register_phone_pwd'", EditText.class);
        target.user_register_phone_pwd_t = Utils.findRequiredViewAsType(source, R.id.user_register_phone_pwd_t,
                "field 'user_register_phone_pwd_t'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UserFindPwd target = this.target;
        // A second unbind throws, because the first cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_find_pwd_et = null;
        target.user_find_pwd_code_ms = null;
        target.user_register_phone_code = null;
        target.user_register_phone_pwd = null;
        target.user_register_phone_pwd_t = null;
    }
}
