/*
 * Shows a paged article list for the column cid, with pull-to-refresh and load-more, optionally
 * topped by a banner carousel. getLayoutInflater returns the list's view. setSwiper and setCid
 * must be called first: getLayoutInflater unboxes isSwiper, and every request puts cid into its
 * URL. initdata loads a page into a new articles list under a new CommonNewImageAdapter, while
 * initPage appends the next page to articles and notifies that adapter. Both share pages and
 * ismorepage: a full page advances pages and allows load-more, and a short page ends paging. List
 * taps and banner clicks both turn an article into an Intent through utils.getArticleType.
 */
package com.mideza.www.client.fragment.CommonTypeView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.adaper.CommonNewImageAdapter;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.Image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TypeView1 extends Activity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {


    private PullToRefreshLayout mRefreshLayout;
    private ListView lv_tp1;
    private Banner banner;
    private FormatDateTime formatDateTime;
    private Context mContexts;
    private View view;
    private View swiperView;
    private LayoutInflater layoutInflaters;
    private MyApplaction app;
    private String cid;
    private Utils utils;
    /**
     * Fixed page size. A page with fewer articles than this ends paging.
     */
    private int limit = 10;
    /**
     * Next page to request, starting at 1. It is advanced only after a full page and reset to 1 by
     * onRefresh.
     */
    private int pages =1;
    private boolean ismorepage = false;
    private View footer;
    /**
     * The articles shown by newAdapter. initdata replaces this list and initPage appends to it;
     * onItemClick indexes into it.
     */
    private ArrayList<Articles> articles;
    private CommonNewImageAdapter newAdapter;
    private Boolean isSwiper;
    private Boolean first;
    private PrintString printString;
    private String TAG = "TypeView1.clss";
    /**
     *
     * 设置是否支持swiper
     */
    public void setSwiper(Boolean isSwiper){
        this.isSwiper = isSwiper;
    }

    /**
     * 设置视图是否为首页
     */

    public void setFirst(Boolean first){
        this.first = first;
    }


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * 此方法，进行了id赋值、
     * view 的初始化 、
     * 首页的展开
     */

    public View getLayoutInflater(Context mContexts, LayoutInflater layoutInflaters,ViewGroup container) {

        this.mContexts = mContexts;
        app = (MyApplaction) mContexts.getApplicationContext();
        this.layoutInflaters = layoutInflaters;
        // 初始化类对象
        utils = new Utils();
        printString = new PrintString();

        // Inflated with the container's layout parameters but not attached to the container; the
        // caller receives the view.
        view = this.layoutInflaters.inflate(R.layout.common_type1_layout,container,false);
        // 绑定上拉刷新和下拉加载更多
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        // 获取ListView对象
        lv_tp1 = (ListView) view.findViewById(R.id.lv_common_tp1);
        // 时间转换
        formatDateTime = new FormatDateTime();
        lv_tp1.setOnItemClickListener(this);
        // The banner becomes list header row 0, which shifts every article's tap position by one
        // in onItemClick.
        if(isSwiper){
            initswiper();
            lv_tp1.addHeaderView(swiperView);
          }
        // The first load runs with type false, so it closes no refresh indicator and shows no
        // success toast.
        initdata(false);

        return view;

    }

    /**
     * 广告轮播
     */

    private void initswiper(){
        swiperView = layoutInflaters.inflate(R.layout.common_swiper_layout,null);
        banner = (Banner) swiperView.findViewById(R.id.type1_swiper);
        // Separate from the article list, this request uses getApiLocation rather than getApi. The
        // banner stays empty until it succeeds.
        OkHttpUtils.get(app.getApiLocation() + "/cms/banner/list").execute(new StringCallback() {
            // Kept on the callback so the click listener can map a banner position back to its
            // article.
            private ArrayList<Articles> swiper;
            @Override
            public void onSuccess(String s, Call call, Response response) {
                swiper = new ArrayList<Articles>();
                JSONObject response_object = JSON.parseObject(s);
                JSONArray jsonArray_array = response_object.getJSONArray("data");
                // When "data" is missing, swiper stays an empty list, and the banner is started
                // with no images.
                if (jsonArray_array != null && !jsonArray_array.toString().equals("")){
                    swiper = (ArrayList<Articles>) JSON.parseArray(jsonArray_array.toString(),Articles.class);
                }

                List<String> images = new ArrayList<>();
                ArrayList<String> titles = new ArrayList<>();

                for(int i=0;i<swiper.size();i++){
                    // images and titles are filled in the same order, so a banner position matches
                    // its swiper entry.
                    images.add(app.getImgurl()+ swiper.get(i).getCoverImageUrl());
                    titles.add(swiper.get(i).getTitle());
                }
                banner.setImages(images).setBannerTitles(titles).setImageLoader(new GlideImageLoader());
                // 监听图片点击事件
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = utils.getArticleType(mContexts,swiper.get(position));
                        mContexts.startActivity(intent);
                    }
                });
                banner.setBannerStyle(5);
                banner.start();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                myToast("广告接口出现异常");
            }
        });
    }

    /**
     * 初始化的数据,从服务器端加载所有文章列表
     */
    private void initdata(final Boolean type) {
        // Example request for the first page:
        // /cms/article/list?pageSize=10&currentPage=1&columnId=<cid>.
        OkHttpUtils.get(app.getApi() + "/cms/article/list?pageSize="+limit+"&currentPage=" + pages+"&columnId="+cid).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // articles is reset before parsing. A response without a list therefore shows an
                // empty page and counts as a short page.
                articles = new ArrayList<Articles>();
                JSONObject response_object = JSON.parseObject(s);
                JSONObject data = response_object.getJSONObject("data");
                // On these parse failures a pull-to-refresh is finished as failed.
                if (data == null || data.toString().equals("")) {
                    myToast("数据解析失败");
                    if(type) mRefreshLayout.refreshFinish(false);
                }else{
                    JSONObject page = data.getJSONObject("page");
                    if (page == null || page.toString().equals("")){
                        myToast("数据解析失败");
                        if(type) mRefreshLayout.refreshFinish(false);
                    }else{
                        JSONArray jsonArray_array = page.getJSONArray("list");
                        // 清除原来footer
                        lv_tp1.removeFooterView(footer);
                        if (jsonArray_array != null && !jsonArray_array.toString().equals("")){
                            articles = (ArrayList<Articles>) JSON.parseArray(jsonArray_array.toString(),Articles.class);
                        }
                        // 加载完成后，重新指定有有判断值，保证逻辑正常运行
                        if (articles.size()<limit){
                            ismorepage = false;
                            // 加上无更多数据的footer显示
                            initNoMoreData();
                        }else{
                            ismorepage = true;
                            pages ++ ;
                        }
                        // 设置最新adapter显示,并开始指定adapter
                        newAdapter = new CommonNewImageAdapter(mContexts,articles,layoutInflaters);
                        lv_tp1.setAdapter(newAdapter);
                        // Only a refresh, where type is true, closes the indicator and toasts
                        // success.
                        if(type){
                            // 完成刷新操作，显示刷新成功
                            mRefreshLayout.refreshFinish(true);
                            myToast("更新成功");
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error toasts a message and closes the refresh indicator only when the
                // load came from a refresh.
                myToast("数据加载失败");
                if(type) mRefreshLayout.refreshFinish(false);
            }
        });

    }


    /**
     * 最后一页的提示布局
     */
    private void initNoMoreData() {
        footer = LayoutInflater.from(mContexts).inflate(R.layout.no_moredata, null);
        lv_tp1.addFooterView(footer);
    }



    /**
     * 加载下一页数据
     */
    private void initPage() {
        // Requests the same endpoint as initdata, using the current pages value that the last full
        // page advanced.
        OkHttpUtils.get(app.getApi() + "/cms/article/list?pageSize="+limit+"&currentPage=" + pages+"&columnId="+cid).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Starts empty, so a response without a list counts as a short page.
                ArrayList<Articles> pagearticles = new ArrayList<>();
                // 转为Json对象，增加判断条件
                JSONObject response_object = JSON.parseObject(s);

                JSONObject data = response_object.getJSONObject("data");
                if (data == null || data.toString().equals("")) {
                    myToast("数据解析失败");
                    mRefreshLayout.loadMoreFinish(false);
                }else{
                    JSONObject page = data.getJSONObject("page");
                    if (page == null || page.toString().equals("")){
                        myToast("数据解析失败");
                        mRefreshLayout.loadMoreFinish(false);
                    }else{
                        JSONArray jsonArray_array = page.getJSONArray("list");
                        if (jsonArray_array != null && !jsonArray_array.toString().equals("")){
                            pagearticles = (ArrayList<Articles>) JSON.parseArray(jsonArray_array.toString(),Articles.class);
                        }

                        // initPage runs only while ismorepage is true, so a full page only
                        // advances pages. A short page turns paging off but adds no footer here.
                        if (pagearticles.size() < limit){
                            ismorepage = false;
                        }else{
                            pages ++ ;
                        }
                        // Appends into the same articles list that onItemClick indexes, so taps on
                        // new rows find their articles.
                        for (int j = 0;j<pagearticles.size();j++){
                            articles.add(pagearticles.get(j));
                        }

                        // Hands the grown list to the adapter before the redraw and closes the
                        // load-more indicator as successful.
                        newAdapter.setmDatas(articles);
                        newAdapter.notifyDataSetChanged();
                        mRefreshLayout.loadMoreFinish(true);
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                myToast("数据加载失败");
                mRefreshLayout.loadMoreFinish(false);
            }
        });
    }

    /**
     * toast提示
     */
    private void myToast(String message) {
        Toast.makeText(mContexts, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Waits 500 ms, then resets pages to 1 so a refresh reloads from the first page.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新时的逻辑
                // 通过重新设置adapter,来覆盖listview adapter
                pages = 1;
                initdata(true);
            }
        }, 500);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once paging has ended, only a toast is shown and the loader is closed; no
                // request is sent.
                if (!ismorepage) {
                    myToast("没有更多数据");
                    mRefreshLayout.loadMoreFinish(true);
                } else {
                    initPage();
                }
            }
        },500);
    }


    /**
     * 列表选择
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        int position = i;
        //判断当前ListView 是否含有headerview,如果有，i=i-1；
        int headersize = lv_tp1.getHeaderViewsCount();
        // A header exists only when isSwiper is set. The banner takes row 0, so a tap on row 3
        // maps to articles index 2.
        if (headersize > 0){
            position = i - 1;
        }

        // A position outside articles, such as the footer row or -1 from the banner header, throws
        // from get. The exception is caught and printed, and no screen opens.
        try{
            Articles article = articles.get(position);
            Intent intent = utils.getArticleType(mContexts,article);
            mContexts.startActivity(intent);
        }catch (Exception e){
            System.out.println("超出限制");
        }

    }
}
