/*
 * Connects each view field of InterActiveAddActivity to its view in the layout, and releases those
 * fields again. The one-argument constructor uses the window's decor view as the root. The
 * two-argument constructor looks up each id under that root and casts it, and
 * findRequiredViewAsType fails if a view is absent or of another type. unbind nulls every field
 * and the stored target, so a second call throws.
 */
package com.mideza.www.client.activity.Interactive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class InterActiveAddActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private InterActiveAddActivity target;

  @UiThread
  public InterActiveAddActivity_ViewBinding(InterActiveAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterActiveAddActivity_ViewBinding(InterActiveAddActivity target, View source) {
    this.target = target;

    target.init_active_add_pop_box = Utils.findRequiredViewAsType(source, R.id.init_active_add_pop_box, "field 'init_active_add_pop_box'", RelativeLayout.class);
    target.init_active_add_select_lm_box = Utils.findRequiredViewAsType(source, R.id.init_active_add_select_lm_box, "field 'init_active_add_select_lm_box'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.init_active_add_editText, "field 'editText'", EditText.class);
    target.init_active_add_pop_content_items_box = Utils.findRequiredViewAsType(source, R.id.init_active_add_pop_content_items_box, "field 'init_active_add_pop_content_items_box'", LinearLayout.class);
    target.init_active_add_select_lm_post = Utils.findRequiredViewAsType(source, R.id.init_active_add_select_lm_post, "field 'init_active_add_select_lm_post'", LinearLayout.class);
    target.tv_lm_name = Utils.findRequiredViewAsType(source, R.id.init_active_add_select_lm_name, "field 'tv_lm_name'", TextView.class);
    target.init_active_add_pop_content_box = Utils.findRequiredViewAsType(source, R.id.init_active_add_pop_content_box, "field 'init_active_add_pop_content_box'", LinearLayout.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterActiveAddActivity target = this.target;
    // Guards against a repeated unbind; the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.init_active_add_pop_box = null;
    target.init_active_add_select_lm_box = null;
    target.editText = null;
    target.init_active_add_pop_content_items_box = null;
    target.init_active_add_select_lm_post = null;
    target.tv_lm_name = null;
    target.init_active_add_pop_content_box = null;
    target.title_back = null;
  }
}
