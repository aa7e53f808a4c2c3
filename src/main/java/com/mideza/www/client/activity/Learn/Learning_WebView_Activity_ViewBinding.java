/*
 * Assigns Learning_WebView_Activity's six bound view fields from a root view by id, and clears
 * them on unbind. The one-argument constructor uses the activity's decor view as that root. Both
 * back controls are bound here as separate fields, back and title_back, each under its own id.
 */
package com.mideza.www.client.activity.Learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class Learning_WebView_Activity_ViewBinding implements Unbinder {
  private Learning_WebView_Activity target;

  @UiThread
  public Learning_WebView_Activity_ViewBinding(Learning_WebView_Activity target) {
    // Using the decor view as the source lets the lookups find any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Learning_WebView_Activity_ViewBinding(Learning_WebView_Activity target, View source) {
    this.target = target;

    // Each lookup requires the id to be present with the given type; the quoted field name
    // identifies the field when a lookup fails.
    target.wv = Utils.findRequiredViewAsType(source, R.id.article_webwiew, "field 'wv'", WebView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.article_title_back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.article_title, "field 'title'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_back_txt = Utils.findRequiredViewAsType(source, R.id.title_back_txt, "field 'title_back_txt'", TextView.class);
    target.tittle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'tittle_bar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Learning_WebView_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is nulled, any further unbind call throws at the check above.
    this.target = null;

    target.wv = null;
    target.back = null;
    target.title = null;
    target.title_back = null;
    target.title_back_txt = null;
    target.tittle_bar = null;
  }
}
