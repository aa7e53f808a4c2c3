package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

// Stand-in for Baidu's CoordinateConverter: GPS (WGS-84) -> GCJ-02 -> BD-09 by the published formulas.
public class CoordinateConverter {
    public enum CoordType { GPS }

    private LatLng src;
    private CoordType from;

    public CoordinateConverter coord(LatLng p) {
        src = p;
        return this;
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public LatLng convert() {
        double lat = src.latitude, lng = src.longitude;
        if (from == CoordType.GPS && lng > 72.004 && lng < 137.8347 && lat > 0.8293 && lat < 55.8271) {
            double a = 6378245.0, ee = 0.00669342162296594323, x = lng - 105.0, y = lat - 35.0;
            double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave(x)
                    + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                    + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
            double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave(x)
                    + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                    + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
            double rad = Math.toRadians(lat), m = 1 - ee * Math.sin(rad) * Math.sin(rad), sm = Math.sqrt(m);
            lat += dLat * 180.0 / ((a * (1 - ee)) / (m * sm) * Math.PI);
            lng += dLng * 180.0 / (a / sm * Math.cos(rad) * Math.PI);
        }
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new LatLng(z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065);
    }

    private static double wave(double x) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }
}
