/*
 * Shows one column's article list inside a frame. onCreate sets the title from the "name" extra
 * and wires the back button. It then asks initPage for a content view built from the "cid" extra
 * and adds that view to the frame. Subclasses override initPage to change what fills the frame
 * while keeping the title and back handling.
 */
package com.mideza.www.client.activity.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mideza.www.client.R;
import com.mideza.www.client.fragment.CommonTypeView.TypeView1;

/**
 * 单个栏目的文章列表（extras: cid, name, type），列表由TypeView1生成；type=gzzn时不显示广告轮播
 */
public class CommonNewsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_news_layout);
        ((TextView) findViewById(R.id.title_bar_txt)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.title_back).setOnClickListener(this);
        FrameLayout box = (FrameLayout) findViewById(R.id.common_news_box);
        box.addView(initPage(getIntent().getStringExtra("cid"), box));
    }

    protected View initPage(String cid, ViewGroup box) {
        TypeView1 typeView1 = new TypeView1();
        typeView1.setCid(cid);
        // The carousel is off only when the type extra equals gzzn; a missing type extra leaves it
        // on.
        typeView1.setSwiper(!"gzzn".equals(getIntent().getStringExtra("type")));
        typeView1.setFirst(true);
        return typeView1.getLayoutInflater(this, getLayoutInflater(), box);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
