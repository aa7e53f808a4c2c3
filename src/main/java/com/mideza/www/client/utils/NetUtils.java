/*
 * Classifies the active network as none, Wi-Fi or mobile.
 */
package com.mideza.www.client.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {
    public static final int NETWORK_NONE = -1;   //没有网络
    public static final int NETWORK_MOBILE = 0;  //移动网络
    public static final int NETWORK_WIFI = 1;    //无线网络

    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected yet counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
