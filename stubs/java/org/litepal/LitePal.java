package org.litepal;

// Replacement of LitePal (an ORM no registry serves): the app uses no table, so initialize only keeps the context.

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context;
    }
}
