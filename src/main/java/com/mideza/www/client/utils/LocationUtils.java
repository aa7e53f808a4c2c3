/*
 * Reads the device location through the system LocationManager: two methods return a cached
 * last-known fix, from GPS or from the best enabled provider matching a Criteria, and one
 * subscribes for a single new fix. Every method gets the manager from the application context.
 * Permission and provider errors are printed and become a null result or a callback that never
 * comes, not an exception.
 */
package com.mideza.www.client.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 系统定位
 */
public class LocationUtils {

    public interface ILocationListener {
        void onSuccessLocation(Location location);
    }

    private static LocationManager getManager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * GPS最近一次的位置，没有时为null
     */
    public static Location getGPSLocation(Context context) {
        return getLastLocation(getManager(context), LocationManager.GPS_PROVIDER);
    }

    /**
     * 按条件选出最佳定位方式，返回其最近一次的位置
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager manager = getManager(context);
        // The true flag limits the choice to enabled providers; null means none matches the
        // criteria.
        String provider = manager.getBestProvider(criteria, true);
        return provider == null ? null : getLastLocation(manager, provider);
    }

    /**
     * 监听一次定位结果
     */
    public static void addLocationListener(Context context, String provider, final ILocationListener listener) {
        final LocationManager manager = getManager(context);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unregistering before the callback stops later fixes from reaching the listener,
                // so it receives at most one location.
                manager.removeUpdates(this);
                listener.onSuccessLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // Updates arrive on the main looper, so the callback runs on the UI thread whichever
            // thread calls this. The 1000 ms and 0 m limits ask for the first fix without waiting
            // for movement; if registration fails the listener is never called.
            manager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private static Location getLastLocation(LocationManager manager, String provider) {
        try {
            // Returns null when the provider has no cached fix yet.
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
