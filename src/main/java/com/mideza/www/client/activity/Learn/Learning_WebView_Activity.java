/*
 * Loads the URL from the "iurl" extra into a zoomable WebView. The optional "webname" extra picks
 * the title texts and decides whether the page opens at double scale. Without webname, the header
 * shows the learn titles used when LearnOnlineListActivity opens this screen. Both the title-bar
 * back control and the article back control finish the activity.
 */
package com.mideza.www.client.activity.Learn;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mideza.www.client.R;

public class Learning_WebView_Activity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.article_webwiew)WebView wv;
    @BindView(R.id.article_title_back)LinearLayout back;
    @BindView(R.id.article_title) TextView title;

    @BindView(R.id.title_back)LinearLayout title_back;
    @BindView(R.id.title_back_txt)TextView title_back_txt;
    @BindView(R.id.title_bar)TextView tittle_bar;

    private String url;
    private String webname;

    /**
     * Static, so its value is shared by all instances of this activity; onCreate assigns it only
     * when webname is present.
     */
    private static Boolean iszoon=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_learn_details_layout);
        ButterKnife.bind(this);

        // LearnOnlineListActivity passes only "iurl", so when opened from there webname is null
        // and the else branch sets the titles.
        url = getIntent().getExtras().getString("iurl");
        webname = getIntent().getExtras().getString("webname");
        if(webname!=null){
            iszoon=true;
            title.setText(webname);
            // When webname is present, one literal turns zoom off again and shows webname as the
            // bar title, a second literal also shows webname, and any other value shows a fixed
            // survey title.
            if(webname.equals("友情链接")){
                iszoon=false;
                tittle_bar.setText(webname);
            }else if(webname.equals("新闻详情")){
                tittle_bar.setText(webname);
            }else{
                tittle_bar.setText("满意度调查");
            }
        }else {
            title_back_txt.setText("学习");
            tittle_bar.setText("学习详情");
        }

        initWebView();
        initView();
    }

    private void initView(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView(){
        wv.getSettings().setJavaScriptEnabled(true);
        WebSettings ws = wv.getSettings();

        wv.setWebViewClient(new WebViewClient());
        // On API 11 and above the WebView is drawn with a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Images load automatically only on KitKat and above; on older versions automatic image
        // loading is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.getSettings().setLoadsImagesAutomatically(true);
        } else {
            wv.getSettings().setLoadsImagesAutomatically(false);
        }
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        System.out.println(url);
        // The load starts before the zoom, viewport and scale settings below are applied.
        wv.loadUrl(url);

        ws.setSupportZoom(true);          //支持缩放

        ws.setBuiltInZoomControls(true);  //启用内置缩放装置

        ws.setUseWideViewPort(true);      //可任意比例缩放

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //自适应屏幕
        // setInitialScale takes a percentage: 200 opens the page at double size and 100 at
        // one-to-one.
        if (iszoon==true) {
            wv.setInitialScale(200);
        }else {
            wv.setInitialScale(100);
        }

    }

    @Override
    public void onClick(View v) {
        // title_back is the only view registered with this listener.
        switch (v.getId()){
            case R.id.title_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        System.out.println("onDestroy");
        super.onDestroy();
    }
}
