/*
 * Connects NotNetActivity's two bound fields to views by id and clears them again. The
 * one-argument constructor searches the window's decor view, and a missing or mistyped view
 * throws.
 */
package com.mideza.www.client.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class NotNetActivity_ViewBinding implements Unbinder {
  private NotNetActivity target;

  @UiThread
  public NotNetActivity_ViewBinding(NotNetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotNetActivity_ViewBinding(NotNetActivity target, View source) {
    this.target = target;

    target.notnetll = Utils.findRequiredViewAsType(source, R.id.notnetll, "field 'notnetll'", LinearLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotNetActivity target = this.target;
    // unbind may run once. target is nulled right after this check, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notnetll = null;
    target.title_bar = null;
  }
}
