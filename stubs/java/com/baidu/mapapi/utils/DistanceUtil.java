package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

// Stand-in for Baidu's DistanceUtil: great-circle (haversine) distance in metres, -1 without both points.
public class DistanceUtil {
    public static double getDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return -1;
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
