/*
 * Binds the web view, back-button and title-text views of WebView_All_Activity by id from a root
 * view, and sets those fields to null on unbind.
 */
package com.mideza.www.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mideza.www.client.R;

public class WebView_All_Activity_ViewBinding implements Unbinder{

    private WebView_All_Activity target;

    @UiThread
    public WebView_All_Activity_ViewBinding(WebView_All_Activity webView_all) {
        // Uses the window's decor view as the root for the view lookups.
        this(webView_all, webView_all.getWindow().getDecorView());
    }

    @UiThread
    public WebView_All_Activity_ViewBinding(WebView_All_Activity target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or has the wrong view type, so the layout must
        // provide all three.
        target.wv = Utils.findRequiredViewAsType(source, R.id.webwiew_all
                , "field 'wv'", WebView.class);
        target.title_back = Utils.findRequiredViewAsType(source, R.id.liner_title_back
                , "field 'title_back'", LinearLayout.class);
        target.title_txt= Utils.findRequiredViewAsType(source, R.id.title_bar_txt
                , "field 'title_txt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebView_All_Activity webView_all = this.target;
        if (webView_all == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a later unbind call throws instead of running again.
        this.target = null;
        webView_all.wv = null;
        webView_all.title_back = null;
        webView_all.title_txt = null;
    }


}
