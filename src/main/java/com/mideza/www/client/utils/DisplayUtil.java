/*
 * Converts dp to whole pixels using the screen density.
 */
package com.mideza.www.client.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {
    public static int dipToPix(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5,
        // cast to 5.
        return (int) (dip * density + 0.5f);
    }
}
