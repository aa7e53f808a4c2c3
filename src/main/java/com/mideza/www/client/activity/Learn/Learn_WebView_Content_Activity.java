/*
 * Displays one study item, received as JSON under "content", as an article with its title, a
 * formatted date and its HTML content rendered in a WebView. onCreate configures the WebView, then
 * loads the content into it, then posts a study record made of the study id and the current user
 * id. The record request ignores its result, so the screen looks the same whether or not the
 * request succeeds.
 */
package com.mideza.www.client.activity.Learn;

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
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.Studys;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class Learn_WebView_Content_Activity extends AppCompatActivity {


    private Studys studys;
    private FormatDateTime formatDateTime;
    private StringToObject strToObj;
    private MyApplaction app;

    @BindView(R.id.title_back)LinearLayout title_back;
    @BindView(R.id.title_back_txt)TextView title_back_txt;
    @BindView(R.id.title_bar)TextView tittle_bar;

    @BindView(R.id.article_title_back) LinearLayout article_title_back;
    @BindView(R.id.article_webwiew) WebView wv;
    @BindView(R.id.article_title) TextView article_title;
    @BindView(R.id.article_date) TextView article_date;
    @BindView(R.id.article_viewcount) TextView article_viewcount;
    @BindView(R.id.article_author) TextView article_author;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_details_layout);
        ButterKnife.bind(this);

        // The JSON comes from LearnOnlineListActivity.onItemClick, which serializes the whole list
        // item with JSON.toJSONString.
        String ss = getIntent().getExtras().getString("content");
        studys = new Studys();
        studys = JSON.parseObject(ss, Studys.class);

        // initMarkerLearn reads the API base and the current user from this application object.
        app = (MyApplaction) getApplicationContext();
        formatDateTime = new FormatDateTime();
        strToObj = new StringToObject();

        article_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initWebView();
        initData();
        initMarkerLearn();
    }

    /**
     * Both callbacks are empty, so the record is sent without waiting for a response and a failure
     * goes unnoticed.
     */
    private void initMarkerLearn(){
        String murl = app.getApi()+"/study/addStudyRecord";
        HashMap map = new HashMap<>();
        map.put("studyId",studys.getId());
        map.put("userId",app.getUsers().getId());
        OkHttpUtils.post(murl).params(map).execute(new StringCallback() {


            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }

    private void initData(){
        // Wraps the item's HTML fragment in a full document with a white background and a CSS rule
        // that limits images to the page width.
        String text = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\">\n" +
                "  <title>Swiper demo</title><style>html, body {background-color:rgb(255,255,255);}* img{max-width:100%}</style></head><body>"+studys.getContent()+"</body></html>";
        // Also puts an inline max-width on every tag that starts with "<img"; the pattern holds no
        // regex special characters, so it matches literally.
        text = text.replaceAll("<img", "<img style='max-width:100%'");
        // With a null base URL, relative links in the content have no real origin to resolve
        // against.
        wv.loadDataWithBaseURL(null, text, "text/html",  "utf-8",  null);
        wv.setVisibility(View.VISIBLE);
        article_title.setText(studys.getTitle());
        // The date is formatted the same way as in the list, using the "dot" argument.
        article_date.setText(formatDateTime.stringToDate(studys.getCreateDate(),"dot"));
    }

    /**
     * Hides the view-count and author fields, and gives both back controls a handler that finishes
     * the screen.
     */
    private void initWebView() {
        article_viewcount.setVisibility(View.GONE);
        article_author.setVisibility(View.GONE);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_back_txt.setText("教育");
        tittle_bar.setText("教育详情");

        //支持多重webview
        wv.getSettings().setSupportMultipleWindows(true);

        wv.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wv.setWebViewClient(new WebViewClient());
        //给WebView添加一个支持JavaScript的WebChromeClient
        wv.setWebChromeClient(new WebChromeClient() {

        });

        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wv.getSettings().setAllowFileAccess(true);

        wv.getSettings().setAllowContentAccess(true);

        //不支持缩放
        wv.getSettings().setSupportZoom(false);

        // DOM storage and the database API are enabled so that scripts in the content can use
        // them.
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
    }
}
