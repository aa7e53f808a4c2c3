/*
 * A plain View subclass that only passes its context on to View.
 */
package com.mideza.www.client.base;

import android.content.Context;
import android.view.View;

/**
 *  通用控件
 */

public class BaseViews extends View {

    public BaseViews(Context context) {
        super(context);
    }
}
