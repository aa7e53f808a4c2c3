/*
 * Shows one attraction or hotel article fetched by id. onCreate reads the aid and type extras and
 * binds views, initView adjusts the layout by type, then initData requests the article and
 * printData fills the text rows, the cover image and a WebView with the HTML body. Every tap on
 * the navigation, audio and share boxes goes through onClick, which reads the loaded articles
 * field. Reading aloud is driven by a Speaks object and the flags isAudioStart and isAudioStop,
 * which onClick, audioend and clearSpeakCache keep in step. Closing the loading dialog and
 * resetting the audio icon are posted to mHandler as messages 1 and AUDIOEND.
 */
package com.mideza.www.client.activity.news;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.spakutils.Speaks;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.MjrPermission;
import com.mideza.www.client.utils.OpenLocalMapUtil;
import com.mideza.www.client.utils.ShareSdk;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Articles;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ArticleDetails2Activity extends MjrPermission implements View.OnClickListener {

    @BindView(R.id.article_details2_kf)
    RelativeLayout article_details2_kf;
    @BindView(R.id.article_details2_kf_view)
    TextView article_details2_kf_view;
    @BindView(R.id.article_details2_mp)
    RelativeLayout article_details2_mp;
    @BindView(R.id.article_details2_mp_view)
    TextView article_details2_mp_view;
    @BindView(R.id.article_details2_tel)
    RelativeLayout article_details2_tel;
    @BindView(R.id.article_details2_tel_view)
    TextView article_details2_tel_view;
    @BindView(R.id.article_details2_address)
    RelativeLayout article_details2_address;
    @BindView(R.id.article_details2_address_view)
    TextView article_details2_address_view;
    @BindView(R.id.article_details2_title)
    TextView article_details2_title;
    @BindView(R.id.article_details2_topimg)
    ImageView article_details2_topimg;
    @BindView(R.id.article_details2_type_name)
    TextView article_details2_type_name;
    @BindView(R.id.article_details2_wv)
    WebView wv;
    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.article_audio_box)
    LinearLayout article_audio_box;
    @BindView(R.id.article_share_box)
    LinearLayout article_share_box;
    @BindView(R.id.article_audio_img)
    ImageView article_audio_img;
    @BindView(R.id.article_details2_address_dh)
    LinearLayout article_details2_address_dh;

    /**
     * Article id from the "aid" extra, appended to the detail request URL in initData.
     */
    private String aid;
    /**
     * Category from the "type" extra; initView calls equalsIgnoreCase on it, so the extra must be
     * present or onCreate fails.
     */
    private String type;
    private MyApplaction app;
    private Utils utils;
    /**
     * Replaced by the parsed response on success; until then it is the empty Articles that
     * initData creates, so it is non-null but unfilled.
     */
    private Articles articles;
    /**
     * Text to read aloud, built from the article content in the audio handler and handed to Speaks
     * by callBackSpeak.
     */
    private List<Pair<String,String>> speaktxt;
    private Speaks speaks;

    /**
     * Loading dialog opened in initData and closed only through message 1 on mHandler.
     */
    private Dialog mDailog;
    /**
     * Handler created with the activity, so its messages run on the thread that built the
     * activity; code 1 closes the loading dialog and AUDIOEND restores the stopped audio icon.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case  1:Loadding.closeDialog(mDailog);break;
                case  AUDIOEND:article_audio_img.setImageDrawable(getResources().getDrawable(R.mipmap.audiostop));break;
            }
        }
    };

    private static final int AUDIOEND = 200;//音频播放完
    private boolean isAudioStop = true;//是否暂停
    private boolean isAudioStart = false;//是否已开始朗读

    /**
     * Set in onCreate to the instance being created; a later instance overwrites it.
     */
    public static ArticleDetails2Activity articleDetails2_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_details2_layout);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        // getExtras is dereferenced at once, so the starting Intent must carry extras with "aid"
        // and "type".
        Bundle bundle = getIntent().getExtras();
        aid = bundle.getString("aid");
        type = bundle.getString("type");
        app = (MyApplaction) getApplication();
        utils = new Utils();
        articleDetails2_Activity = this;
        clearSpeakCache();
        initView();
        initData();
    }

    private void initData() {
        articles = new Articles();
        // The dialog opens before the request and each branch of the callback closes it.
        mDailog = Loadding.createLoadingDialog(this, "加载中...");
        OkHttpUtils.get(app.getApi() + "/cms/article/detail?articleId=" + aid).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResObject resObject = utils.IsDataArticle(s);
                // On success the dialog closes after a 300 ms delay while the page is filled; on a
                // failed result it closes at once and the server message is shown.
                if (resObject.getIshave()) {
                    mHandler.sendEmptyMessageDelayed(1, 300);
                    articles = JSON.parseObject(resObject.getData().toString(), Articles.class);
                    printData();
                } else {
                    mHandler.sendEmptyMessage(1);
                    Toast.makeText(getBaseContext(), resObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mHandler.sendEmptyMessage(1);
                // Network or HTTP failure leaves articles as the empty object, so later taps act
                // on unfilled data.
                Toast.makeText(getBaseContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void printData() {
        article_details2_kf_view.setText(articles.getJq_starttime()); //开放时间
        article_details2_mp_view.setText(articles.getJq_price());       //门票
        article_details2_tel_view.setText(articles.getTelephone());     //电话
        article_details2_address_view.setText(articles.getAddress());   //地址
        article_details2_title.setText(articles.getTitle());            //标题
        Picasso.with(this).load(app.getImgurl() + articles.getCoverImageUrl()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(article_details2_topimg);

        // Wraps the article body in a full page that sets the background, text colour and a
        // stylesheet limit of full width for images.
        String header = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\">\n" +
                "  <title>Swiper demo</title>" +
                "<style>" +
                "html, body {background-color:rgb(250,250,250);color:#333}* img{max-width:100%}" +
                "</style></head><body>";

        String context = articles.getContent() + "</body></html>";
        // Also puts an inline width limit on each tag, for example <img src="a.png"> becomes <img
        // style='max-width:100%' src="a.png">; replaceAll takes a regex, but "<img" holds no
        // special characters.
        context = context.replaceAll("<img", "<img style='max-width:100%'");
        // A null base URL means relative links in the content have no page address to resolve
        // against.
        wv.loadDataWithBaseURL(null, header + context, "text/html", "utf-8", null);

    }

    private void initView() {
        // Any casing of "jiudian" hides the opening-time and ticket rows and shows the hotel
        // heading; every other type keeps them and shows the attraction heading.
        if (type.equalsIgnoreCase("jiudian")) {
            article_details2_kf.setVisibility(View.GONE);
            article_details2_mp.setVisibility(View.GONE);
            article_details2_type_name.setText("酒店介绍");
        } else {
            article_details2_type_name.setText("景点介绍");
        }
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The navigation, audio and share boxes share this activity as listener and are told apart
        // by id in onClick.
        article_details2_address_dh.setOnClickListener(this);
        article_audio_box.setOnClickListener(this);
        article_share_box.setOnClickListener(this);

        wv.getSettings().setSupportMultipleWindows(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setAllowContentAccess(true);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_details2_address_dh:
                try {
                    // latlng is split on a comma and its second part passed before its first,
                    // after the device's own latitude and longitude; e.g. "106.7,26.5" gives
                    // "26.5" then "106.7". A value with no comma, a null latlng or a failed launch
                    // all end in the coordinate error toast.
                    String[] latlng = articles.getLatlng().split(",");
                startActivity(OpenLocalMapUtil.getBaiduMapUri(String.valueOf(app.getBaiduzb().latitude),String.valueOf(app.getBaiduzb().longitude),latlng[1],latlng[0],articles.getTitle()));
                }catch (Exception e){
                Toast.makeText(this,"坐标填写有误",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.article_audio_box:
                        // The first tap, or the first after audioend, needs the storage permission
                        // and builds a new Speaks; later taps only pause or resume it.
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
                                    // Content is turned from HTML into text and then into the
                                    // pairs list after Speaks is set up, and callBackSpeak reads
                                    // this list.
                                    speaktxt = utils.speakStringFromat(utils.formatHtml(articles.getContent()));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 2000L);
                                }

                                @Override
                                public void noPermission() {
                                    Toast.makeText(getBaseContext(), "无权限无法朗读内容", Toast.LENGTH_SHORT).show();
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            //暂停开始
                            if (isAudioStop) {
                                isAudioStop = false;
                                speaks.resume();
                                article_audio_img.setImageDrawable(getResources().getDrawable(R.mipmap.audiostart));
                            } else {
                                isAudioStop = true;
                                article_audio_img.setImageDrawable(getResources().getDrawable(R.mipmap.audiostop));
                                speaks.pause();
                            }
                        }
                break;
            case R.id.article_share_box:
                    // The same share page URL, built from the image base URL and the article id,
                    // is passed twice.
                    ShareSdk.showShare(getBaseContext(),articles.getTitle(), app.getImgurl()+"/share/index.html?id="+articles.getId(),app.getImgurl()+"/share/index.html?id="+articles.getId(),"分享");
                break;
            default:
                break;
        }
    }


    /**
     * 朗读语音
     */
    public void callBackSpeak() {
        // Does nothing before reading starts or after clearSpeakCache, since both leave speaks
        // null.
        if (speaks != null) {
            speaks.startspeak(speaktxt);
        }
    }

    /**
     * 释放朗读缓存
     */
    public void clearSpeakCache() {
        // Stops playback and drops the Speaks instance, so the next audio tap must build a fresh
        // one.
        if (speaks != null) {
            speaks.stopaudio();
            speaks = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech when the screen closes, so audio does not outlive the activity.
        clearSpeakCache();
    }

    /**
     * 音频播放完回调函数
     */
    public void audioend() {
        System.out.println("audioend");
        // The null check makes repeat calls harmless: the first call clears speaks, so later ones
        // do nothing.
        if (speaks != null) {
            // Both flags return to their starting values, so the next tap begins a new reading
            // rather than resuming.
            isAudioStop = true;
            isAudioStart = false;
            Message message = new Message();
            message.what = AUDIOEND;
            // The icon change goes through mHandler so it runs on the handler's thread whichever
            // thread calls audioend.
            mHandler.sendMessage(message);
            clearSpeakCache();
        }
    }

}
