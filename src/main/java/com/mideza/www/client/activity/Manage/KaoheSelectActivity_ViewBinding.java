/*
 * Connects the six view fields of KaoheSelectActivity to the views with matching ids: search
 * field, search icon, back area, SearchView, pull-to-refresh layout and list. Each lookup throws
 * when its id is missing or the view has another type, so the layout must define all six. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root. unbind sets all six fields back to null and can run only once per binding.
 */
package com.mideza.www.client.activity.Manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;

public class KaoheSelectActivity_ViewBinding implements Unbinder {
  private KaoheSelectActivity target;

  @UiThread
  public KaoheSelectActivity_ViewBinding(KaoheSelectActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KaoheSelectActivity_ViewBinding(KaoheSelectActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view is missing or
    // mistyped.
    target.searchet = Utils.findRequiredViewAsType(source, R.id.manage_kaohe_search_et, "field 'searchet'", EditText.class);
    target.imget = Utils.findRequiredViewAsType(source, R.id.manage_kaohe_search_img, "field 'imget'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.pull = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout_common, "field 'pull'", PullToRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaoheSelectActivity target = this.target;
    // target is nulled after the first call, so a repeated unbind throws rather than silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchet = null;
    target.imget = null;
    target.back = null;
    target.searchView = null;
    target.pull = null;
    target.lv = null;
  }
}
