/*
 * Robolectric tests for the TV on-demand list, the tabbed live-stream list and the web video
 * screen, run against the tables and failure map of the shared server inherited from TestApp.
 * Screens are reached either by tapping a home shortcut through fromHome or by building them
 * directly, and rows are found and tapped with the text helpers imported from StudyTest. Because
 * server is reached from static code it outlives each test, so any rows or failures a test adds
 * are taken out again in a finally block.
 */
package com.mideza.www.client;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import com.mideza.www.client.activity.WebView_video_Activity;
import com.mideza.www.client.activity.other.TvPlayActivity;
import com.mideza.www.client.activity.other.XianChangzbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

import static com.mideza.www.client.StudyTest.find;
import static com.mideza.www.client.StudyTest.pull;
import static com.mideza.www.client.StudyTest.row;
import static com.mideza.www.client.StudyTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends TestApp {

    @Test
    public void tvOnDemandOpensAProgramme() {
        // fromHome only returns once the first programme title is on screen, so the later tap
        // finds a loaded row.
        TvPlayActivity a = fromHome(R.id.main_dianshidianbo, TvPlayActivity.class, "果洛新闻 第一集");
        assertEquals("电视点播", ((TextView) a.findViewById(R.id.title_bar_txt)).getText().toString());
        // tap returns the intent started by tapping that row, which is checked for its target
        // class and url extra.
        Intent i = tap(a, "格萨尔说唱 第一集");
        assertEquals(WebView_video_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://tv.example.org/2.html", i.getStringExtra("url"));
    }

    @Test
    public void liveStreamsOfEachTabOpen() {
        XianChangzbActivity a = fromHome(R.id.main_zhibo_img, XianChangzbActivity.class, "果洛州两会开幕直播");
        assertEquals("https://live.example.org/z1.html", tap(a, "果洛州两会开幕直播").getStringExtra("url"));
        // Clicking the row that holds the tab text switches to that tab; its stream title is then
        // awaited before it is tapped.
        row(find(a.getWindow().getDecorView(), "新华社")).performClick();
        waitFor(() -> find(a.getWindow().getDecorView(), "新华社直播：三江源生态") != null, 5000);
        Intent i = tap(a, "新华社直播：三江源生态");
        assertEquals("https://live.example.org/z3.html", i.getStringExtra("url"));
        assertEquals("直播", i.getStringExtra("title"));
    }

    @Test
    public void liveListRefreshesLoadsTheNextPageOfItsTypeAndStopsAtTheEnd() {
        // Nine copies of the second stream row are made by parsing its JSON text, so the original
        // row is untouched; each copy gets its own id and a distinct createDate.
        JSONArray zhibos = server.table("zhibos");
        List<Object> older = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            older.add(JSON.parseObject(zhibos.getJSONObject(1).toJSONString()).fluentPut("id", "zx" + i).fluentPut("createDate", 1700000000000L + i));
        }
        zhibos.addAll(older);
        try {
            XianChangzbActivity a = fromHome(R.id.main_zhibo_img, XianChangzbActivity.class, "果洛州两会开幕直播");
            // A positive distance pulls down to refresh, a negative one pulls up to load more, as
            // the toasts awaited after each pull show.
            pull(a.findViewById(R.id.pullToRefreshLayout), 400);
            waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
            ListView lv = a.findViewById(R.id.lv_common_tp1);
            assertEquals(10, lv.getAdapter().getCount() - lv.getFooterViewsCount());
            Runnable loadMore = () -> {
                // Selecting the last row and waiting until the list cannot scroll further down
                // puts the pull-up at the bottom edge of the list.
                lv.setSelection(lv.getCount() - 1);
                waitFor(() -> !lv.canScrollVertically(1), 3000);
                pull(a.findViewById(R.id.pullToRefreshLayout), -400);
            };
            loadMore.run();
            waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 11, 5000);
            loadMore.run();
            waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            // Removing the copies in finally restores the shared table even when an assertion
            // fails, so later tests see the original rows.
            zhibos.removeAll(older);
        }
    }

    @Test
    public void liveListPullsFinishWhenLoadsFailAndLoadMoreWaitsForAPage() {
        JSONArray zhibos = server.table("zhibos");
        List<Object> older = new ArrayList<>();
        for (int i = 0; i < 9; i++) older.add(JSON.parseObject(zhibos.getJSONObject(1).toJSONString()).fluentPut("id", "zf" + i));
        zhibos.addAll(older);
        // Every request to this path answers INTERNAL_ERROR until the entry is removed, so the
        // first load made during setup fails with "数据加载失败".
        server.failing.put("/zhibo/list", NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            // The screen is built directly rather than from home, because fromHome would wait for
            // a row that never loads while the path fails.
            XianChangzbActivity a = Robolectric.buildActivity(XianChangzbActivity.class).setup().get();
            ListView lv = a.findViewById(R.id.lv_common_tp1);
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            // The refresh pull made while loads still fail must still come to rest, which is what
            // the test name asks of a failed load.
            pullDone(lv, 400);
            server.failing.remove("/zhibo/list");
            // No page has loaded yet, so pulling up answers "没有更多数据" instead of asking for a
            // second page.
            pullList(lv, -400);
            waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
            pullList(lv, 400);
            waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
            // The path is marked again, this time with status OK, before the final pull-up, which
            // must also finish.
            server.failing.put("/zhibo/list", NanoHTTPD.Response.Status.OK);
            pullDone(lv, -400);
        } finally {
            server.failing.remove("/zhibo/list");
            zhibos.removeAll(older);
        }
    }

    @Test
    public void webVideoScreenLoadsThePageAndGoesBack() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebView_video_Activity.class)
                .putExtra("url", "https://live.example.org/z2.html").putExtra("title", "直播");
        WebView_video_Activity a = Robolectric.buildActivity(WebView_video_Activity.class, i).setup().get();
        assertEquals("直播", ((TextView) a.findViewById(R.id.title_bar_txt)).getText().toString());
        // The WebView shadow records the last URL given to loadUrl, which shows the screen loaded
        // the url extra.
        assertEquals("https://live.example.org/z2.html", shadowOf((WebView) a.findViewById(R.id.webview_video)).getLastLoadedUrl());
        a.findViewById(R.id.liner_title_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** Taps a home shortcut and opens the screen it starts, waiting for text. */
    private static <T extends Activity> T fromHome(int id, Class<T> c, String text) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is read
        // only once.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // The started screen is built from the intent the shortcut produced, so it receives the
        // same extras the app set.
        T a = Robolectric.buildActivity(c, i).setup().get();
        waitFor(() -> find(a.getWindow().getDecorView(), text) != null, 5000);
        return a;
    }
}
