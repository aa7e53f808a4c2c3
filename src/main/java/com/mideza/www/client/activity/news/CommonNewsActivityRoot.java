/*
 * Reuses the parent screen's title, back button and frame, but fills the frame with a TypeView3
 * built for the given cid instead of a single list.
 */
package com.mideza.www.client.activity.news;

import android.view.View;
import android.view.ViewGroup;

import com.mideza.www.client.fragment.CommonTypeView.TypeView3;

/**
 * 根栏目页（extras: cid, name）：TypeView3按子栏目分组显示，每组前三篇，点击标题栏查看全部
 */
public class CommonNewsActivityRoot extends CommonNewsActivity {

    @Override
    protected View initPage(String cid, ViewGroup box) {
        TypeView3 typeView3 = new TypeView3();
        typeView3.setCid(cid);
        return typeView3.getLayoutInflater(this, getLayoutInflater(), box);
    }
}
