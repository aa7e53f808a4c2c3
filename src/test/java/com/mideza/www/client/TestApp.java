package com.mideza.www.client;

import android.os.Looper;

import org.junit.BeforeClass;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
}
