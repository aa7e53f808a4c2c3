/*
 * Connects thirty view fields of a MainFragment to views in an inflated layout, and later clears
 * them. The constructor looks up each view by resource id under the given source view, checks that
 * it has the declared widget class, and stores it directly into the matching fragment field.
 * unbind nulls every one of those same thirty fields and drops the fragment reference. Binding has
 * to happen after the layout is inflated, and unbind may run only once per binding, since a second
 * call throws.
 */
package com.mideza.www.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mjr.marqueeview.XMarqueeView;
import com.mideza.www.client.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private MainFragment target;

  /**
   * The annotation marks this constructor for the UI thread. Each findRequiredViewAsType call
   * throws if the id is absent under source or the view is not of the given class, and the quoted
   * field name goes into the error message. A layout that lacks any of these ids therefore fails
   * here, at bind time, instead of leaving a null field to be hit later.
   */
  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    // Kept so that unbind can reach the same fragment afterwards.
    this.target = target;

    target.common_main_banner = Utils.findRequiredViewAsType(source, R.id.common_main_banner, "field 'common_main_banner'", LinearLayout.class);
    target.main_news_list_ll = Utils.findRequiredViewAsType(source, R.id.main_news_list_ll, "field 'main_news_list_ll'", LinearLayout.class);
    target.main_xinwenlianbo = Utils.findRequiredViewAsType(source, R.id.main_xinwenlianbo, "field 'main_xinwenlianbo'", ImageView.class);
    target.main_dianshidianbo = Utils.findRequiredViewAsType(source, R.id.main_dianshidianbo, "field 'main_dianshidianbo'", ImageView.class);
    target.main_into_guoluo = Utils.findRequiredViewAsType(source, R.id.main_into_guoluo, "field 'main_into_guoluo'", LinearLayout.class);
    target.main_jzfp = Utils.findRequiredViewAsType(source, R.id.main_jzfp, "field 'main_jzfp'", LinearLayout.class);
    target.main_dangjianshe = Utils.findRequiredViewAsType(source, R.id.main_dangjianshe, "field 'main_dangjianshe'", LinearLayout.class);
    target.main_lvyou = Utils.findRequiredViewAsType(source, R.id.main_lvyou, "field 'main_lvyou'", LinearLayout.class);
    target.main_into_toutiao = Utils.findRequiredViewAsType(source, R.id.main_into_toutiao, "field 'main_into_toutiao'", LinearLayout.class);
    target.main_guoluobao = Utils.findRequiredViewAsType(source, R.id.main_guoluobao, "field 'main_guoluobao'", LinearLayout.class);
    target.main_pagl = Utils.findRequiredViewAsType(source, R.id.main_pagl, "field 'main_pagl'", LinearLayout.class);
    target.main_liuxian_xinwen = Utils.findRequiredViewAsType(source, R.id.main_liuxian_xinwen, "field 'main_liuxian_xinwen'", ImageView.class);
    target.main_suishoupai = Utils.findRequiredViewAsType(source, R.id.main_suishoupai, "field 'main_suishoupai'", ImageView.class);
    target.main_img_lbs_btn = Utils.findRequiredViewAsType(source, R.id.main_img_lbs_btn, "field 'main_img_lbs_btn'", ImageView.class);
    target.main_more_fjsp = Utils.findRequiredViewAsType(source, R.id.main_more_fjsp, "field 'main_more_fjsp'", TextView.class);
    target.main_fjsp_lv = Utils.findRequiredViewAsType(source, R.id.main_fjsp_lv, "field 'main_fjsp_lv'", ListView.class);
    target.main_sjsj_rl_box = Utils.findRequiredViewAsType(source, R.id.main_sjsj_rl_box, "field 'main_sjsj_rl_box'", RelativeLayout.class);
    target.main_sjsj_ll_box_close = Utils.findRequiredViewAsType(source, R.id.main_sjsj_ll_box_close, "field 'main_sjsj_ll_box_close'", TextView.class);
    // The class check accepts the library marquee widget or a subclass, so the layout must declare
    // that widget type for this id.
    target.marquee1 = Utils.findRequiredViewAsType(source, R.id.marquee1, "field 'marquee1'", XMarqueeView.class);
    target.main_zhibo_img = Utils.findRequiredViewAsType(source, R.id.main_zhibo_img, "field 'main_zhibo_img'", ImageView.class);
    target.app_view_count = Utils.findRequiredViewAsType(source, R.id.app_view_count, "field 'app_view_count'", TextView.class);
    target.title_weather_type = Utils.findRequiredViewAsType(source, R.id.title_weather_type, "field 'title_weather_type'", TextView.class);
    target.title_weather_du = Utils.findRequiredViewAsType(source, R.id.title_weather_du, "field 'title_weather_du'", TextView.class);
    target.main_hot_more = Utils.findRequiredViewAsType(source, R.id.main_hot_more, "field 'main_hot_more'", TextView.class);
    target.titlebar_layout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebar_layout'", RelativeLayout.class);
    target.title_time = Utils.findRequiredViewAsType(source, R.id.title_time, "field 'title_time'", TextView.class);
    target.title_weather = Utils.findRequiredViewAsType(source, R.id.title_weather, "field 'title_weather'", LinearLayout.class);
    target.top_imgs_bg = Utils.findRequiredViewAsType(source, R.id.top_imgs_bg, "field 'top_imgs_bg'", ImageView.class);
    target.title_common_swiper = Utils.findRequiredViewAsType(source, R.id.title_common_swiper, "field 'title_common_swiper'", LinearLayout.class);
    // This is the last of thirty lookups; unbind clears exactly the same fields in the same order.
    target.title_common_swiper_img = Utils.findRequiredViewAsType(source, R.id.title_common_swiper_img, "field 'title_common_swiper_img'", ImageView.class);
  }

  /**
   * CallSuper obliges any overriding unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local and the field is cleared before any view is nulled. A
    // second call then sees null and throws at once, instead of repeating the work.
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these references lets the old view tree be released while the fragment object lives
    // on. Code that touches these fields after unbind gets a NullPointerException.
    target.common_main_banner = null;
    target.main_news_list_ll = null;
    target.main_xinwenlianbo = null;
    target.main_dianshidianbo = null;
    target.main_into_guoluo = null;
    target.main_jzfp = null;
    target.main_dangjianshe = null;
    target.main_lvyou = null;
    target.main_into_toutiao = null;
    target.main_guoluobao = null;
    target.main_pagl = null;
    target.main_liuxian_xinwen = null;
    target.main_suishoupai = null;
    target.main_img_lbs_btn = null;
    target.main_more_fjsp = null;
    target.main_fjsp_lv = null;
    target.main_sjsj_rl_box = null;
    target.main_sjsj_ll_box_close = null;
    target.marquee1 = null;
    target.main_zhibo_img = null;
    target.app_view_count = null;
    target.title_weather_type = null;
    target.title_weather_du = null;
    target.main_hot_more = null;
    target.titlebar_layout = null;
    target.title_time = null;
    target.title_weather = null;
    target.top_imgs_bg = null;
    target.title_common_swiper = null;
    target.title_common_swiper_img = null;
  }
}
