/*
 * Hands a route off to an installed Baidu, Amap or Tencent map app: it checks whether each app's
 * package is installed, builds the deep link for each, and converts Baidu BD09 coordinates to
 * GCJ02 for the other two. Baidu and Tencent links come back as Intents bound to that app's
 * package, while the Amap link is a bare string the caller must wrap in an Intent. Callers should
 * check the matching isXxxInstalled method before starting a link.
 */
package com.mideza.www.client.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调用本机地图导航（百度、高德、腾讯）
 */
public class OpenLocalMapUtil {
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String QQ_PACKAGE = "com.tencent.map";

    /**
     * 是否安装了该包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means the app is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isBaiduMapInstalled() {
        // Uses the process's current Application as context, so callers need no context of their
        // own.
        return isAvilible(ActivityThread.currentApplication(), BAIDU_PACKAGE);
    }

    public static boolean isGdMapInstalled() {
        return isAvilible(ActivityThread.currentApplication(), GAODE_PACKAGE);
    }

    public static boolean isQqMapInstalled() {
        return isAvilible(ActivityThread.currentApplication(), QQ_PACKAGE);
    }

    /**
     * 百度地图驾车路线（百度坐标）
     */
    public static Intent getBaiduMapUri(String fromLat, String fromLng, String toLat, String toLng, String toName) {
        // coord_type=bd09ll tells Baidu the points are BD09 latitude and longitude, and the origin
        // label is fixed.
        String uri = "baidumap://map/direction?origin=name:我的位置|latlng:" + fromLat + "," + fromLng
                + "&destination=name:" + toName + "|latlng:" + toLat + "," + toLng
                + "&coord_type=bd09ll&mode=driving";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Binding the intent to the package sends it only to that app, so starting it without the
        // app installed throws ActivityNotFoundException.
        intent.setPackage(BAIDU_PACKAGE);
        return intent;
    }

    /**
     * 高德地图路线（火星坐标），经度在前
     */
    public static String getGdMapUri(String appName, String fromLng, String fromLat, String fromName,
                                     String toLng, String toLat, String toName) {
        // Mind the order: the parameters take longitude before latitude, but the URI writes slat
        // before slon.
        return "amapuri://route/plan/?sourceApplication=" + appName
                + "&slat=" + fromLat + "&slon=" + fromLng + "&sname=" + fromName
                + "&dlat=" + toLat + "&dlon=" + toLng + "&dname=" + toName + "&dev=0&t=0";
    }

    /**
     * 腾讯地图驾车路线（火星坐标），纬度在前
     */
    public static Intent getQqMapUri(String fromName, String fromLat, String fromLng,
                                     String toName, String toLat, String toLng) {
        // Both coordinate pairs are written latitude first, as lat,lng.
        String uri = "qqmap://map/routeplan?type=drive&from=" + fromName + "&fromcoord=" + fromLat + "," + fromLng
                + "&to=" + toName + "&tocoord=" + toLat + "," + toLng;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(QQ_PACKAGE);
        return intent;
    }

    /**
     * 百度坐标(BD09)转高德坐标(GCJ02)，返回{纬度, 经度}
     */
    public static double[] bdToGaoDe(double lat, double lng) {
        // Removes the Baidu offset: shift by fixed deltas, convert to polar form, adjust radius
        // and angle by small sine and cosine terms, then convert back; x is longitude and y
        // latitude. For example, BD09 (0.006, 0.0065) makes x and y both 0, so z is 0 and the
        // result is (0, 0).
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * 百度坐标转腾讯坐标（腾讯同为GCJ02），返回{纬度, 经度}
     */
    public static double[] map_bd2tx(double lat, double lng) {
        // Returns the bdToGaoDe result as is, in the same {latitude, longitude} order.
        return bdToGaoDe(lat, lng);
    }
}
