/*
 * Robolectric tests of the nearby-shops list that opens from the home screen. openShops grants
 * location and feeds a GPS fix before MainActivity is set up. It then clicks 更多 and builds
 * ShangPuListActivity from the intent that click recorded. The tests follow paging from 10 to 13
 * rows, the end-of-data toast, a refresh back to the first page, and the intents or toasts that
 * map navigation produces.
 */
package com.mideza.www.client;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mideza.www.client.activity.shangpu.ShangPuListActivity;
import com.mideza.www.client.base.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends TestApp {
    /**
     * The Robolectric application; its shadow records granted permissions, installed packages and
     * started activities.
     */
    private final MyApplaction app = (MyApplaction) RuntimeEnvironment.getApplication();

    /** With the location allowed and a GPS fix near 34.47N 100.24E, home shows its shop box; its 更多 opens the list. */
    private ListView openShops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.47);
        fix.setLongitude(100.24);
        // The fix is set on the shadow LocationManager before MainActivity is built, so it is
        // already there when the home screen starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View box = main.findViewById(R.id.main_sjsj_rl_box);
        // waitFor idles the main looper with short sleeps and fails the test if the box is still
        // hidden after 5000 ms.
        waitFor(() -> box.getVisibility() == View.VISIBLE, 5000);
        main.findViewById(R.id.main_more_fjsp).performClick();
        // getNextStartedActivity returns and removes the intent the click recorded, so it can be
        // used only once, here to build the list screen.
        ShangPuListActivity shops = Robolectric.buildActivity(ShangPuListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("附近商铺", ((TextView) shops.findViewById(R.id.title_bar_txt)).getText().toString());
        ListView lv = shops.findViewById(R.id.common_lv);
        waitFor(() -> lv.getAdapter() != null, 5000);
        return lv;
    }

    /** Drags the list's pull-to-refresh layout by dy (up < 0 loads more, down > 0 refreshes) from its end. */
    private static void pull(ListView lv, float dy) {
        // A pull up needs the list at its last row and a pull down needs row 0; with 10 rows and
        // dy -400, row 9 is selected.
        lv.setSelection(dy < 0 ? lv.getCount() - 1 : 0);
        // Idling applies the selection before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        View layout = (View) lv.getParent();
        long t = SystemClock.uptimeMillis();
        // All events share time t; for dy -400 the finger goes down at y 200, moves through 100,
        // 0, -100 and -200, and lifts at -200.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    /**
     * getView with a null convertView builds a fresh row for that position, so the row need not be
     * on screen; callers read its title and distance from the returned view.
     */
    private static View navigate(ListView lv, int row) {
        View v = lv.getAdapter().getView(row, null, lv);
        v.findViewById(R.id.main_fjsp_daohang_img).performClick();
        return v;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void nearbyShopsPageAndNavigate() {
        ListView lv = openShops();
        assertEquals(10, lv.getAdapter().getCount());
        pull(lv, -400);
        waitFor(() -> lv.getFooterViewsCount() == 1, 5000);
        // One load-more adds three rows to the first page of ten and leaves one footer view.
        assertEquals(13, lv.getAdapter().getCount());
        install("com.tencent.map");
        // Row 11 comes from the second page; with the Tencent map package installed, its
        // navigation click starts an intent aimed at that package.
        View row = navigate(lv, 11);
        assertEquals("玛沁旅行社 距离:472m", ((TextView) row.findViewById(R.id.main_fusp_title)).getText() + " "
                + ((TextView) row.findViewById(R.id.main_fusp_juli)).getText());
        Intent nav = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.map", nav.getPackage());
        assertTrue(nav.getDataString().contains("to=玛沁旅行社"));
    }

    @Test
    public void endOfListRefreshAndMapFailures() {
        ListView lv = openShops();
        pull(lv, -400);
        waitFor(() -> lv.getFooterViewsCount() == 1, 5000);
        // A second pull up, with the third page exhausted, only shows the no-more-data toast.
        pull(lv, -400);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A refresh drops the footer and returns to the first page of 10 rows.
        pull(lv, 400);
        waitFor(() -> lv.getFooterViewsCount() == 0 && lv.getAdapter().getCount() == 10, 5000);
        pull(lv, -400);
        waitFor(() -> lv.getAdapter().getCount() == 13, 5000);
        // No map package is installed yet, so navigation only toasts.
        navigate(lv, 0);
        assertEquals("您没有安装地图软件", ShadowToast.getTextOfLatestToast());
        install("com.baidu.BaiduMap");
        // Robolectric now checks that started intents resolve to an activity; the installed Baidu
        // package declares none, so its launch fails and the screen reports the failure.
        shadowOf(app).checkActivities(true);
        navigate(lv, 0);
        assertEquals("百度地图调用失败", ShadowToast.getTextOfLatestToast());
    }
}
