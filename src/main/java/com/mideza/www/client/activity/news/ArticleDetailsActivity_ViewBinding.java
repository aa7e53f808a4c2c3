/*
 * Connects the article detail screen's view fields to the views in its layout and later clears
 * them. The one-argument constructor passes the window's decor view to the two-argument one as the
 * search root. That constructor looks up each id and assigns the typed view to the activity's
 * field. unbind releases the same fields and works only once per binding, because a second call
 * finds the target already cleared and throws.
 */
package com.mideza.www.client.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.mideza.www.client.R;

public class ArticleDetailsActivity_ViewBinding implements Unbinder {
  private ArticleDetailsActivity target;

  @UiThread
  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target) {
    // The whole window is searched from the decor view, so this must run after setContentView. A
    // missing id, or a view of another type, makes the required lookup throw instead of leaving
    // the field null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target, View source) {
    // This field lets unbind reach the same activity, and its being non-null also marks the
    // binding as live.
    this.target = target;

    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TextView.class);
    target.article_title = Utils.findRequiredViewAsType(source, R.id.article_title, "field 'article_title'", TextView.class);
    target.article_date = Utils.findRequiredViewAsType(source, R.id.article_date, "field 'article_date'", TextView.class);
    target.article_viewcount = Utils.findRequiredViewAsType(source, R.id.article_viewcount, "field 'article_viewcount'", TextView.class);
    target.article_video = Utils.findRequiredViewAsType(source, R.id.article_video, "field 'article_video'", JZVideoPlayerStandard.class);
    // The resource id and the field name differ on this line, so a rename on either side must
    // update this pairing.
    target.wv = Utils.findRequiredViewAsType(source, R.id.article_webwiew, "field 'wv'", WebView.class);
    target.article_audio_box = Utils.findRequiredViewAsType(source, R.id.article_audio_box, "field 'article_audio_box'", LinearLayout.class);
    target.article_audio_img = Utils.findRequiredViewAsType(source, R.id.article_audio_img, "field 'article_audio_img'", ImageView.class);
    target.article_comment_box = Utils.findRequiredViewAsType(source, R.id.article_comment_box, "field 'article_comment_box'", LinearLayout.class);
    target.article_zan_box = Utils.findRequiredViewAsType(source, R.id.article_zan_box, "field 'article_zan_box'", LinearLayout.class);
    target.article_collect_box = Utils.findRequiredViewAsType(source, R.id.article_collect_box, "field 'article_collect_box'", LinearLayout.class);
    target.article_share_box = Utils.findRequiredViewAsType(source, R.id.article_share_box, "field 'article_share_box'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailsActivity target = this.target;
    // Clearing target first turns a repeated unbind into an exception instead of a silent second
    // pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity holds no view references
    // after unbinding; any new binding must be added in both places.
    target.title_back = null;
    target.title_bar = null;
    target.article_title = null;
    target.article_date = null;
    target.article_viewcount = null;
    target.article_video = null;
    target.wv = null;
    target.article_audio_box = null;
    target.article_audio_img = null;
    target.article_comment_box = null;
    target.article_zan_box = null;
    target.article_collect_box = null;
    target.article_share_box = null;
  }
}
