/*
 * Robolectric tests of the study section: the 学习 tab of MainActivity, LearnOnlineListActivity
 * sub-lists, content and web pages that record studying, and study videos. studyTab logs in
 * through TestApp and opens the tab. The helpers find, row, tap and pull locate a view by its
 * exact text, climb to its clickable row, click it and return the started intent, or drag a
 * pull-to-refresh layout. TourismTest reuses these four helpers. Tests that make an endpoint fail
 * register a status in server.failing and remove it in finally, so later tests meet a working
 * server.
 */
package com.mideza.www.client;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mideza.www.client.activity.Learn.LearnOnlineListActivity;
import com.mideza.www.client.activity.Learn.Learn_WebView_Content_Activity;
import com.mideza.www.client.activity.Learn.Learning_WebView_Activity;
import com.mideza.www.client.activity.Video_All_activity;
import com.mideza.www.client.base.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JZVideoPlayer;
import fi.iki.elonen.NanoHTTPD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyTest extends TestApp {

    @Test
    public void studyTabOpensExternalStudyPage() {
        MainActivity a = studyTab();
        assertEquals("学习", ((TextView) a.findViewById(R.id.title_bar)).getText().toString());
        // tap reads the intent off the application shadow, so it sees starts made by any screen.
        Intent i = tap(a, "新时代思想学习纲要");
        assertEquals(Learning_WebView_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://study.example.org/s11.html", i.getStringExtra("iurl"));
    }

    @Test
    public void themeTabMarksStudiedItemsAndOpensSubListOrContent() {
        MainActivity a = studyTab();
        // row climbs from the title text to the list row that holds it, so its status label can be
        // found inside the row.
        View studied = row(find(a.getWindow().getDecorView(), "两学一做学习教育"));
        assertNotNull(find(studied, "已学习"));
        // The 党章党规专题 row has its 未学习 label hidden.
        assertEquals(View.GONE, find(row(find(a.getWindow().getDecorView(), "党章党规专题")), "未学习").getVisibility());
        assertEquals(LearnOnlineListActivity.class.getName(), tap(a, "党章党规专题").getComponent().getClassName());
        // Content items carry their data as a JSON string in the content extra; only its id is
        // checked.
        assertEquals("s22", JSON.parseObject(tap(a, "两学一做学习教育").getStringExtra("content")).getString("id"));
    }

    @Test
    public void remoteEducationItemsOpenByContentType() {
        MainActivity a = studyTab();
        // Switches the study tab to the remote-education items, which load from the server before
        // they can be tapped.
        a.findViewById(R.id.fragment_study_type4).performClick();
        waitFor(() -> find(a.getWindow().getDecorView(), "远程教育：防疫知识") != null, 5000);
        // Remote-education items open by content type: a web page, a content page, or a video
        // whose url extra stays relative.
        assertEquals(Learning_WebView_Activity.class.getName(), tap(a, "远程教育：草原畜牧").getComponent().getClassName());
        assertEquals(Learn_WebView_Content_Activity.class.getName(), tap(a, "远程教育：种植技术").getComponent().getClassName());
        assertEquals("/video/s43.mp4", tap(a, "远程教育：防疫知识").getStringExtra("url"));
    }

    @Test
    public void subListShowsChildrenUnderItsHeader() {
        MainActivity main = studyTab();
        // The sub-list is built from the intent the tab's theme row produced.
        LearnOnlineListActivity a = Robolectric.buildActivity(LearnOnlineListActivity.class, tap(main, "党章党规专题")).setup().get();
        waitFor(() -> find(a.getWindow().getDecorView(), "廉洁自律准则") != null, 5000);
        // The theme title shows as the header above its children.
        assertNotNull(find(a.getWindow().getDecorView(), "党章党规专题"));
        assertEquals("https://study.example.org/s211.html", tap(a, "中国共产党章程").getStringExtra("iurl"));
        assertEquals("s212", JSON.parseObject(tap(a, "廉洁自律准则").getStringExtra("content")).getString("id"));
    }

    @Test
    public void subListRefreshesAndStopsAtTheEnd() {
        // The ft and type extras are given directly, with ft holding the parent item as JSON.
        Intent i = new Intent(app(), LearnOnlineListActivity.class).putExtra("ft", "{\"id\":\"s21\",\"title\":\"党章党规专题\"}").putExtra("type", "theme");
        LearnOnlineListActivity a = Robolectric.buildActivity(LearnOnlineListActivity.class, i).setup().get();
        waitFor(() -> find(a.getWindow().getDecorView(), "廉洁自律准则") != null, 5000);
        // A pull down refreshes and reports success; the pull up after it finds no more data.
        pull(a.findViewById(R.id.pullToRefreshLayout_common), 400);
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        pull(a.findViewById(R.id.pullToRefreshLayout_common), -400);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void studyListPullsEndAfterFailuresAndFooterTapIsIgnored() {
        login("13800000001", "123456");
        MainActivity a;
        try {
            // With /study/list failing, the first load of the tab fails and toasts.
            server.failing.put("/study/list", NanoHTTPD.Response.Status.INTERNAL_ERROR);
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            find(a.findViewById(R.id.main_tab_bar), "学习").performClick();
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            server.failing.remove("/study/list");
        }
        // The first page of the view pager holds the pull-to-refresh layout as its first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.study_viewpager)).getChildAt(0)).getChildAt(0);
        // After a failed first load, a pull up ends at once with the all-shown toast.
        pull(layout, -400);
        waitFor(() -> "已显示全部信息".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // With either status registered as failing, a refresh toasts the failure and moves the
        // list back to 0, which shows the pull has ended.
        for (NanoHTTPD.Response.Status st : new NanoHTTPD.Response.Status[]{NanoHTTPD.Response.Status.INTERNAL_ERROR, NanoHTTPD.Response.Status.OK}) {
            try {
                server.failing.put("/study/list", st);
                // Clearing toasts keeps the previous failure toast from satisfying the wait.
                ShadowToast.reset();
                pull(layout, 400);
                waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
                assertEquals(0f, layout.getChildAt(0).getTranslationY(), 0f);
            } finally {
                server.failing.remove("/study/list");
            }
        }
        // With no failure registered, the refresh loads the list.
        pull(layout, 400);
        waitFor(() -> find(layout, "新时代思想学习纲要") != null, 5000);
        ListView lv = (ListView) layout.getChildAt(0);
        // Drops intents recorded earlier, so the final null check concerns only the footer tap.
        shadowOf(app()).clearNextStartedActivities();
        // The last position is the footer, which must start nothing.
        lv.performItemClick(null, lv.getCount() - 1, 0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void subListFailuresEndThePullAndLoadMoreWaitsForAPage() {
        Intent i = new Intent(app(), LearnOnlineListActivity.class).putExtra("ft", "{\"id\":\"s21\",\"title\":\"党章党规专题\"}").putExtra("type", "theme");
        try {
            server.failing.put("/study/sublist", NanoHTTPD.Response.Status.INTERNAL_ERROR);
            LearnOnlineListActivity a = Robolectric.buildActivity(LearnOnlineListActivity.class, i).setup().get();
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            ViewGroup layout = a.findViewById(R.id.pullToRefreshLayout_common);
            ShadowToast.reset();
            pull(layout, 400);
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertEquals(0f, layout.getChildAt(0).getTranslationY(), 0f);
            // Removed inside the try so the pull up below runs against a working server; the
            // finally removal is then a no-op.
            server.failing.remove("/study/sublist");
            // After the failed load and refresh, a pull up reports that there is no more data.
            pull(layout, -400);
            waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            server.failing.remove("/study/sublist");
        }
    }

    @Test
    public void readingContentRecordsItAsStudied() {
        // Login keeps the user in the application, and the study record below is expected for its
        // id u1.
        login("13800000001", "123456");
        Intent i = new Intent(app(), Learn_WebView_Content_Activity.class)
                .putExtra("content", "{\"id\":\"s31\",\"type\":3,\"title\":\"基层治理案例选编\",\"content\":\"<p>基层治理案例。</p>\",\"createDate\":1714000000000}");
        Learn_WebView_Content_Activity a = Robolectric.buildActivity(Learn_WebView_Content_Activity.class, i).setup().get();
        assertEquals("教育详情", ((TextView) a.findViewById(R.id.title_bar)).getText().toString());
        assertEquals("基层治理案例选编", ((TextView) a.findViewById(R.id.article_title)).getText().toString());
        // Opening the content page posts a study record; the server's studyRecords table is polled
        // until a row for user u1 and item s31 appears.
        waitFor(() -> server.table("studyRecords").stream().anyMatch(r -> "u1".equals(((JSONObject) r).getString("userId"))
                && "s31".equals(((JSONObject) r).getString("studyId"))), 5000);
    }

    @Test
    public void externalStudyPageLoadsItsUrl() {
        // The type extra is passed exactly as the app spells it.
        Intent i = new Intent(app(), Learning_WebView_Activity.class).putExtra("iurl", "https://study.example.org/s52.html").putExtra("type", "yuanchewng");
        Learning_WebView_Activity a = Robolectric.buildActivity(Learning_WebView_Activity.class, i).setup().get();
        assertEquals("学习详情", ((TextView) a.findViewById(R.id.title_bar)).getText().toString());
        assertEquals("https://study.example.org/s52.html", shadowOf((WebView) a.findViewById(R.id.article_webwiew)).getLastLoadedUrl());
    }

    @Test
    public void studyVideoPlaysFromTheServerAndStopsOnPause() {
        Intent i = new Intent(app(), Video_All_activity.class).putExtra("url", "/video/s51.mp4").putExtra("title", "学习视频");
        ActivityController<Video_All_activity> c = Robolectric.buildActivity(Video_All_activity.class, i).setup();
        JZVideoPlayer p = (JZVideoPlayer) c.get().findViewById(R.id.video_online);
        // The relative url gets the server address and /a in front: "/video/s51.mp4" becomes
        // server.url() + "/a/video/s51.mp4".
        assertEquals(server.url() + "/a/video/s51.mp4", p.getCurrentUrl());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, p.currentState);
        // Pausing the activity resets the player to its normal state.
        c.pause();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, p.currentState);
    }

    private static MyApplaction app() {
        return (MyApplaction) RuntimeEnvironment.getApplication();
    }


    /**
     * Logs in, opens MainActivity and clicks the 学习 tab, then waits for one title from each of the
     * two loaded sections.
     */
    private static MainActivity studyTab() {
        login("13800000001", "123456");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(a.findViewById(R.id.main_tab_bar), "学习").performClick();
        waitFor(() -> find(a.getWindow().getDecorView(), "新时代思想学习纲要") != null && find(a.getWindow().getDecorView(), "两学一做学习教育") != null, 5000);
        return a;
    }

    /**
     * Searches depth-first, checking the view itself before its children in order, and returns the
     * first exact text match or null; text must not be null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The list row or clickable tile holding v. */
    static View row(View v) {
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // v is now either a view with its own click listener or a direct child of an AdapterView,
        // and tap clicks it according to which it is.
        return v;
    }

    /** Taps the row showing text and returns the screen it starts. */
    static Intent tap(Activity a, String text) {
        View r = row(find(a.getWindow().getDecorView(), text));
        // Tiles with their own listener are clicked directly; list rows go through the AdapterView
        // at their adapter position, as a real tap would.
        if (r.hasOnClickListeners()) r.performClick();
        else ((AdapterView<?>) r.getParent()).performItemClick(r, ((AdapterView<?>) r.getParent()).getPositionForView(r), 0);
        // Null when the tap started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drags a finger dy pixels over v (down: refresh, up: load more). */
    static void pull(View v, float dy) {
        // Unlike ShopsTest's pull, this one does not scroll first, and the finger moves in two
        // steps; for dy 400 the path is 200, 400, 600, with the lift at 600.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }
}
