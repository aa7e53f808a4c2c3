/*
 * Binds BaoLiaoSendPageActivity's nine annotated view fields to their views by id, and clears them
 * again on unbind. findRequiredViewAsType looks each id up under the source view and casts the
 * result to the given class, using the quoted text to name the field if that fails.
 */
package com.mideza.www.client.activity.Baoliao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class BaoLiaoSendPageActivity_ViewBinding implements Unbinder {
  private BaoLiaoSendPageActivity target;

  @UiThread
  public BaoLiaoSendPageActivity_ViewBinding(BaoLiaoSendPageActivity target) {
    // The window's decor view is the search root, so every view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoLiaoSendPageActivity_ViewBinding(BaoLiaoSendPageActivity target, View source) {
    this.target = target;

    target.back_liner = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back_liner'", LinearLayout.class);
    target.title_bar_img = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'title_bar_img'", ImageView.class);
    target.title_bar_txt = Utils.findRequiredViewAsType(source, R.id.title_bar_txt, "field 'title_bar_txt'", TextView.class);
    target.titlebar_right_txt_box = Utils.findRequiredViewAsType(source, R.id.titlebar_right_txt_box, "field 'titlebar_right_txt_box'", LinearLayout.class);
    target.titlebar_right_txt = Utils.findRequiredViewAsType(source, R.id.titlebar_right_txt, "field 'titlebar_right_txt'", TextView.class);
    target.image_selectedlm_box = Utils.findRequiredViewAsType(source, R.id.image_selectedlm_box, "field 'image_selectedlm_box'", LinearLayout.class);
    target.textview_lm = Utils.findRequiredViewAsType(source, R.id.textview_lm, "field 'textview_lm'", TextView.class);
    target.bltitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'bltitle'", TextView.class);
    target.blContent = Utils.findRequiredViewAsType(source, R.id.edittext_TXT, "field 'blContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaoLiaoSendPageActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; any use after unbind sees
    // null.
    target.back_liner = null;
    target.title_bar_img = null;
    target.title_bar_txt = null;
    target.titlebar_right_txt_box = null;
    target.titlebar_right_txt = null;
    target.image_selectedlm_box = null;
    target.textview_lm = null;
    target.bltitle = null;
    target.blContent = null;
  }
}
