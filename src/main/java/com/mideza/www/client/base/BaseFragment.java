/*
 * Gives fragments a fixed startup order. onCreate stores the host activity in mContext,
 * onCreateView returns whatever the subclass builds in initView, and onActivityCreated then calls
 * initData. A subclass can therefore use mContext while building its view and load data once that
 * view exists.
 */
package com.mideza.www.client.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的基类
 */

public abstract class BaseFragment extends Fragment {
    /** 上下文 */
    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView runs, so initView in subclasses can already read mContext.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /** 数据加载 */
    protected void initData() { }

    /** UI加载 */
    protected abstract View initView();
}
