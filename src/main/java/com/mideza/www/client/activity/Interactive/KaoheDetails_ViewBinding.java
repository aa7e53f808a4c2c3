/*
 * Connects five views of a KaoheDetails screen to its fields and later clears them. The
 * one-argument constructor searches from the window's decor view. The two-argument constructor
 * looks each view up by id and casts it, and Butter Knife throws, naming the field, if a view is
 * missing or has the wrong type. unbind may run once only.
 */
package com.mideza.www.client.activity.Interactive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class KaoheDetails_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which marks the bindings as already cleared.
     */
    private KaoheDetails target;

    @UiThread
    public KaoheDetails_ViewBinding(KaoheDetails target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KaoheDetails_ViewBinding(KaoheDetails target, View source) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
        target.title_bakc = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_bakc'", LinearLayout.class);
        target.wv = Utils.findRequiredViewAsType(source, R.id.kaohe_webwiew, "field 'wv'", WebView.class);
        target.details_file_title = Utils.findRequiredViewAsType(source, R.id.details_file_title, "field 'details_file_title'", TextView.class);
        target.details_file_box = Utils.findRequiredViewAsType(source, R.id.details_file_box, "field 'details_file_box'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KaoheDetails target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before clearing the fields makes a second unbind call throw
        // instead of clearing again.
        this.target = null;

        target.title_bar = null;
        target.title_bakc = null;
        target.wv = null;
        target.details_file_title = null;
        target.details_file_box = null;
    }
}
