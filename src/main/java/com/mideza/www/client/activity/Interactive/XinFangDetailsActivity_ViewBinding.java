/*
 * Connects fifteen views from XinFangDetailsActivity's layout to its fields and clears them again.
 * ButterKnife.bind(activity) creates this class through the one-argument constructor, which
 * searches from the window's decor view, so the content view must already be set. The two-argument
 * constructor looks each view up by id, casts it to the field's type, and throws, naming the
 * field, when a view is missing or has another type. unbind releases all fifteen references and
 * may run once only.
 */
package com.mideza.www.client.activity.Interactive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class XinFangDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private XinFangDetailsActivity target;

    @UiThread
    public XinFangDetailsActivity_ViewBinding(XinFangDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XinFangDetailsActivity_ViewBinding(XinFangDetailsActivity target, View source) {
        // The activity's fields are package-private, which lets this class in the same package
        // assign them directly.
        this.target = target;

        target.username = Utils.findRequiredViewAsType(source, R.id.inter_active_main_ts_items_title, "field 'username'", TextView.class);
        target.userlogo = Utils.findRequiredViewAsType(source, R.id.inter_active_main_ts_items_img, "field 'userlogo'", ImageView.class);
        target.times = Utils.findRequiredViewAsType(source, R.id.inter_active_main_tx_items_time, "field 'times'", TextView.class);
        target.contents = Utils.findRequiredViewAsType(source, R.id.inter_active_main_ts_items_content, "field 'contents'", TextView.class);
        target.contents_no = Utils.findRequiredViewAsType(source, R.id.inter_active_details_return_content_no, "field 'contents_no'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'", LinearLayout.class);
        target.statusTrue = Utils.findRequiredViewAsType(source, R.id.inter_active_main_xf_items_status_true, "field 'statusTrue'", LinearLayout.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.inter_active_main_xf_items_status, "field 'status'", LinearLayout.class);
        target.inter_active_main_ts_items_img_content = Utils.findRequiredViewAsType(source, R.id.inter_active_main_ts_items_img_content, "field 'inter_active_main_ts_items_img_content'", LinearLayout.class);
        target.returnContent = Utils.findRequiredViewAsType(source, R.id.inter_active_details_return_content, "field 'returnContent'", TextView.class);
        target.inter_active_wv_level = Utils.findRequiredViewAsType(source, R.id.inter_active_wv_level, "field 'inter_active_wv_level'", LinearLayout.class);
        target.wv = Utils.findRequiredViewAsType(source, R.id.inter_active_wv, "field 'wv'", WebView.class);
        target.inter_active_video = Utils.findRequiredViewAsType(source, R.id.inter_active_video, "field 'inter_active_video'", LinearLayout.class);
        target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
        target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XinFangDetailsActivity target = this.target;
        // A second call finds the reference already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the activity drop its view references; using a view field after
        // this throws NullPointerException.
        target.username = null;
        target.userlogo = null;
        target.times = null;
        target.contents = null;
        target.contents_no = null;
        target.back = null;
        target.statusTrue = null;
        target.status = null;
        target.inter_active_main_ts_items_img_content = null;
        target.returnContent = null;
        target.inter_active_wv_level = null;
        target.wv = null;
        target.inter_active_video = null;
        target.title_bar_txt = null;
        target.title_bar_img = null;
    }
}
