/*
 * Connects the six annotated view fields of a ManageFragment to views in an inflated layout and
 * clears them on unbind. Each lookup is by resource id and class and throws if the view is missing
 * or of the wrong type; unbind nulls the fields and throws if it is called twice.
 */
package com.mideza.www.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class ManageFragment_ViewBinding implements Unbinder {
  private ManageFragment target;

  @UiThread
  public ManageFragment_ViewBinding(ManageFragment target, View source) {
    // Kept so that unbind can reach the same fragment afterwards.
    this.target = target;

    // Here the field is named title but the id is title_bar, so the field name and the layout id
    // differ.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title'", TextView.class);
    target.manage_txl = Utils.findRequiredViewAsType(source, R.id.manage_txl, "field 'manage_txl'", RelativeLayout.class);
    target.manage_hy = Utils.findRequiredViewAsType(source, R.id.manage_hy, "field 'manage_hy'", RelativeLayout.class);
    target.manage_sb = Utils.findRequiredViewAsType(source, R.id.manage_sb, "field 'manage_sb'", RelativeLayout.class);
    target.manage_meeting_count_box = Utils.findRequiredViewAsType(source, R.id.manage_meeting_count_box, "field 'manage_meeting_count_box'", RelativeLayout.class);
    target.manage_meeting_count_box_txt = Utils.findRequiredViewAsType(source, R.id.manage_meeting_count_box_txt, "field 'manage_meeting_count_box_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is taken and cleared first, so any repeated call fails with the exception
    // below.
    ManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.manage_txl = null;
    target.manage_hy = null;
    target.manage_sb = null;
    target.manage_meeting_count_box = null;
    target.manage_meeting_count_box_txt = null;
  }
}
