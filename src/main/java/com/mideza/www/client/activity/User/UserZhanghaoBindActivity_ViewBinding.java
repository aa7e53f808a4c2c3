/*
 * Connects the activity's @BindView fields to views in its layout and later clears them. The
 * constructor looks up each view by id, checks its type and stores it in the matching activity
 * field. unbind sets the same fields back to null and can run only once per binding.
 */
package com.mideza.www.client.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

/**
 * Keeps the bound activity until unbind; a null target marks the bindings as already cleared.
 */
public class UserZhanghaoBindActivity_ViewBinding implements Unbinder {
  private UserZhanghaoBindActivity target;

  @UiThread
  public UserZhanghaoBindActivity_ViewBinding(UserZhanghaoBindActivity target) {
    // With no root view given, the window's decor view is used, so lookups search the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserZhanghaoBindActivity_ViewBinding(UserZhanghaoBindActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has the wrong type; the quoted field name
    // appears in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'", LinearLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
    target.btn_wx = Utils.findRequiredViewAsType(source, R.id.user_zhanghao_bind_wx, "field 'btn_wx'", TextView.class);
    target.btn_qq = Utils.findRequiredViewAsType(source, R.id.user_zhanghao_bind_qq, "field 'btn_qq'", TextView.class);
    target.btn_wb = Utils.findRequiredViewAsType(source, R.id.user_zhanghao_bind_wb, "field 'btn_wb'", TextView.class);
    target.wxname = Utils.findRequiredViewAsType(source, R.id.user_zhanghao_bind_wx_txt_name, "field 'wxname'", TextView.class);
    target.qqname = Utils.findRequiredViewAsType(source, R.id.user_zhanghao_bind_qq_txt_name, "field 'qqname'", TextView.class);
    target.wbname = Utils.findRequiredViewAsType(source, R.id.user_zhanghao_bind_wb_txt_name, "field 'wbname'", TextView.class);
    target.userphone = Utils.findRequiredViewAsType(source, R.id.user_setting_phone, "field 'userphone'", TextView.class);
    target.user_setting_pwd_rest = Utils.findRequiredViewAsType(source, R.id.user_setting_pwd_rest, "field 'user_setting_pwd_rest'", RelativeLayout.class);
    target.user_zh_change_phone = Utils.findRequiredViewAsType(source, R.id.user_zh_change_phone, "field 'user_zh_change_phone'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserZhanghaoBindActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views.
    target.back = null;
    target.title_bar = null;
    target.btn_wx = null;
    target.btn_qq = null;
    target.btn_wb = null;
    target.wxname = null;
    target.qqname = null;
    target.wbname = null;
    target.userphone = null;
    target.user_setting_pwd_rest = null;
    target.user_zh_change_phone = null;
  }
}
