/*
 * Robolectric tests for the home screen: the banner, hot-news rows, the ticker, column shortcuts,
 * the title bar's date, weather and hotline, and the nearby-shops panel with navigation. home()
 * grants the location permissions on the application before building MainActivity, so the screen
 * starts with location access. Taps are checked through opened(), which consumes the next started
 * intent and reduces it to "ShortName extra". gpsFix() feeds a GPS fix through the shadow
 * LocationManager, and shops() waits until the nearby-shops list has an adapter.
 */
package com.mideza.www.client;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mideza.www.client.base.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestApp {
    /**
     * These are the two location permissions in the order the manual grant below expects, with one
     * result for each.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * JUnit creates a new test-class instance for each test, so this field holds that test's
     * application.
     */
    private final MyApplaction app = (MyApplaction) RuntimeEnvironment.getApplication();

    /** Home, on a device that allows the app its location. */
    private MainActivity home() {
        // The permissions are granted before the build, so any permission check the activity makes
        // while it is being created already passes.
        shadowOf(app).grantPermissions(LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen the last tap opened and its column name (or article id). */
    private static String opened(MainActivity main) {
        Intent i = shadowOf(main).getNextStartedActivity();
        // The regex drops everything up to the last dot, turning ".x.HotNewsActivity" into
        // "HotNewsActivity". When neither extra is present, concatenation yields "null", as in
        // "ImageViewActivity null".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + (i.hasExtra("name") ? i.getStringExtra("name") : i.getStringExtra("cid"));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void gpsFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.47);
        fix.setLongitude(100.24);
        // The fix is stamped with the current time so it reads as a fresh location.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static ListView shops(MainActivity main) {
        ListView lv = main.findViewById(R.id.main_fjsp_lv);
        // The shop list only gets an adapter once results have loaded.
        waitFor(() -> lv.getAdapter() != null, 5000);
        return lv;
    }

    @Test
    public void bannerOpensItsArticle() {
        MainActivity main = home();
        // The swiper view's first child is the ViewPager that holds the banner pages.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.type1_swiper)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 5000);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals("ArticleDetailsActivity a01", opened(main));
    }

    @Test
    public void hotNewsRowsTickerAndMore() {
        MainActivity main = home();
        LinearLayout rows = main.findViewById(R.id.main_news_list_ll);
        // The test waits for four children in the news container; the row at index 1 is the one
        // checked and tapped.
        waitFor(() -> rows.getChildCount() == 4, 5000);
        assertEquals("图说果洛：雪域高原春意浓", text(rows.getChildAt(1), R.id.type1_lv_title));
        rows.getChildAt(1).performClick();
        assertEquals("ImageViewActivity null", opened(main));
        ((ViewGroup) main.findViewById(R.id.marquee1)).getChildAt(0).performClick();
        assertEquals("ArticleDetailsActivity a01", opened(main));
        main.findViewById(R.id.main_hot_more).performClick();
        assertEquals("HotNewsActivity null", opened(main));
    }

    @Test
    public void shortcutsOpenTheirColumns() {
        MainActivity main = home();
        main.findViewById(R.id.main_xinwenlianbo).performClick();
        assertEquals("NewsbroadcastActivity 新闻联播", opened(main));
        main.findViewById(R.id.main_guoluobao).performClick();
        assertEquals("CommonNewsActivity 果洛报", opened(main));
        main.findViewById(R.id.top_imgs_bg).performClick();
        assertEquals("CommonNewsActivity 五地联席会议", opened(main));
        main.findViewById(R.id.main_into_guoluo).performClick();
        assertEquals("CommonNewsActivityRoot 走进果洛", opened(main));
    }

    @Test
    public void titleBarShowsDateAndWeather() {
        View bar = home().findViewById(R.id.titlebar_layout);
        waitFor(() -> "晴".equals(text(bar, R.id.title_weather_type)), 5000);
        // The date is formatted with the same pattern on the test side, so both sides read the
        // same clock.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(bar, R.id.title_time));
        assertEquals("-3℃~12℃", text(bar, R.id.title_weather_du));
    }

    @Test
    public void titleBarTapOffersTheHotline() {
        MainActivity main = home();
        main.findViewById(R.id.titlebar_layout).performClick();
        // The dial intent is recorded on the application's shadow, not the activity's. It carries
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
        // non-Activity context.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000000", dial.getAction() + " " + dial.getDataString());
        assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void lbsListsNearbyShopsAndNavigates() {
        MainActivity main = home();
        gpsFix();
        // The shops button is tapped only after the application has stored a location.
        waitFor(() -> app.getBaiduzb() != null, 5000);
        main.findViewById(R.id.main_img_lbs_btn).performClick();
        ListView lv = shops(main);
        assertEquals(10, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // The first row's title and distance are joined so both show up in one assertion.
        assertEquals("雪域牦牛肉面馆 距离:72m", text(row, R.id.main_fusp_title) + " " + text(row, R.id.main_fusp_juli));
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registering a package with this name makes a map app look installed, so the navigation
        // intent targets that package.
        shadowOf(app.getPackageManager()).installPackage(baidu);
        row.findViewById(R.id.main_fjsp_daohang_img).performClick();
        Intent nav = shadowOf(main).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        assertTrue(nav.getDataString().contains("destination=name:雪域牦牛肉面馆"));
    }

    @Test
    public void lbsWaitsForLocationAndNeedsMapApp() {
        // This build skips home(), so no permission is granted and the first tap gets a
        // please-wait toast because there is no location yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_img_lbs_btn).performClick();
        assertEquals("当前位置获取中,请稍后", ShadowToast.getTextOfLatestToast());
        gpsFix();
        // The grant is applied on the shadow, and then the callback is called directly with the
        // request the activity actually made, with one GRANTED per permission in LOCATION.
        shadowOf(main).grantPermissions(LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ListView lv = shops(main);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.main_fjsp_daohang_img).performClick();
        // No map package is installed in this test, so navigation ends in a toast.
        assertEquals("您没有安装地图软件", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.main_img_lbs_btn).performClick();
        // A second tap on the shops button hides the panel again.
        assertEquals(View.GONE, main.findViewById(R.id.main_sjsj_rl_box).getVisibility());
    }
}
