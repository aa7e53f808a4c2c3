package com.mob;

import android.content.Context;

// Stand-in for Mob's SDK initializer: nothing to set up.
public class MobSDK {
    public static void init(Context context) {
    }
}
