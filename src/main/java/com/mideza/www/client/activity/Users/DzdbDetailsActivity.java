/*
 * Shows a detail page: header text, a headline, an info line and HTML content rendered in a
 * WebView. onCreate sets the layout and back button and then calls the overridable initData.
 * Subclasses replace initData to parse their own extra and pass their own values to showDetails.
 */
package com.mideza.www.client.activity.Users;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mideza.www.client.R;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.MeetingDbs;

/**
 * 会议详情（extras: title 标题栏, info 会议JSON）：标题、发布人、更新时间和会议内容
 */
public class DzdbDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_details_layout);
        findViewById(R.id.title_back).setOnClickListener(this);
        initData();
    }

    /**
     * The "info" extra must hold a meeting list entry with a nested meeting. The info line joins
     * the publisher and the formatted update date with two spaces.
     */
    protected void initData() {
        MeetingDbs.meetinglist info = JSON.parseObject(getIntent().getStringExtra("info"), MeetingDbs.meetinglist.class);
        showDetails(getIntent().getStringExtra("title"), info.getMeeting().getTitle(),
                info.getMeeting().getPublisher() + "  " + Utils.timeformat(info.getMeeting().getUpdateDate(), "ms"),
                info.getMeeting().getContent());
    }

    protected void showDetails(String bar, String title, String info, String content) {
        ((TextView) findViewById(R.id.title_bar_txt)).setText(bar);
        ((TextView) findViewById(R.id.details_title)).setText(title);
        ((TextView) findViewById(R.id.details_info)).setText(info);
        // The content is placed unaltered inside the body. The style gives a white background and
        // caps images at the page width. With a null base URL, relative links in the content have
        // no base to resolve against.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
                "<style>html, body {background-color:rgb(255,255,255);}* img{max-width:100%}</style>" +
                "</head><body>" + content + "</body></html>";
        ((WebView) findViewById(R.id.details_wv)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
