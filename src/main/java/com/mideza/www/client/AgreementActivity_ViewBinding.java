/*
 * Attaches the six views of AgreementActivity to its fields by looking each one up by id under a
 * root view and checking its type, and can later clear those fields again. The one-argument
 * constructor uses the window's decor view as that root, so it works only after the layout has
 * been set. unbind is one-shot because the stored target is dropped on its first call.
 */
package com.mideza.www.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view has another type, so a layout mismatch surfaces when binding rather than as a later
    // null.
    target.title_back = Utils.findRequiredViewAsType(source, R.id.liner_title_back, "field 'title_back'", LinearLayout.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_txt'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.agreement_wv, "field 'wv'", WebView.class);
    target.agreement_btn_box = Utils.findRequiredViewAsType(source, R.id.agreement_btn_box, "field 'agreement_btn_box'", LinearLayout.class);
    target.agreement_agree = Utils.findRequiredViewAsType(source, R.id.agreement_agree, "field 'agreement_agree'", TextView.class);
    target.agreement_disagree = Utils.findRequiredViewAsType(source, R.id.agreement_disagree, "field 'agreement_disagree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back = null;
    target.title_txt = null;
    target.wv = null;
    target.agreement_btn_box = null;
    target.agreement_agree = null;
    target.agreement_disagree = null;
  }
}
