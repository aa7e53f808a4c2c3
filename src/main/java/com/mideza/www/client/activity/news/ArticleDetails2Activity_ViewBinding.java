/*
 * Connects each @BindView field of ArticleDetails2Activity to the view with the matching id and
 * disconnects them all again. The constructors look up every field once by id inside a source
 * view, and unbind sets the same fields back to null. One binder serves one activity, and unbind
 * works a single time only.
 */
package com.mideza.www.client.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class ArticleDetails2Activity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null on unbind, which marks this binder as used up.
   */
  private ArticleDetails2Activity target;

  @UiThread
  public ArticleDetails2Activity_ViewBinding(ArticleDetails2Activity target) {
    // Without a source view, lookup uses the window's decor view, so the layout must already be
    // set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetails2Activity_ViewBinding(ArticleDetails2Activity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated class under the given id; the text names the
    // field, so a missing or mismatched view reports which field failed.
    target.article_details2_kf = Utils.findRequiredViewAsType(source, R.id.article_details2_kf, "field 'article_details2_kf'", RelativeLayout.class);
    target.article_details2_kf_view = Utils.findRequiredViewAsType(source, R.id.article_details2_kf_view, "field 'article_details2_kf_view'", TextView.class);
    target.article_details2_mp = Utils.findRequiredViewAsType(source, R.id.article_details2_mp, "field 'article_details2_mp'", RelativeLayout.class);
    target.article_details2_mp_view = Utils.findRequiredViewAsType(source, R.id.article_details2_mp_view, "field 'article_details2_mp_view'", TextView.class);
    target.article_details2_tel = Utils.findRequiredViewAsType(source, R.id.article_details2_tel, "field 'article_details2_tel'", RelativeLayout.class);
    target.article_details2_tel_view = Utils.findRequiredViewAsType(source, R.id.article_details2_tel_view, "field 'article_details2_tel_view'", TextView.class);
    target.article_details2_address = Utils.findRequiredViewAsType(source, R.id.article_details2_address, "field 'article_details2_address'", RelativeLayout.class);
    target.article_details2_address_view = Utils.findRequiredViewAsType(source, R.id.article_details2_address_view, "field 'article_details2_address_view'", TextView.class);
    target.article_details2_title = Utils.findRequiredViewAsType(source, R.id.article_details2_title, "field 'article_details2_title'", TextView.class);
    target.article_details2_topimg = Utils.findRequiredViewAsType(source, R.id.article_details2_topimg, "field 'article_details2_topimg'", ImageView.class);
    target.article_details2_type_name = Utils.findRequiredViewAsType(source, R.id.article_details2_type_name, "field 'article_details2_type_name'", TextView.class);
    // The WebView field is named wv though its id is article_details2_wv; the field text carries
    // the field name.
    target.wv = Utils.findRequiredViewAsType(source, R.id.article_details2_wv, "field 'wv'", WebView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
    target.article_audio_box = Utils.findRequiredViewAsType(source, R.id.article_audio_box, "field 'article_audio_box'", LinearLayout.class);
    target.article_share_box = Utils.findRequiredViewAsType(source, R.id.article_share_box, "field 'article_share_box'", LinearLayout.class);
    target.article_audio_img = Utils.findRequiredViewAsType(source, R.id.article_audio_img, "field 'article_audio_img'", ImageView.class);
    target.article_details2_address_dh = Utils.findRequiredViewAsType(source, R.id.article_details2_address_dh, "field 'article_details2_address_dh'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and the field cleared before any views are released, so a second unbind
    // fails at once with the exception below.
    ArticleDetails2Activity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing each field means the activity no longer holds the views after unbind; a new field
    // added to the binding needs its own line here and in the constructor.
    target.article_details2_kf = null;
    target.article_details2_kf_view = null;
    target.article_details2_mp = null;
    target.article_details2_mp_view = null;
    target.article_details2_tel = null;
    target.article_details2_tel_view = null;
    target.article_details2_address = null;
    target.article_details2_address_view = null;
    target.article_details2_title = null;
    target.article_details2_topimg = null;
    target.article_details2_type_name = null;
    target.wv = null;
    target.title_back = null;
    target.article_audio_box = null;
    target.article_share_box = null;
    target.article_audio_img = null;
    target.article_details2_address_dh = null;
  }
}
