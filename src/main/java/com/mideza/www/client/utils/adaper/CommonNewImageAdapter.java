/*
 * Feeds a list of Articles to an Android list view. The row count is the list size, and each row
 * comes from a new ArticleShow given the article at that position.
 */
package com.mideza.www.client.utils.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.ArticleShow;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.bean.Articles;

import java.util.ArrayList;

public class CommonNewImageAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater layoutInflaters;
    /**
     * Held by reference, not copied. setmDatas swaps the list without calling
     * notifyDataSetChanged, so callers must do that themselves.
     */
    private ArrayList<Articles> mDatas;
    private final MyApplaction app;
    private final FormatDateTime formatDateTime;

    public ArrayList<Articles> getmDatas() {
        return mDatas;
    }

    public void setmDatas(ArrayList<Articles> mDatas) {
        this.mDatas = mDatas;
    }

    public CommonNewImageAdapter(Context context, ArrayList<Articles> datas, LayoutInflater layoutInflaters) {
        mContext = context;
        mDatas = datas;
        this.layoutInflaters = layoutInflaters;
        app = (MyApplaction) mContext.getApplicationContext();
        formatDateTime = new FormatDateTime();

    }

    @Override
    public int getCount() {
        // A null list throws here, so the constructor and setmDatas must be given a non-null list.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ArticleShow is created on every call, and the recycled convertView is never passed
        // on or reused.
        ArticleShow articleShow = new ArticleShow(mContext);
        return articleShow.getView(mDatas.get(position));
    }
}
