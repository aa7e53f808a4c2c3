/*
 * Shows shops and venues near the user's stored Baidu position in a list that grows page by page,
 * with navigation to any of them. onCreate issues the search for page 0. Each page arrives
 * asynchronously in onGetPoiResult, which appends rows to allPoi and refreshes fjAdapter.
 * Pull-down refresh restarts from page 0, and pull-up requests the next page. The shared fields
 * pages, firstpage, ismorepage and ifload decide which page is asked for and whether a result
 * replaces or extends the list. Each row's navigation icon launches the first map app found
 * installed, checking Baidu, then Gaode, then Tencent.
 */
package com.mideza.www.client.activity.shangpu;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.OpenLocalMapUtil;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.adaper.CommonNewImageAdapter;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.ArticlesDb;
import com.mideza.www.client.utils.bean.BaiduAddressObject;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺列表页面
 *
 * Nearby-shop list screen. Pages through Baidu POI nearby results with pull-to-refresh and
 * load-more, and opens navigation in whichever installed map app is found first.
 */
public class ShangPuListActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ListView common_lv;
    private String tag, name, cid;
    private MyApplaction app;
    private CommonNewImageAdapter newAdapter;
    private fjAdapter fjAdapter;
    private Dialog mDailog;
    private PullToRefreshLayout mRefreshLayout;
    private ArticlesDb articlelist;
    private StringToObject strToObj;
    private PrintString print;
    private FormatDateTime formatDateTime;
    private Utils utils;
    private ArrayList<Articles> fjlist;
    private PoiSearch mPoiSearch;
    private OnGetPoiSearchResultListener poiListener;//周边检索监听
    /**
     * Page size: a result holding exactly this many POIs is taken to mean another page may follow.
     */
    private int limit = 10;
    /**
     * Number of the next page to request, starting at 0; it is advanced only by a full page and
     * reset to 0 by a refresh.
     */
    public int pages = 0;
    /**
     * While true, the next result replaces allPoi instead of extending it; it is true at start and
     * after each refresh, and load-more clears it.
     */
    public Boolean firstpage = true;
    /**
     * True until the first result arrives, which creates the adapter; later results only notify
     * it.
     */
    public Boolean ifload = true;
    /**
     * Cleared once a page returns fewer than 10 results and set again by a pull-down refresh.
     * While it is cleared, load-more shows a toast and does not search.
     */
    private boolean ismorepage = true;
    private View footer;
    /**
     * Rows shown by fjAdapter, accumulated across pages and cleared when firstpage is set.
     */
    private ArrayList<BaiduAddressObject> allPoi;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    String sourseType;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tag is set before any logging uses it, including the sourseType print below.
        tag = ShangPuListActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);
        ButterKnife.bind(this);
        print = new PrintString();
        utils = new Utils();
        utils.hidewindowtop(getWindow());
        strToObj = new StringToObject();
        formatDateTime = new FormatDateTime();
        // The loading dialog is closed by mHandler's message 1, which is sent 800 ms after startup
        // whether or not results have arrived.
        mDailog = Loadding.createLoadingDialog(this, "加载中...");
        app = (MyApplaction) this.getApplicationContext();
        cid = "";
        name = "附近商铺";
        print.out(tag + "---sourseType", sourseType);
        initView();

        // The listener is registered before initData issues the first search, so that page's
        // result reaches onGetPoiResult.
        mPoiSearch = PoiSearch.newInstance();
        initLBSLister();
        initData(pages);
        allPoi = new ArrayList<>();
        mHandler.sendEmptyMessageDelayed(1, 800);
    }

    /**
     * Issues an asynchronous nearby search within 500 m of app.getBaiduzb(), sorted nearest first,
     * for the given zero-based page, using $-separated keywords; the answer comes back through
     * poiListener.
     */
    private void initData(int page) {
        System.out.println(page);
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword("美食$酒店$住宿$电影$休闲$娱乐$健身$生活$美妆$旅行")
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(app.getBaiduzb())
                .radius(500)
                .pageNum(page)
        );
    }

    /**
     * 百度LBS相关
     */
    private void initLBSLister() {
        /**
         * 百度搜索监听
         */
        poiListener = new OnGetPoiSearchResultListener() {
            //获取POI检索结果
            public void onGetPoiResult(PoiResult result) {
                // Drops any "no more data" footer from an earlier short page, so at most one
                // footer is attached; it is added again below only if this page is short too.
                common_lv.removeFooterView(footer);
                // A null POI list is treated as empty, so an empty or failed search counts as a
                // short page and ends paging.
                List<PoiInfo> poiInfo = result.getAllPoi() == null ? new ArrayList<PoiInfo>() : result.getAllPoi();
                // Example: 10 POIs move pages from 0 to 1, so the next load-more asks for page 1;
                // 7 POIs clear ismorepage and show the footer instead.
                if (poiInfo.size() == limit) {
                    pages++;
                } else {
                    ismorepage = false;
                    initNoMoreData();
                }
                if (firstpage) {
                    // Removes every element, emptying the list before the first page is appended.
                    allPoi.removeAll(allPoi);
                    Toast.makeText(getBaseContext(), "加载成功", Toast.LENGTH_SHORT).show();
                }
                for (int i = 0; i < poiInfo.size(); i++) {
                    BaiduAddressObject baiduAddressObject = new BaiduAddressObject();
                    baiduAddressObject.setName(poiInfo.get(i).getName());
                    baiduAddressObject.setAddress(poiInfo.get(i).getAddress());
                    baiduAddressObject.setLocation(poiInfo.get(i).getLocation());
                    allPoi.add(baiduAddressObject);
                }
                // ListView.setAdapter happens only once; later pages reuse the same adapter, which
                // reads allPoi directly.
                if (ifload) {
                    ifload = false;
                    fjAdapter = new fjAdapter();
                    common_lv.setAdapter(fjAdapter);
                } else {
                    fjAdapter.notifyDataSetChanged();
                    Toast.makeText(getBaseContext(), "加载成功", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
                //获取Place详情页检索结果
                System.out.println(result);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
                System.out.println(result);
            }

            // 获取室内POI结果
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
                System.out.println(result);
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    /**
     * Must run after ButterKnife.bind, because it hides the bound title_bar_img, and before any
     * result arrives, because onGetPoiResult uses common_lv.
     */
    private void initView() {
        LinearLayout titleback = (LinearLayout) this.findViewById(R.id.title_back);
        TextView titletxt = (TextView) this.findViewById(R.id.title_bar_txt);
        titletxt.setText(name);
        titletxt.setVisibility(View.VISIBLE);
        title_bar_img.setVisibility(View.GONE);
        titleback.setVisibility(View.VISIBLE);
        titleback.setOnClickListener(this);
        mRefreshLayout = (PullToRefreshLayout) this.findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
        common_lv = (ListView) this.findViewById(R.id.common_lv);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        print.out("onRefresh", "onRefresh");
        //下拉刷新
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages = 0;
                ismorepage = true;
                firstpage = true;
                initData(pages);
                mRefreshLayout.refreshFinish(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        print.out("onLoadMore", "onLoadMore");
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ismorepage) {
                    firstpage = false;
                    initData(pages);
                } else print.toast(ShangPuListActivity.this.getBaseContext(), "没有更多数据");
                mRefreshLayout.loadMoreFinish(true);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        print.out(tag, v.getId());
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * List adapter over allPoi; the row count tracks allPoi's size at each layout.
     */
    private class fjAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allPoi.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the recycled view argument is not reused.
            View fjView = LayoutInflater.from(getBaseContext()).inflate(R.layout.main_fujinshangpu, null);
            TextView fusp_title = (TextView) fjView.findViewById(R.id.main_fusp_title);
            TextView fjsp_address = (TextView) fjView.findViewById(R.id.main_fjsp_address);
            TextView fusp_juli = (TextView) fjView.findViewById(R.id.main_fusp_juli);
            ImageView fjsp_daohang_img = (ImageView) fjView.findViewById(R.id.main_fjsp_daohang_img);
            fusp_title.setText(allPoi.get(i).getName());
            fjsp_address.setText(allPoi.get(i).getAddress());
            // DistanceUtil returns the straight-line distance in metres between the POI and the
            // current position, which utils.juli formats for display.
            double juli = DistanceUtil.getDistance(allPoi.get(i).getLocation(), app.getBaiduzb());
            fusp_juli.setText("距离:" + utils.juli(juli));
            fjsp_daohang_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断百度地图是否安装
                    if (OpenLocalMapUtil.isBaiduMapInstalled()) {
                        try {
                            Intent intent = OpenLocalMapUtil.getBaiduMapUri(String.valueOf(app.getBaiduzb().latitude), String.valueOf(app.getBaiduzb().longitude), String.valueOf(allPoi.get(i).getLocation().latitude), String.valueOf(allPoi.get(i).getLocation().longitude), allPoi.get(i).getName());
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getBaseContext(), "百度地图调用失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // 判断高德地图是否安装(com.autonavi.minimap包名)
                    } else if (OpenLocalMapUtil.isGdMapInstalled()) {
                        // Both points are converted with bdToGaoDe, and each two-element result is
                        // passed to getGdMapUri with element 1 before element 0.
                        double[] bdpoint = OpenLocalMapUtil.bdToGaoDe(app.getBaiduzb().latitude, app.getBaiduzb().longitude);
                        double[] ddpoint = OpenLocalMapUtil.bdToGaoDe(allPoi.get(i).getLocation().latitude, allPoi.get(i).getLocation().longitude);
                        Intent intent = null;
                        try {
                            String url = OpenLocalMapUtil.getGdMapUri("导览", String.valueOf(bdpoint[1]), String.valueOf(bdpoint[0]), "我的位置", String.valueOf(ddpoint[1]), String.valueOf(ddpoint[0]), allPoi.get(i).getName());
                            intent = new Intent(Intent.ACTION_VIEW);
                            // Restricting the intent to this package makes only the Gaode app
                            // handle the URI.
                            intent.setPackage("com.autonavi.minimap");
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            // A failure here is only printed; this branch shows no toast.
                            e.printStackTrace();
                        }


                        // 判断腾讯地图是否安装
                    } else if (OpenLocalMapUtil.isQqMapInstalled()) {
                        try {
                            // Both points are converted with map_bd2tx, and each result is passed
                            // to getQqMapUri with element 0 before element 1.
                            double[] toTollgateGps = OpenLocalMapUtil.map_bd2tx(app.getBaiduzb().latitude, app.getBaiduzb().longitude);
                            double[] toPinPuGps = OpenLocalMapUtil.map_bd2tx(allPoi.get(i).getLocation().latitude, allPoi.get(i).getLocation().longitude);
                            Intent intentqq = OpenLocalMapUtil.getQqMapUri("我的位置", String.valueOf(toTollgateGps[0]),
                                    String.valueOf(toTollgateGps[1]), allPoi.get(i).getName(),
                                    String.valueOf(toPinPuGps[0]), String.valueOf(toPinPuGps[1]));
                            startActivity(intentqq);
                        } catch (Exception e) {
                            Toast.makeText(getBaseContext(), "调用腾讯地图失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {// 未安装上面三种地图软件,提醒用户安装
                        Toast  .makeText(getBaseContext(), "您没有安装地图软件", Toast.LENGTH_SHORT)  .show();
                    }
                }
            });
            return fjView;
        }
    }

    /**
     * Inflates a new footer each time and keeps it in footer, so the next result can remove
     * exactly this view.
     */
    private void initNoMoreData() {
        footer = LayoutInflater.from(this).inflate(R.layout.no_moredata, null);
        common_lv.addFooterView(footer);
    }

    /**
     * The Handler is created on the main thread as the activity is constructed, so handleMessage
     * runs on the UI thread; only message 1 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Loadding.closeDialog(mDailog);
                    break;
            }
        }
    };
}
