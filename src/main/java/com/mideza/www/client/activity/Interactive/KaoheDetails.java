/*
 * Shows one KaoheDb.kaohelist item, received as JSON in the Intent's "data" extra: its HTML
 * content is rendered in a WebView and its attachment name is shown as an underlined link. Tapping
 * the link opens the attachment URL with ACTION_VIEW, and the back button finishes the screen.
 * onCreate binds views, parses the item, configures the WebView and then loads content, so the
 * settings are in place before any HTML is loaded.
 */
package com.mideza.www.client.activity.Interactive;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.bean.KaoheDb;

public class KaoheDetails extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.title_back)
    LinearLayout title_bakc;
    @BindView(R.id.title_bar)
    TextView title_bar;
    @BindView(R.id.kaohe_webwiew)
    WebView wv;
    @BindView(R.id.details_file_box)
    LinearLayout details_file_box;
    @BindView(R.id.details_file_title)
    TextView details_file_title;
    private static final String TAG="KaoheDetails";
    private KaoheDb.kaohelist kaohe;
    private MyApplaction app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaohe_details_layout);
        ButterKnife.bind(this);
        System.out.println(TAG);
        //接受上个页面的数据
        kaohe= JSON.parseObject(getIntent().getExtras().getString("data").toString(),KaoheDb.kaohelist.class);
        app=(MyApplaction) getApplication();
        initWebView();
        initView();
        initData();
    }

    private void initData() {
        // The item's HTML is wrapped in a minimal document with a white background and a CSS rule
        // capping image width at the page width.
        String html = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\">\n" +
                "  <title>Swiper demo</title>"+
        "<style>html, body {background-color:rgb(255,255,255);}* img{max-width:100%}</style>"+
                "</head><body>" +kaohe.getContent()+"</body></html>";
        // Each image tag also gets an inline width cap, so "<img src=a>" becomes "<img
        // style='max-width:100%' src=a>".
        html=html.replaceAll("<img","<img style='max-width:100%'");
        // A null base URL means relative links in the content have no page to resolve against.
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        details_file_title.setText(kaohe.getOriginalFilename());
        // The underline flag makes the file name look like a link.
        details_file_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initWebView() {
        // JavaScript, DOM storage and database storage are enabled; file and content access are
        // disabled, caching is off and zoom is off.
        wv.getSettings().setSupportMultipleWindows(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setAllowContentAccess(false);
        wv.getSettings().setAllowFileAccessFromFileURLs(false);
        wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
    }

    private void initView() {
        title_bar.setText("考核详情");
        title_bakc.setVisibility(View.VISIBLE);
        title_bakc.setOnClickListener(this);
        details_file_box.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.details_file_box:
               //附件链接
                Uri uri=Uri.parse(app.getImgurl() + kaohe.getFileUrl());// 需要打开的链接地址
                Intent it=new Intent(Intent.ACTION_VIEW,uri);// 手机内置应用开启此地址
                // Android throws ActivityNotFoundException when no installed app can handle the
                // URI.
                startActivity(it);
                break;
        }
    }
}
