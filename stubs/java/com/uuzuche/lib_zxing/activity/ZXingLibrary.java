package com.uuzuche.lib_zxing.activity;

import android.content.Context;

// Stand-in for the zxing scanner library's set-up: the scanner stand-in needs no display metrics.
public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
