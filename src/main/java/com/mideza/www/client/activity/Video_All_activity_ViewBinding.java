/*
 * Binds the title, back-button and video-player views of Video_All_activity by id from a root
 * view, and sets those fields to null on unbind.
 */
package com.mideza.www.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.mideza.www.client.R;

public class Video_All_activity_ViewBinding implements Unbinder {
    private Video_All_activity target;

    @UiThread
    public Video_All_activity_ViewBinding(Video_All_activity all_activity) {
        // Uses the window's decor view as the root for the view lookups.
        this(all_activity, all_activity.getWindow().getDecorView());
    }

    @UiThread
    public Video_All_activity_ViewBinding(Video_All_activity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain all three ids.
        target.video_online = Utils.findRequiredViewAsType(source, R.id.video_online, "field 'video_online'"
                , JZVideoPlayerStandard.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title'"
                , TextView.class);
        target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'"
                , LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Video_All_activity all_activity = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (all_activity == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        all_activity.video_online = null;
        all_activity.title = null;
        all_activity.title_back = null;
    }
}
