/*
 * Assigns each of the activity's view fields from a root view by resource id and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root. Each lookup
 * requires the view to exist and have the given type, and the quoted field name is used in the
 * error text when it does not.
 */
package com.mideza.www.client.activity.Suishoupai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class Suishoupai_Add_Activity_ViewBinding implements Unbinder {
    private Suishoupai_Add_Activity target;

    @UiThread
    public Suishoupai_Add_Activity_ViewBinding(Suishoupai_Add_Activity target) {
        // The decor view holds the whole content tree, so it must be called after setContentView,
        // as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Suishoupai_Add_Activity_ViewBinding(Suishoupai_Add_Activity target, View source) {
        this.target = target;

        target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
        target.titlebar_layout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebar_layout'", RelativeLayout.class);
        target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
        target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
        target.titlebar_right_txt_box = Utils.findRequiredViewAsType(source, R.id.titlebar_right_txt_box, "field 'titlebar_right_txt_box'", LinearLayout.class);
        target.titlebar_right_txt = Utils.findRequiredViewAsType(source, R.id.titlebar_right_txt, "field 'titlebar_right_txt'", TextView.class);
        target.image_selectedlm_box = Utils.findRequiredViewAsType(source, R.id.image_selectedlm_box, "field 'image_selectedlm_box'", LinearLayout.class);
        target.textview_lm = Utils.findRequiredViewAsType(source, R.id.textview_lm, "field 'textview_lm'", TextView.class);
        // The field named bltitle is bound to the view with id title, not an id matching its name.
        target.bltitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'bltitle'", TextView.class);
        target.blContent = Utils.findRequiredViewAsType(source, R.id.edittext_TXT, "field 'blContent'", EditText.class);
        target.split_line_2 = Utils.findRequiredViewAsType(source, R.id.split_line_2, "field 'split_line_2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and cleared first, so a second call finds null and throws instead of
        // clearing twice.
        Suishoupai_Add_Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null; any code that touches them later would
        // fail.
        target.title_back = null;
        target.titlebar_layout = null;
        target.title_bar_img = null;
        target.title_bar_txt = null;
        target.titlebar_right_txt_box = null;
        target.titlebar_right_txt = null;
        target.image_selectedlm_box = null;
        target.textview_lm = null;
        target.bltitle = null;
        target.blContent = null;
        target.split_line_2 = null;
    }
}
