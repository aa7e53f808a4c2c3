/*
 * Connects AboutMeActivity's annotated fields to views in its layout and later clears them; an
 * instance holds its target until unbind runs, and a second unbind then fails.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class AboutMeActivity_ViewBinding implements Unbinder
{
    private AboutMeActivity target;

    @UiThread
    public AboutMeActivity_ViewBinding(AboutMeActivity target)
    {
        // With no source view given, lookups start from the window's decor view, so the content
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutMeActivity_ViewBinding(AboutMeActivity target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the expected type, and the
        // quoted field name goes into that error message.
        target.aboutmebanben = Utils.findRequiredViewAsType(source, R.id.aboutmebanben,
                "field 'aboutmebanben'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'",
                LinearLayout.class);
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'",
                TextView.class);
        target.aboutmedesc = Utils.findRequiredViewAsType(source, R.id.aboutmedesc,
                "field 'aboutmedesc'", TextView.class);
        target.abouttel = Utils.findRequiredViewAsType(source, R.id.abouttel, "field 'abouttel'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AboutMeActivity target = this.target;
        // A null target means unbind already ran, so a repeated call is reported rather than
        // ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aboutmebanben = null;
        target.back = null;
        target.title_bar = null;
        target.aboutmedesc = null;
        target.abouttel = null;
    }
}
