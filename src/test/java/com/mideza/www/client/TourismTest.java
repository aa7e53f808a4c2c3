/*
 * Robolectric tests of the tourism screens. They cover the home shortcut, the column tabs of
 * LvyouSwiperMainActivity, and the page builders JingdianContent and ChuxingContent, each hosted
 * in a bare Activity by host. They also cover ArticleDetails2Activity, with its opening hours, map
 * navigation, share, read-aloud and permission handling. Failure cases register a status in
 * server.failing, remove it in finally, and wait for the failure toast together with the loading
 * dialog closing. The view helpers come from StudyTest.
 */
package com.mideza.www.client;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.mideza.www.client.activity.Lvyou.ChuxingContent;
import com.mideza.www.client.activity.Lvyou.JingdianContent;
import com.mideza.www.client.activity.Lvyou.LvyouSwiperMainActivity;
import com.mideza.www.client.activity.WebView_All_Activity;
import com.mideza.www.client.activity.WebView_video_Activity;
import com.mideza.www.client.activity.news.ArticleDetails2Activity;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;
import com.mideza.www.client.base.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import fi.iki.elonen.NanoHTTPD;

import static com.mideza.www.client.StudyTest.find;
import static com.mideza.www.client.StudyTest.pull;
import static com.mideza.www.client.StudyTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TourismTest extends TestApp {

    @Test
    public void homeTourismShortcutOpensThePortal() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.main_lvyou).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The shortcut opens a WebView_video_Activity titled 果洛旅游.
        assertEquals(WebView_video_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("果洛旅游", i.getStringExtra("title"));
    }

    @Test
    public void tourismColumnsShowTabsAndOpenArticles() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LvyouSwiperMainActivity.class)
                .putExtra("cid", "40288af6656598c4016565c802720001").putExtra("name", "走进果洛");
        LvyouSwiperMainActivity a = Robolectric.buildActivity(LvyouSwiperMainActivity.class, i).setup().get();
        // Waits for both a spot in the first tab and the 出行 tab, so the columns and their first
        // page have loaded.
        waitFor(() -> find(a.getWindow().getDecorView(), "阿尼玛卿雪山") != null && find(a.getWindow().getDecorView(), "出行") != null, 5000);
        assertEquals("走进果洛", ((TextView) a.findViewById(R.id.title_bar_txt)).getText().toString());
        Intent d = tap(a, "阿尼玛卿雪山");
        assertEquals(ArticleDetailsActivity.class.getName(), d.getComponent().getClassName());
        // The started intent carries the article id in its cid extra.
        assertEquals("a24", d.getStringExtra("cid"));
    }

    @Test
    public void tourismColumnsFailureClosesTheDialog() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LvyouSwiperMainActivity.class)
                .putExtra("cid", "40288af6656598c4016565c802720001").putExtra("name", "走进果洛");
        // Both statuses registered as failing must produce the failure toast and close the dialog;
        // each pass builds a new screen.
        for (NanoHTTPD.Response.Status st : new NanoHTTPD.Response.Status[]{NanoHTTPD.Response.Status.INTERNAL_ERROR, NanoHTTPD.Response.Status.OK}) {
            try {
                server.failing.put("/cms/column/list", st);
                // Clearing toasts keeps the first pass's toast from satisfying the second wait.
                ShadowToast.reset();
                Robolectric.buildActivity(LvyouSwiperMainActivity.class, i).setup();
                waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing(), 5000);
            } finally {
                server.failing.remove("/cms/column/list");
            }
        }
    }

    @Test
    public void scenicSpotListOpensSpotDetails() {
        // The scenic-spot builder for column c_zj1 with the jingdian typename, hosted until its
        // first spot shows.
        Activity a = host(h -> jingdian(h, "c_zj1", "jingdian"), "阿尼玛卿雪山");
        assertTrue(find(a.getWindow().getDecorView(), "果洛第一神山。") != null);
        Intent i = tap(a, "年保玉则");
        assertEquals(ArticleDetails2Activity.class.getName(), i.getComponent().getClassName());
        // Spot rows open ArticleDetails2Activity with the article id in aid.
        assertEquals("a25", i.getStringExtra("aid"));
    }

    @Test
    public void listRowsFollowTheTypename() {
        // With the jiudian typename the rows show an address such as 玛沁县雪山乡, and a tap passes
        // jiudian on as the type extra.
        Activity hotels = host(h -> jingdian(h, "c_zj1", "jiudian"), "玛沁县雪山乡");
        assertEquals("jiudian", tap(hotels, "阿尼玛卿雪山").getStringExtra("type"));
        // One pull up on this column reports that there is no more data.
        pull(hotels.findViewById(R.id.pullToRefreshLayout), -400);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Activity travel = host(h -> jingdian(h, "c_zj2", "chuxing"), "果洛客运班车时刻");
        // With the chuxing typename, a tap opens the row's link in WebView_All_Activity.
        assertEquals(WebView_All_Activity.class.getName(), tap(travel, "果洛客运班车时刻").getComponent().getClassName());
    }

    @Test
    public void spotDetailsShowInfoNavigateAndShare() {
        ArticleDetails2Activity a = details("a24", "jingdian", "阿尼玛卿雪山");
        // Scenic spots show their opening hours.
        assertEquals("08:00-18:00", ((TextView) a.findViewById(R.id.article_details2_kf_view)).getText().toString());
        ((MyApplaction) a.getApplication()).setBaiduzb(new LatLng(34.47, 100.24));
        a.findViewById(R.id.article_details2_address_dh).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("latlng:34.82,99.47"));
        a.findViewById(R.id.article_share_box).performClick();
        // The started intent is a chooser; EXTRA_INTENT holds the share intent, whose text ends
        // with the share page for a24.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/a/share/index.html?id=a24"));
    }

    @Test
    public void spotDetailsAreReadAloudAndPaused() {
        // Storage permission is granted first, so read-aloud starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArticleDetails2Activity a = details("a24", "jingdian", "阿尼玛卿雪山");
        a.findViewById(R.id.article_audio_box).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not initialise on its own, so success is reported by hand to let
        // speaking begin.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> "阿尼玛卿雪山位于玛沁县。".equals(tts.getLastSpokenText()), 5000);
        // A second click on the audio box stops the speech.
        a.findViewById(R.id.article_audio_box).performClick();
        assertTrue(tts.isStopped());
    }

    @Test
    public void hotelWithoutLocationOrPermissionSaysSo() {
        ArticleDetails2Activity a = details("a26", "jiudian", "果洛客运班车时刻");
        assertEquals("酒店介绍", ((TextView) a.findViewById(R.id.article_details2_type_name)).getText().toString());
        // Hotels show 酒店介绍 and hide the opening-hours row.
        assertEquals(View.GONE, a.findViewById(R.id.article_details2_kf).getVisibility());
        ((MyApplaction) a.getApplication()).setBaiduzb(new LatLng(34.47, 100.24));
        a.findViewById(R.id.article_details2_address_dh).performClick();
        // a26 is expected to lack usable coordinates, so navigation only toasts.
        assertEquals("坐标填写有误", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.article_audio_box).performClick();
        // No storage permission was granted here, so the click requests it; the test answers the
        // request with a denial.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无权限无法朗读内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownSpotShowsTheDataError() {
        // The unknown id "none" loads but yields the data-error toast and a closed dialog.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ArticleDetails2Activity.class).putExtra("aid", "none").putExtra("type", "jingdian");
        Robolectric.buildActivity(ArticleDetails2Activity.class, i).setup();
        waitFor(() -> "数据源错误".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        try {
            server.failing.put("/cms/article/detail", NanoHTTPD.Response.Status.INTERNAL_ERROR);
            // The same intent is reused with aid replaced by a24, now failing on the detail
            // endpoint.
            Robolectric.buildActivity(ArticleDetails2Activity.class, i.putExtra("aid", "a24")).setup();
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        } finally {
            server.failing.remove("/cms/article/detail");
        }
    }

    @Test
    public void travelServiceGridOpensLinks() {
        // The travel grid for c_zj2 has tiles with links.
        Activity a = host(h -> chuxing(h, "c_zj2"), "果洛客运班车时刻");
        Intent i = tap(a, "果洛客运班车时刻");
        assertEquals(WebView_All_Activity.class.getName(), i.getComponent().getClassName());
        // The tile's url extra is its link.
        assertEquals("https://travel.example.org/bus.html", i.getStringExtra("url"));
    }

    @Test
    public void travelTileWithoutLinkAndEndOfGridSaySo() {
        Activity a = host(h -> chuxing(h, "c_zj1"), "阿尼玛卿雪山");
        // A c_zj1 tile has no link, so tap returns null and a toast says so.
        assertNull(tap(a, "阿尼玛卿雪山"));
        assertEquals("无可用链接", ShadowToast.getTextOfLatestToast());
        pull(a.findViewById(R.id.pullToRefreshLayout_common), -400);
        // The grid reports that everything is loaded as soon as the pull up ends, without waiting
        // for the server.
        assertEquals("全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void travelGridPullUpAfterAFailedLoadSaysAllLoaded() {
        Activity h = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            server.failing.put("/cms/article/list", NanoHTTPD.Response.Status.INTERNAL_ERROR);
            // The grid loads as soon as it is built, so the failure is registered before building
            // it.
            h.setContentView(chuxing(h, "c_zj2"));
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            server.failing.remove("/cms/article/list");
        }
        ViewGroup layout = h.findViewById(R.id.pullToRefreshLayout_common);
        pull(layout, -400);
        // The pull has ended when the layout's first child is back at translation 0.
        waitFor(() -> layout.getChildAt(0).getTranslationY() == 0, 5000);
        assertEquals("全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    private static View jingdian(Activity h, String cid, String typename) {
        // Sets the column id and typename before inflating, since the view is built and its
        // loading begins in getLayoutInflater.
        JingdianContent c = new JingdianContent();
        c.setCid(cid);
        c.setTypename(typename);
        // The host's content frame is passed as the parent.
        return c.getLayoutInflater(h, (ViewGroup) h.findViewById(android.R.id.content));
    }

    private static View chuxing(Activity h, String cid) {
        // The travel grid takes only a column id.
        ChuxingContent c = new ChuxingContent();
        c.setCid(cid);
        return c.getLayoutInflater(h);
    }

    /** Shows a view builder's page in an activity, as the tabbed screens host them, and waits for text. */
    private static Activity host(Function<Activity, View> page, String text) {
        // A bare Activity stands in for the tabbed screens; the builder's view becomes its whole
        // content.
        Activity h = Robolectric.buildActivity(Activity.class).setup().get();
        h.setContentView(page.apply(h));
        waitFor(() -> find(h.getWindow().getDecorView(), text) != null, 5000);
        return h;
    }

    private static ArticleDetails2Activity details(String aid, String type, String title) {
        // Builds the detail screen for an article id and type and waits until the given title
        // shows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ArticleDetails2Activity.class).putExtra("aid", aid).putExtra("type", type);
        ArticleDetails2Activity a = Robolectric.buildActivity(ArticleDetails2Activity.class, i).setup().get();
        waitFor(() -> find(a.getWindow().getDecorView(), title) != null, 5000);
        return a;
    }
}
