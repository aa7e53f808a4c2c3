/*
 * Binds only the back-button and title-text views of WebView_video_Activity by id from a root
 * view, and sets both fields to null on unbind.
 */
package com.mideza.www.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class WebView_video_Activity_ViewBinding implements Unbinder{

    private WebView_video_Activity target;

    @UiThread
    public WebView_video_Activity_ViewBinding(WebView_video_Activity webView_video_activity) {
        // Uses the window's decor view as the root for the view lookups.
        this(webView_video_activity, webView_video_activity.getWindow().getDecorView());
    }

    @UiThread
    public WebView_video_Activity_ViewBinding(WebView_video_Activity target, View source) {
        this.target = target;
        // Both lookups throw if the id is missing or the view is not of the requested type.
        target.title_back = Utils.findRequiredViewAsType(source, R.id.liner_title_back
                , "field 'title_back'", LinearLayout.class);
        target.title_txt= Utils.findRequiredViewAsType(source, R.id.title_bar_txt
                , "field 'title_txt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebView_video_Activity webView_video_activity = this.target;
        if (webView_video_activity == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, any further unbind call throws the exception above.
        this.target = null;
        webView_video_activity.title_back = null;
        webView_video_activity.title_txt = null;
    }


}
