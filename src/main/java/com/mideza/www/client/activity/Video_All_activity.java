/*
 * Plays one video full screen. The title and the url come from the launching intent's extras, and
 * the url is joined to the application's image host. The player's full-screen mode is set to
 * landscape, and playback starts at once. The back key goes to the player first, and all players
 * are released on pause and on destroy.
 */
package com.mideza.www.client.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.squareup.picasso.Picasso;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;

public class Video_All_activity extends AppCompatActivity {

    @BindView(R.id.video_online)
    JZVideoPlayerStandard video_online;

    @BindView(R.id.title_bar)
    TextView title;

    @BindView(R.id.title_back)
    LinearLayout title_back;

    private MyApplaction app;

    private String titleTxt,url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_details_layout);
        ButterKnife.bind(this);
        app=(MyApplaction)this.getApplicationContext();
        // The extras must hold "title" and "url"; both are read once here and used by initView and
        // initData.
        Bundle bundle=this.getIntent().getExtras();
        titleTxt=bundle.getString("title");
        url=bundle.getString("url");
        initView();
        initData();
    }

    private void initData() {
        // This is a static player setting, so it applies to every player of this type, not only
        // this one.
        JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Picasso.with(this).load(R.drawable.defaultbg).into(video_online.thumbImageView);
        // url is a path that gets joined to app.getImgurl().
        video_online.setUp(app.getImgurl() + url, 0, titleTxt);
        video_online.startVideo();
    }

    private void initView() {
        title.setText(titleTxt);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity is not closed.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }
}
