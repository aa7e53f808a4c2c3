/*
 * Robolectric tests check the services tab and the friendly-links screen against the inherited
 * `server`, using view and tap helpers from `StudyTest`. They check that service items open web
 * pages with the right URL or title extras, and that a service with an empty link shows a toast
 * instead of opening one. A row added to the `links` table is removed in `finally`, so other tests
 * see the table unchanged.
 */
package com.mideza.www.client;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mideza.www.client.activity.Learn.Learning_WebView_Activity;
import com.mideza.www.client.activity.User.UserLink;
import com.mideza.www.client.activity.WebView_All_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.mideza.www.client.StudyTest.find;
import static com.mideza.www.client.StudyTest.row;
import static com.mideza.www.client.StudyTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends TestApp {

    @Test
    public void servicesTabOpensLifeAndGovernmentLinks() {
        MainActivity a = servicesTab();
        Intent i = tap(a, "水电缴费");
        assertEquals(WebView_All_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://life.example.org/pay.html", i.getStringExtra("url"));
        // The row holding the government heading is clicked before one of its items is tapped.
        row(find(a.getWindow().getDecorView(), "政府服务")).performClick();
        assertEquals("社保查询", tap(a, "社保查询").getStringExtra("title"));
    }

    @Test
    public void serviceWithoutLinkSaysSo() {
        // The service has an empty `href`, the case that must show the no-link toast.
        JSONObject link = JSON.parseObject("{\"id\":\"l9\",\"type\":1,\"title\":\"停电通知\",\"icon\":\"/img/l1.png\",\"href\":\"\"}");
        server.table("links").add(link);
        try {
            MainActivity a = servicesTab();
            waitFor(() -> find(a.getWindow().getDecorView(), "停电通知") != null, 5000);
            tap(a, "停电通知");
            assertEquals("无可用链接", ShadowToast.getTextOfLatestToast());
        } finally {
            server.table("links").remove(link);
        }
    }

    @Test
    public void friendlyLinksOpenInTheStudyWebView() {
        UserLink a = Robolectric.buildActivity(UserLink.class).setup().get();
        waitFor(() -> find(a.getWindow().getDecorView(), "果洛州人民政府") != null, 5000);
        // A life-service title must not appear on the friendly-links screen.
        assertNull(find(a.getWindow().getDecorView(), "水电缴费"));
        Intent i = tap(a, "果洛州人民政府");
        assertEquals("https://gov.example.org/", i.getStringExtra("iurl"));
        // The study web view is built from the link intent, so its title bar shows the
        // friendly-links heading.
        Learning_WebView_Activity w = Robolectric.buildActivity(Learning_WebView_Activity.class, i).setup().get();
        assertEquals("友情链接", ((TextView) w.findViewById(R.id.title_bar)).getText().toString());
    }

    private static MainActivity servicesTab() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(a.findViewById(R.id.main_tab_bar), "服务").performClick();
        // The wait covers both sections, since items from either may be tapped right after.
        waitFor(() -> find(a.getWindow().getDecorView(), "水电缴费") != null && find(a.getWindow().getDecorView(), "社保查询") != null, 5000);
        return a;
    }
}
