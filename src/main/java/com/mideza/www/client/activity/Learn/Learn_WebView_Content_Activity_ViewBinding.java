/*
 * Assigns Learn_WebView_Content_Activity's nine bound view fields by finding each id in a root
 * view, and clears them on unbind. Several field names differ from their ids: wv is bound to
 * R.id.article_webwiew and tittle_bar to R.id.title_bar, so renaming either a field or a layout id
 * means changing these lines too. The single-argument constructor searches the activity's whole
 * window, starting from the decor view.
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

public class Learn_WebView_Content_Activity_ViewBinding implements Unbinder {
  private Learn_WebView_Content_Activity target;

  @UiThread
  public Learn_WebView_Content_Activity_ViewBinding(Learn_WebView_Content_Activity target) {
    // The decor view covers the whole window, so views from the article layout and its title bar
    // are all found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Learn_WebView_Content_Activity_ViewBinding(Learn_WebView_Content_Activity target,
      View source) {
    this.target = target;

    target.article_title_back = Utils.findRequiredViewAsType(source, R.id.article_title_back, "field 'article_title_back'", LinearLayout.class);
    // Each lookup requires the id to be present with the given type; the quoted field name
    // identifies the field when a lookup fails.
    target.wv = Utils.findRequiredViewAsType(source, R.id.article_webwiew, "field 'wv'", WebView.class);
    target.article_title = Utils.findRequiredViewAsType(source, R.id.article_title, "field 'article_title'", TextView.class);
    target.article_date = Utils.findRequiredViewAsType(source, R.id.article_date, "field 'article_date'", TextView.class);
    target.article_viewcount = Utils.findRequiredViewAsType(source, R.id.article_viewcount, "field 'article_viewcount'", TextView.class);
    target.article_author = Utils.findRequiredViewAsType(source, R.id.article_author, "field 'article_author'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_back_txt = Utils.findRequiredViewAsType(source, R.id.title_back_txt, "field 'title_back_txt'", TextView.class);
    target.tittle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'tittle_bar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Learn_WebView_Content_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind fails at the check above instead of clearing
    // the fields twice.
    this.target = null;

    target.article_title_back = null;
    target.wv = null;
    target.article_title = null;
    target.article_date = null;
    target.article_viewcount = null;
    target.article_author = null;
    target.title_back = null;
    target.title_back_txt = null;
    target.tittle_bar = null;
  }
}
