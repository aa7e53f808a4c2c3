/*
 * Shows one report passed in as JSON under the intent extra "content". onCreate parses it into a
 * XinFang, then initData fills the author, time, text, result and audit-status views. Attachments
 * are split by type: image URLs become img tags in an HTML page rendered by the WebView, and every
 * other attachment gets an inflated thumbnail whose click opens its video URL in an external
 * player. Avatar and attachment URLs are built by prefixing the base URL from the application
 * object, and initWebView configures the WebView before the page is loaded.
 */
package com.mideza.www.client.activity.Interactive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.PicList;
import com.mideza.www.client.utils.bean.XinFang;

import java.util.ArrayList;
import java.util.List;

/**
 * 信访详情
 */
public class XinFangDetailsActivity extends AppCompatActivity {

    private static final String TAG = "XinFangDetailsActivity";
    private String content;
    private XinFang xf;
    @BindView(R.id.inter_active_main_ts_items_title)
    TextView username;
    @BindView(R.id.inter_active_main_ts_items_img)
    ImageView userlogo;
    @BindView(R.id.inter_active_main_tx_items_time)
    TextView times;
    @BindView(R.id.inter_active_main_ts_items_content)
    TextView contents;
    @BindView(R.id.inter_active_details_return_content_no)
    TextView contents_no;
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.inter_active_main_xf_items_status_true)
    LinearLayout statusTrue;
    @BindView(R.id.inter_active_main_xf_items_status)
    LinearLayout status;
    @BindView(R.id.inter_active_main_ts_items_img_content)
    LinearLayout inter_active_main_ts_items_img_content;
    @BindView(R.id.inter_active_details_return_content)
    TextView returnContent;
    @BindView(R.id.inter_active_wv_level)
    LinearLayout inter_active_wv_level;
    @BindView(R.id.inter_active_wv)
    WebView wv;
    @BindView(R.id.inter_active_video)
    LinearLayout inter_active_video;
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    /**
     * Supplies the base URL that is prefixed to avatar and attachment paths.
     */
    private MyApplaction app;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inter_active_details_layout);
        // Must follow setContentView, since the bindings search the window for ids in the layout
        // just set.
        ButterKnife.bind(this);
        // Expects the launching intent to carry extras with a "content" string; with no extras at
        // all this line throws.
        content = getIntent().getExtras().getString("content");
        xf = new XinFang();
        xf = JSON.parseObject(content, XinFang.class);
        app = (MyApplaction) getApplication();
        utils=new Utils();
        utils.hidewindowtop(getWindow());
        initData();
    }

    private void initData() {
        inter_active_wv_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImageViewpager();
            }
        });
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("报料详情");
        username.setText(xf.getUsers().getName());
        // fit() waits for the ImageView's laid-out size and resizes to it; the default background
        // shows while loading and on failure.
        Picasso.with(this).load(app.getImgurl() + xf.getUsers().getAvatar()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(userlogo);//头像顯示
        times.setText(Utils.timeformat(xf.getCreateDate(), "dot"));
        contents.setText(xf.getContent());
        returnContent.setText(xf.getResult());
        utils.out(TAG, xf.getPicList().size());
        // An audit flag of "0" shows the status block and the contents_no text; any other value
        // shows statusTrue and hides contents_no. A null flag would throw here.
        if (xf.getAuditFlag().equals("0")) {
            status.setVisibility(View.VISIBLE);
            contents_no.setVisibility(View.VISIBLE);
        } else {
            statusTrue.setVisibility(View.VISIBLE);
            contents_no.setVisibility(View.GONE);
        }

        initWebView();
        List<String> videolist = new ArrayList<>();
        // Filled in step with videolist, so index i in both lists refers to the same attachment;
        // final so the click listeners can read it.
        final List<String> videolistmp4 = new ArrayList<>();
        String imagesHtml = "";
        for (int i = 0; i < xf.getPicList().size(); i++) {
            // Only a type of exactly "image" after trimming goes into the HTML; every other type,
            // such as "video" or "Image", is treated as a video with a thumbnail and a playable
            // URL.
            if (xf.getPicList().get(i).getType().trim().trim().equals("image")) {
                final String Picurl = app.getImgurl() + xf.getPicList().get(i).getImageUrl();
                // htmlEncode escapes quotes and angle brackets so the URL cannot end the src
                // attribute early.
                imagesHtml = imagesHtml + "<img src=\"" + TextUtils.htmlEncode(Picurl) + "\"" + ">";
            } else {
                videolist.add(app.getImgurl() + xf.getPicList().get(i).getThumbnail());
                videolistmp4.add(app.getImgurl() + xf.getPicList().get(i).getImageUrl());
            }
        }
        // The WebView is hidden only when there are no attachments at all; a report with only
        // videos keeps it visible with an empty body.
        if (xf.getPicList().size() == 0) {
            wv.setVisibility(View.GONE);
            inter_active_wv_level.setVisibility(View.GONE);
        }
        // With a null base URL the page loads as about:blank, so relative image paths would not
        // resolve.
        String baseUrl = null;
        // The style caps each image at the page width and centres it as a block with a 10px
        // margin.
        String html = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\">\n  <title>Swiper demo</title>" +
                "<style>html, body {background-color:rgb(255,255,255);}* img{max-width:100%;display:block;margin:10px auto}</style></head><body>" + imagesHtml + "</body></html>";
        String mimeType = "text/html";
        String encoding = "utf-8";
        wv.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, null);//将上面的数据融合到html网页中
        // 视频集合
        if (videolist.size() > 0) {
            // One row is appended per video; for example, two non-image attachments give two
            // thumbnails in inter_active_video.
            inter_active_video.setVisibility(View.VISIBLE);
            for (int i = 0; i < videolist.size(); i++) {
                View videoView = LayoutInflater.from(getBaseContext()).inflate(R.layout.suishoupai_details_video_item, null);
                ImageView videoImg = (ImageView) videoView.findViewById(R.id.suishoupai_video_img);
                Picasso.with(this).load(videolist.get(i)).error(R.drawable.defaultbg).into(videoImg);
                // The anonymous listener needs a final copy of the loop index to pick the matching
                // MP4 URL.
                final int finalI = i;
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(videolistmp4.get(finalI));

                        //调用系统自带的播放器
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Hands the URL to any installed app that handles video/mp4; startActivity
                        // throws ActivityNotFoundException if none does.
                        intent.setDataAndType(uri, "video/mp4");

                        startActivity(intent);
                    }
                });
                inter_active_video.addView(videoView);
            }
        }
    }

    /**
     * Enables JavaScript, multiple windows, DOM storage and databases, turns off caching and zoom,
     * and installs default clients so navigation stays inside this WebView.
     */
    private void initWebView() {
        //设置支持js
        wv.getSettings().setSupportMultipleWindows(true);
        wv.getSettings().setJavaScriptEnabled(true);
        //监听
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        wv.getSettings().setAllowFileAccess(true);                             // 设置可以访问文件
        wv.getSettings().setAllowContentAccess(true);
        wv.getSettings().setSupportZoom(false);                               // 不支持缩放
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
    }

    private void initImageViewpager() {
    }

    /**
     * Scales a bitmap for Picasso, keeping the aspect ratio. The short side becomes 500px, a
     * landscape width is held to at most 400px and a portrait height to at most 600px.
     */
    private class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // A zero side would divide by zero in the ratio below, so such bitmaps pass through
            // unchanged.
            if (source.getWidth() == 0 || source.getHeight() == 0) {
                return source;
            }

            int newWidth=0;int newHeight=0;
            int cropPixels = 500;
            // Landscape: an image with height under 500 and width at most 400 is returned as is.
            // Otherwise the height becomes 500 and the width follows the ratio, capped at 400.
            // Example: 1000x500 has ratio 2.0 and width 1000, which is capped to 400 with height
            // 400/2.0 = 200.
            if (source.getWidth()>source.getHeight()){
                if ((source.getHeight()<cropPixels)&&(source.getWidth()<=400))
                {
                    return source;
                }
                double calculates=(double)source.getWidth()/source.getHeight();

                newWidth=(int)(cropPixels*calculates);newHeight=cropPixels;
                if (newWidth>400){
                    newWidth=400;
                    newHeight=(int)(400/calculates);
                }
            }else {
                // Portrait or square: the width becomes 500 and the height follows, capped at 600.
                // Example: 300x900 has ratio 3.0 and height 1500, which is capped to 600 with
                // width 200; 800x800 becomes 500x500.
                if ((source.getWidth()<cropPixels)&&(source.getHeight()<=600))
                {
                    return source;
                }
                double calculates=(double)source.getHeight()/source.getWidth();
                newHeight=(int)(cropPixels*calculates);newWidth=cropPixels;
                if (newHeight>600){
                    newHeight=600;
                    newWidth=(int)(600/calculates);
                }
            }
            // Extreme ratios can truncate a side to 0; for example, 5000x1 gives width 400 and
            // height (int)(400/5000) = 0, so the source is kept.
            if(newWidth==0||newHeight==0){
                return source;
            }
            Bitmap result = Bitmap.createScaledBitmap(source, newWidth, newHeight, false);
            // Picasso expects the source to be recycled when a different bitmap is returned.
            // createScaledBitmap can return the same object, which must stay alive.
            if (result != source) {
                source.recycle();
            }

            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its memory cache; the
            // value is the same for every bitmap.
            return "desiredWidth desiredHeight";
        }
    }

}
