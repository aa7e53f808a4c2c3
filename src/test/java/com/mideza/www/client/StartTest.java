/*
 * Robolectric tests of app start against the test server from TestApp. They check that the
 * launcher opens MainActivity with server-driven tabs and hot news, and that a stored session adds
 * the member tabs. Opened push notifications either start ImageViewActivity for their article or
 * start nothing. With no network, startup goes to NotNetActivity, whose retry returns home only
 * once the network is back. The tests drive push handling through the last receiver registered in
 * MobPush.receivers.
 */
package com.mideza.www.client;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideza.www.client.activity.news.ImageViewActivity;
import com.mideza.www.client.activity.news.NotNetActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestApp {
    /**
     * The running Robolectric application, used for its shadow, preferences and the counters the
     * assertions read.
     */
    private final MyApplaction app = (MyApplaction) RuntimeEnvironment.getApplication();

    /**
     * Joins the text of each tab-bar child with single spaces, e.g. "首页 资讯 服务 报料 我的"; every child
     * is cast to TextView.
     */
    private static String tabs(MainActivity main) {
        LinearLayout bar = main.findViewById(R.id.main_tab_bar);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) s.append(((TextView) bar.getChildAt(i)).getText()).append(' ');
        return s.toString().trim();
    }

    private void push(String newsid) {
        HashMap<String, String> extras = new HashMap<>();
        // A null id leaves the key out entirely, while "" stores an empty value, so the two cases
        // reach the receiver differently.
        if (newsid != null) extras.put("newsid", newsid);
        // Uses the most recently added receiver, which is the one the current application
        // registered.
        MobPush.receivers.get(MobPush.receivers.size() - 1).onNotifyMessageOpenedReceive(app, new MobPushNotifyMessage(extras));
    }

    @Test
    public void launcherOpensHomeTabWithServerData() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        LinearLayout hot = main.findViewById(R.id.main_news_list_ll);
        // The home screen is ready once four hot-news rows exist and the application reports its
        // navigation change.
        waitFor(() -> hot.getChildCount() == 4 && app.getCommNavChange(), 5000);
        assertEquals("首页 资讯 服务 报料 我的", tabs(main));
        assertEquals(1, app.getSerNavVersion());
        assertTrue(app.getAppViewCount() > 1000);
    }

    @Test
    public void storedSessionGivesMemberTabs() {
        // commit writes the UserInfo prefs synchronously, so the onCreate call right after reads
        // the member session.
        app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
                .putString("users", "{\"id\":\"u1\",\"name\":\"张明\",\"userType\":\"member\"}").commit();
        // Runs the application's startup again so it loads the session just stored.
        app.onCreate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("张明", app.getUsers().getName());
        // A member gets 学习 and 办公 between 资讯 and 服务.
        assertEquals("首页 资讯 学习 办公 服务 报料 我的", tabs(main));
    }

    @Test
    public void openedPushShowsItsArticle() {
        push("a02");
        // The article is fetched from the server first, so the test waits until an activity start
        // is recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("data").contains("图说果洛"));
    }

    @Test
    public void pushWithoutArticleOpensNothing() {
        // An empty id, a missing id, a message that was only received and not opened, and the
        // unknown id "none" must all start nothing; only "none" reaches the server and gets the
        // data-error toast.
        push("");
        push(null);
        MobPush.receivers.get(MobPush.receivers.size() - 1).onNotifyMessageReceive(app, new MobPushNotifyMessage(new HashMap<>()));
        push("none");
        waitFor(() -> "数据源错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineStartRetriesToHome() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the app sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NotNetActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes itself after handing over to NotNetActivity.
        assertTrue(main.isFinishing());
        NotNetActivity notNet = Robolectric.buildActivity(NotNetActivity.class, next).setup().get();
        // The network comes back before the retry, so the click returns to MainActivity.
        shadowOf(cm).setActiveNetworkInfo(online);
        notNet.findViewById(R.id.notnetll).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(notNet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryWhileOfflineSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built with no intent extras, while still offline.
        NotNetActivity notNet = Robolectric.buildActivity(NotNetActivity.class).setup().get();
        notNet.findViewById(R.id.notnetll).performClick();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        // A retry while offline only shows the toast and starts nothing.
        assertNull(shadowOf(notNet).getNextStartedActivity());
    }
}
