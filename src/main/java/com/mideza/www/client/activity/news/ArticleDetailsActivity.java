/*
 * Displays one article: title, date, view count, HTML body in a WebView and, for video articles, a
 * player above it, with boxes for read-aloud, comments, like, collect and share. onCreate either
 * renders an article passed in as JSON at once or fetches it by id first. printData then fills the
 * views from the shared articles field. Read-aloud is a three-state toggle kept in isAudioStart
 * and isAudioStop. The public static instance and the public speech methods let code outside this
 * class start reading, release it and report the end of playback.
 */
package com.mideza.www.client.activity.news;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.spakutils.Speaks;
import com.mideza.www.client.utils.Common_lv_Activity;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.MjrPermission;
import com.mideza.www.client.utils.ShareSdk;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.PicList;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Text and video article: extras "data" (JSON Articles) and/or "cid"; "type"="video" for a video article.
 */
public class ArticleDetailsActivity extends MjrPermission implements View.OnClickListener {

    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.title_bar)
    TextView title_bar;
    @BindView(R.id.article_title)
    TextView article_title;
    @BindView(R.id.article_date)
    TextView article_date;
    @BindView(R.id.article_viewcount)
    TextView article_viewcount;
    @BindView(R.id.article_video)
    JZVideoPlayerStandard article_video;
    @BindView(R.id.article_webwiew)
    WebView wv;
    @BindView(R.id.article_audio_box)
    LinearLayout article_audio_box;
    @BindView(R.id.article_audio_img)
    ImageView article_audio_img;
    @BindView(R.id.article_comment_box)
    LinearLayout article_comment_box;
    @BindView(R.id.article_zan_box)
    LinearLayout article_zan_box;
    @BindView(R.id.article_collect_box)
    LinearLayout article_collect_box;
    @BindView(R.id.article_share_box)
    LinearLayout article_share_box;

    /**
     * Article id used for the detail request, comments, like, collect and share links; replaced by
     * the parsed article's id when "data" is present.
     */
    private String cid;
    /**
     * Decided once in onCreate and read by printData to decide whether to set up the player.
     */
    private boolean isVideo;
    private MyApplaction app;
    private Utils utils;
    private Articles articles;
    /**
     * Text prepared for speech from the article HTML on the first read-aloud tap; callBackSpeak
     * hands it to the speech helper.
     */
    private List<Pair<String,String>> speaktxt;
    private Speaks speaks;
    private Dialog mDailog;

    private static final int AUDIOEND = 200;//音频播放完
    private boolean isAudioStop = true;//是否暂停
    private boolean isAudioStart = false;//是否已开始朗读

    /**
     * Created while the activity is being constructed on the main thread, so a message sent from
     * audioend updates the icon on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AUDIOEND) {
                article_audio_img.setImageDrawable(getResources().getDrawable(R.mipmap.audiostop));
            }
        }
    };

    /**
     * Assigned in onCreate, so it refers to the most recently created article screen.
     */
    public static ArticleDetailsActivity articleDetails_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_details_activity_layout);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        cid = bundle.getString("cid");
        String data = bundle.getString("data");
        app = (MyApplaction) getApplication();
        utils = new Utils();
        articleDetails_Activity = this;
        initView();
        // When "data" is given, its id replaces any "cid" extra.
        if (data != null) {
            articles = JSON.parseObject(data, Articles.class);
            cid = articles.getId();
        }
        // A video article's media comes with the detail's picList, which list items do not carry.
        isVideo = "video".equals(bundle.getString("type")) || (articles != null && articles.getType() == 2);
        // With no "data", the article is fetched by cid. With data for a video, it is fetched
        // anyway to get its media list. With data for a text article, it is shown at once with no
        // request.
        if (articles == null || isVideo) {
            initData();
        } else {
            printData();
        }
    }

    private void initData() {
        // An empty Articles replaces the field before the request, so click handlers used during
        // the load read an object, not null.
        articles = new Articles();
        // The loading dialog is closed in both callbacks, whatever the outcome.
        mDailog = Loadding.createLoadingDialog(this, "加载中...");
        OkHttpUtils.get(app.getApi() + "/cms/article/detail?articleId=" + cid).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Loadding.closeDialog(mDailog);
                if (JSON.parseObject(s).getBoolean("success")) {
                    articles = new StringToObject().Article(s);
                    printData();
                } else {
                    utils.toast(getBaseContext(), "文章获取失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Loadding.closeDialog(mDailog);
                utils.toast(getBaseContext(), "文章获取失败");
            }
        });
    }

    private void printData() {
        article_title.setText(articles.getTitle());
        article_date.setText(Utils.timeformat(articles.getCreateDate(), "ms"));
        article_viewcount.setText(articles.getViewCount() + "次浏览");
        // Only the first non-image entry of picList becomes the video source. Its URL and the
        // cover image are both prefixed with the image base, and break ends the search.
        if (isVideo && articles.getPicList() != null) {
            for (PicList pic : articles.getPicList()) {
                if (!"image".equals(pic.getType())) {
                    article_video.setVisibility(View.VISIBLE);
                    article_video.setUp(app.getImgurl() + pic.getImageUrl(), 0, articles.getTitle());
                    Picasso.with(this).load(app.getImgurl() + articles.getCoverImageUrl()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).into(article_video.thumbImageView);
                    break;
                }
            }
        }
        String header = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\">" +
                "<style>html, body {background-color:rgb(255,255,255);color:#333}* img{max-width:100%}</style></head><body>";
        // Closing tags are appended, and every "<img" gets an inline width cap on top of the
        // header rule. For example, "<img src=a>" becomes "<img style='max-width:100%' src=a>".
        String context = (articles.getContent() + "</body></html>").replaceAll("<img", "<img style='max-width:100%'");
        wv.loadDataWithBaseURL(null, header + context, "text/html", "utf-8", null);
    }

    private void initView() {
        title_bar.setText("新闻详情");
        title_back.setOnClickListener(this);
        article_audio_box.setOnClickListener(this);
        article_comment_box.setOnClickListener(this);
        article_zan_box.setOnClickListener(this);
        article_collect_box.setOnClickListener(this);
        article_share_box.setOnClickListener(this);

        // These settings are applied in initView, which onCreate runs before initData or printData
        // loads anything.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.article_audio_box:
                // The first tap asks for storage permission; on grant it creates the speech
                // helper, prepares the text and enters the playing state. Later taps alternate:
                // when paused, speech resumes with the start icon; when playing, it pauses with
                // the stop icon.
                if (!isAudioStart) {
                    performCodeWithPermission(null, new PermissionCallback() {
                        @Override
                        public void hasPermission() {
                            //开始播放
                            speaks = new Speaks();
                            speaks.initSpak(getApplicationContext(), getBaseContext());
                            article_audio_img.setImageDrawable(getResources().getDrawable(R.mipmap.audiostart));
                            isAudioStart = true;
                            isAudioStop = false;
                            // Only the text is prepared here; speaking starts when callBackSpeak
                            // is called.
                            speaktxt = utils.speakStringFromat(utils.formatHtml(articles.getContent()));
                        }

                        @Override
                        public void noPermission() {
                            utils.toast(getBaseContext(), "无权限无法朗读内容");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else if (isAudioStop) {
                    isAudioStop = false;
                    speaks.resume();
                    article_audio_img.setImageDrawable(getResources().getDrawable(R.mipmap.audiostart));
                } else {
                    isAudioStop = true;
                    speaks.pause();
                    article_audio_img.setImageDrawable(getResources().getDrawable(R.mipmap.audiostop));
                }
                break;
            case R.id.article_comment_box:
                Intent intent = new Intent(this, Common_lv_Activity.class);
                intent.putExtra("type", "comment");
                // The comment list receives the article id under the key "aid".
                intent.putExtra("aid", cid);
                startActivity(intent);
                break;
            case R.id.article_zan_box:
                postUserAction("/cms/article/zan");
                break;
            case R.id.article_collect_box:
                postUserAction("/cms/article/collect");
                break;
            case R.id.article_share_box:
                // The same share page address, built from the image base and cid, is passed for
                // both link arguments.
                ShareSdk.showShare(getBaseContext(), articles.getTitle(), app.getImgurl() + "/share/index.html?id=" + cid, app.getImgurl() + "/share/index.html?id=" + cid, "分享");
                break;
            default:
                break;
        }
    }

    /**
     * 点赞/收藏 (the server toggles and answers with its message)
     */
    private void postUserAction(String path) {
        // Like and collect need a logged-in user; otherwise only a toast is shown and no request
        // is sent.
        if (!app.getLogin()) {
            utils.toast(getBaseContext(), "请先登录");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("articleId", cid);
        map.put("userId", app.getUsers().getId());
        OkHttpUtils.post(app.getApi() + path).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The server's msg field is shown as is, whatever the outcome.
                utils.toast(getBaseContext(), JSON.parseObject(s).getString("msg"));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                utils.toast(getBaseContext(), "操作失败");
            }
        });
    }

    /**
     * 朗读语音
     */
    public void callBackSpeak() {
        // Does nothing until the first tap has created the helper; it speaks the text prepared at
        // that tap.
        if (speaks != null) {
            speaks.startspeak(speaktxt);
        }
    }

    /**
     * 释放朗读缓存
     */
    public void clearSpeakCache() {
        if (speaks != null) {
            speaks.stopaudio();
            speaks = null;
        }
    }

    /**
     * 音频播放完回调函数
     */
    public void audioend() {
        // Resets both flags so the next tap starts reading from the beginning, switches the icon
        // through the handler, then releases the helper. The null check turns a repeated call into
        // a no-op.
        if (speaks != null) {
            isAudioStop = true;
            isAudioStart = false;
            mHandler.sendEmptyMessage(AUDIOEND);
            clearSpeakCache();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is stopped and released whenever this screen is paused.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any speech helper when the screen is destroyed; this is a no-op if reading
        // never started.
        clearSpeakCache();
    }
}
