/*
 * Opens a video or live page under a header taken from the intent, with JavaScript and DOM storage
 * on and navigation kept in the view. It adds a WebChromeClient and forwards the activity's pause
 * and resume to the WebView so the page is paused while hidden.
 */
package com.mideza.www.client.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mideza.www.client.R;

/**
 * Shows a video or live page ("url" extra) under the "title" extra.
 */
public class WebView_video_Activity extends AppCompatActivity {

    @BindView(R.id.liner_title_back)
    LinearLayout title_back;
    @BindView(R.id.title_bar_txt)
    TextView title_txt;

    /**
     * Looked up by hand after binding; it must be assigned before onPause or onResume can run.
     */
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_video_layout);
        ButterKnife.bind(this);
        wv = (WebView) findViewById(R.id.webview_video);
        title_txt.setText(getIntent().getExtras().getString("title"));
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        // A chrome client is set in addition to the view client, unlike the plain web page screen.
        wv.setWebChromeClient(new WebChromeClient());
        wv.loadUrl(getIntent().getExtras().getString("url"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause pauses the page's extra processing, such as animations, while the
        // activity is not in front; onResume below restores it.
        wv.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv.onResume();
    }
}
