package com.mideza.www.client;

import android.os.Looper;

import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: starts the back-end replacement once on a free loopback port and points the app's host
 * settings at it. Tests extend it (its @BeforeClass loads the class, and so runs the static block, before
 * Robolectric makes the Application) or reference it first.
 */
public class TestApp {
    public static final Server server;

    static {
        try {
            server = Server.startOn(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("app.host", server.url());
        System.setProperty("weather.host", server.url());
    }

    @BeforeClass
    public static void startServer() {
    }

    /** Idles the main looper (its clock moving on with the real time, so delayed posts run) with short sleeps for the
     *  network, until cond holds; fails after ms. */
    public static void waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within " + ms + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in on the server and keeps the user the way UserLogin does: the UserInfo prefs and the application's user. */
    public static User login(String phone, String password) {
        User u;
        try {
            u = new StringToObject().Users(new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/i/api/user/login")
                    .post(new FormBody.Builder().add("account", phone).add("password", password).build()).build()).execute().body().string());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        MyApplaction app = (MyApplaction) RuntimeEnvironment.getApplication();
        new Utils().updateUser(app, u);
        app.setUsers(u);
        app.setLogin(true);
        return u;
    }
}
