/*
 * Reuses the parent details screen and overrides only initData. It parses the "sb" extra instead
 * of "info" and passes an empty info line.
 */
package com.mideza.www.client.activity.Manage;

import com.alibaba.fastjson.JSON;
import com.mideza.www.client.activity.Users.DzdbDetailsActivity;
import com.mideza.www.client.utils.bean.ShenbaoDbs;

/**
 * 申报详情（extra: sb 申报JSON）：标题和内容
 */
public class ShenbaoDetailsActivity extends DzdbDetailsActivity {

    @Override
    protected void initData() {
        ShenbaoDbs.shenbaolist sb = JSON.parseObject(getIntent().getStringExtra("sb"), ShenbaoDbs.shenbaolist.class);
        showDetails("申报详情", sb.getTitle(), "", sb.getContent());
    }
}
