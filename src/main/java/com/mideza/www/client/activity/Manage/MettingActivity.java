/*
 * Keeps the parent screen's behaviour unchanged and only replaces its header text. This works
 * because super.onCreate has already set the layout that holds that title view.
 */
package com.mideza.www.client.activity.Manage;

import android.os.Bundle;
import android.widget.TextView;

import com.mideza.www.client.R;
import com.mideza.www.client.activity.Users.User_dzbd_layout;

/**
 * 办公-会议：与电子报到同一列表（筛选、扫码签到、详情）
 */
public class MettingActivity extends User_dzbd_layout {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_bar_txt)).setText("会议");
    }
}
