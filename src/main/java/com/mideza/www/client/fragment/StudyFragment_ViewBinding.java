/*
 * Connects StudyFragment's annotated fields to views in the inflated layout and clears them again.
 * The constructor looks up each id in source: typed lookups for the TextView, ViewPager and
 * LinearLayout fields, plain lookups for the underline views. Utils.findRequired* throws if a view
 * is missing or has the wrong type. unbind nulls every field and the target reference, so calling
 * it a second time throws.
 */
package com.mideza.www.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class StudyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a non-null value means the bindings are live.
   */
  private StudyFragment target;

  @UiThread
  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
    target.study_top_txt_1 = Utils.findRequiredViewAsType(source, R.id.study_top_txt_1, "field 'study_top_txt_1'", TextView.class);
    target.study_top_txt_2 = Utils.findRequiredViewAsType(source, R.id.study_top_txt_2, "field 'study_top_txt_2'", TextView.class);
    // Uses the untyped lookup because the underline fields are declared as plain View.
    target.study_top_txt_1_line = Utils.findRequiredView(source, R.id.study_top_txt_1_line, "field 'study_top_txt_1_line'");
    target.study_top_txt_2_line = Utils.findRequiredView(source, R.id.study_top_txt_2_line, "field 'study_top_txt_2_line'");
    target.study_viewpager = Utils.findRequiredViewAsType(source, R.id.study_viewpager, "field 'study_viewpager'", ViewPager.class);
    target.fragment_study_type1 = Utils.findRequiredViewAsType(source, R.id.fragment_study_type1, "field 'fragment_study_type1'", LinearLayout.class);
    target.fragment_study_type2 = Utils.findRequiredViewAsType(source, R.id.fragment_study_type2, "field 'fragment_study_type2'", LinearLayout.class);
    target.fragment_study_type3 = Utils.findRequiredViewAsType(source, R.id.fragment_study_type3, "field 'fragment_study_type3'", LinearLayout.class);
    target.study_top_txt_3 = Utils.findRequiredViewAsType(source, R.id.study_top_txt_3, "field 'study_top_txt_3'", TextView.class);
    target.study_top_txt_3_line = Utils.findRequiredView(source, R.id.study_top_txt_3_line, "field 'study_top_txt_3_line'");
    target.fragment_study_type4 = Utils.findRequiredViewAsType(source, R.id.fragment_study_type4, "field 'fragment_study_type4'", LinearLayout.class);
    target.study_top_txt_4 = Utils.findRequiredViewAsType(source, R.id.study_top_txt_4, "field 'study_top_txt_4'", TextView.class);
    target.study_top_txt_4_line = Utils.findRequiredView(source, R.id.study_top_txt_4_line, "field 'study_top_txt_4_line'");
    target.fragment_study_type5 = Utils.findRequiredViewAsType(source, R.id.fragment_study_type5, "field 'fragment_study_type5'", LinearLayout.class);
    target.study_top_txt_5 = Utils.findRequiredViewAsType(source, R.id.study_top_txt_5, "field 'study_top_txt_5'", TextView.class);
    target.study_top_txt_5_line = Utils.findRequiredView(source, R.id.study_top_txt_5_line, "field 'study_top_txt_5_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released from this point on.
    this.target = null;

    // After these assignments, any changeTopBar or onClick call on the fragment would hit null
    // fields.
    target.title_bar = null;
    target.study_top_txt_1 = null;
    target.study_top_txt_2 = null;
    target.study_top_txt_1_line = null;
    target.study_top_txt_2_line = null;
    target.study_viewpager = null;
    target.fragment_study_type1 = null;
    target.fragment_study_type2 = null;
    target.fragment_study_type3 = null;
    target.study_top_txt_3 = null;
    target.study_top_txt_3_line = null;
    target.fragment_study_type4 = null;
    target.study_top_txt_4 = null;
    target.study_top_txt_4_line = null;
    target.fragment_study_type5 = null;
    target.study_top_txt_5 = null;
    target.study_top_txt_5_line = null;
  }
}
