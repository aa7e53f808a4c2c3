/*
 * Fills UserEmailActivity's three annotated view fields from its layout and nulls them again on
 * unbind, keeping a reference to the target only in between.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class UserEmailActivity_ViewBinding implements Unbinder
{
    private UserEmailActivity target;

    @UiThread
    public UserEmailActivity_ViewBinding(UserEmailActivity target)
    {
        // Uses the window's decor view as the search root, which works once setContentView has
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserEmailActivity_ViewBinding(UserEmailActivity target, View source)
    {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, naming the field in the
        // message.
        target.user_email_et = Utils.findRequiredViewAsType(source, R.id.user_email_et, "field 'user_email_et'",
                EditText.class);
        target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'",
                LinearLayout.class);
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UserEmailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call throw.
        this.target = null;

        target.user_email_et = null;
        target.title_back = null;
        target.title_bar = null;
    }
}
