/*
 * Shows a fixed layout under a static title; the back button registered in onCreate closes the
 * screen through onClick, the only click this activity handles.
 */
package com.mideza.www.client;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * 占位页面
 */
public class demoActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_layout);
        ((TextView) findViewById(R.id.title_bar_txt)).setText("详情");
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
