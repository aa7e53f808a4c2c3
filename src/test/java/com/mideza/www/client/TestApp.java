package com.mideza.www.client;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: starts the back-end replacement once on a free loopback port and points the app's host
 * settings at it. Tests extend it (its @BeforeClass loads the class, and so runs the static block, before
 * Robolectric makes the Application) or reference it first.
 */
public class TestApp {
    /**
     * One server for the whole JVM. Its "failing" entries stay in place until removed, so every
     * test must remove the ones it sets.
     */
    public static final Server server;

    static {
        try {
            // Port 0 lets the system pick a free port.
            server = Server.startOn(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // Set before the Application is created, so the host settings it reads point at this
        // server.
        System.setProperty("app.host", server.url());
        System.setProperty("weather.host", server.url());
    }

    /**
     * Left empty on purpose. It only makes JUnit load this class, and so run the static block,
     * first.
     */
    @BeforeClass
    public static void startServer() {
    }

    /** Idles the main looper (its clock moving on with the real time, so delayed posts run) with short sleeps for the
     *  network, until cond holds; fails after ms. */
    public static void waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // Advances the looper by 20 ms, then sleeps 20 real ms so that network threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (cond.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition met in the last round
            // still passes.
            if (System.currentTimeMillis() > end) fail("condition not met within " + ms + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Drags over the PullToRefreshLayout that holds lv (dy > 0 refresh, dy < 0 load more), lv first scrolled to
     *  that end, and checks that the pull started. */
    public static void pullList(ListView lv, float dy) {
        // max(0, …) keeps an empty list at position 0 rather than -1.
        lv.setSelection(dy < 0 ? Math.max(0, lv.getCount() - 1) : 0);
        // Waits until the list cannot scroll any further toward the pull.
        waitFor(() -> !lv.canScrollVertically(dy < 0 ? 1 : -1), 3000);
        StudyTest.pull((View) lv.getParent(), dy);
        // Fails at once if the drag did not start a pull.
        assertTrue(spinning(lv));
    }

    /** True while a pull over lv is open: its layout keeps lv moved until the screen finishes the pull. */
    public static boolean spinning(ListView lv) {
        return lv.getTranslationY() != 0;
    }

    /** pullList, then waits until the screen finishes the pull. */
    public static void pullDone(ListView lv, float dy) {
        pullList(lv, dy);
        waitFor(() -> !spinning(lv), 5000);
    }

    /** The SMS screens count down on java.util.Timer threads that post to the main looper each second, past the end
     *  of the test that started them. Tests that send codes make the countdown short before their screens start ... */
    public static void shortCountdowns() {
        // Sets the application's timems field to 5.
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication(), "timems", 5);
    }

    /** ... and wait after each test until every countdown has ended, so that none posts into the next test. */
    public static void endCountdowns() {
        // java.util.Timer threads are named "Timer-" plus a number by default. This waits up to 15
        // s for all of them to end.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")), 15000);
    }

    /** Logs in on the server and keeps the user the way UserLogin does: the UserInfo prefs and the application's user. */
    public static User login(String phone, String password) {
        User u;
        try {
            // Logs in against the server's endpoint directly, without the login screens.
            u = new StringToObject().Users(new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/i/api/user/login")
                    .post(new FormBody.Builder().add("account", phone).add("password", password).build()).build()).execute().body().string());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        MyApplaction app = (MyApplaction) RuntimeEnvironment.getApplication();
        // Stores the user in prefs first, then on the application, and marks it logged in.
        new Utils().updateUser(app, u);
        app.setUsers(u);
        app.setLogin(true);
        return u;
    }
}
