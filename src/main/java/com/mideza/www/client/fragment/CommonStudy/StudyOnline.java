/*
 * Shows a paged list of study items with pull-to-refresh and load-more, and hands its root view
 * back from getLayoutInflater. Each page is fetched from the URL set by setUrl, with pageSize and
 * currentPage appended. setUrl and setType must be called before getLayoutInflater, because that
 * call starts the first request at once and the adapter reads type for every row. The shared
 * studylist holds every item loaded so far: a first load or a refresh replaces it and installs a
 * new adapter, and load-more appends to it and notifies the adapter. Taps open a list, web,
 * content or video screen, chosen from the item's fields.
 */
package com.mideza.www.client.fragment.CommonStudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Learn.LearnOnlineListActivity;
import com.mideza.www.client.activity.Learn.Learn_WebView_Content_Activity;
import com.mideza.www.client.activity.Learn.Learning_WebView_Activity;
import com.mideza.www.client.activity.Video_All_activity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.Studys;
import com.mideza.www.client.utils.bean.StudysList;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class StudyOnline  extends Activity implements PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{


    private PullToRefreshLayout mRefreshLayout;
    private ListView lv_tp1;
    private FormatDateTime formatDateTime;
    private Context mContexts;
    private View view;
    private LayoutInflater layoutInflaters;
    private MyApplaction app;
    private String cid;
    /**
     * Page size, read from the application in getLayoutInflater. A page that returns fewer items
     * than this is treated as the last page.
     */
    private int limit;
    /**
     * 1-based number of the next page to request. It is incremented only after a full page and
     * reset to 1 by onRefresh. Example: with limit 10, a first page of 10 items moves it to 2.
     */
    private int pages =1;
    /**
     * Set by a full first page; cleared once a page returns fewer than limit items. While it is
     * false, onLoadMore sends no request.
     */
    private boolean ismorepage = false;
    /**
     * The "no more data" footer view. It is recreated by initNoMoreData and removed before each
     * successful page is applied, so at most one footer stays on the list.
     */
    private View footer;
    /**
     * When this is "theme", the adapter uses the theme row layout. The value is also passed as the
     * "type" extra to the list and web screens.
     */
    private String type;
    private ArrayList<Studys> articles;

    /**
     * All items loaded so far. The adapter and onItemClick both read this list directly, with no
     * copy.
     */
    private StudysList studylist;
    private StringToObject toObj;
    /**
     * initdata appends parameters that start with "&", so this value is expected to already carry
     * a query part.
     */
    private String Url;
    private StudyAdapter studyAdapter;
    private Utils utils;

    private String TAG = "StudyOnline.clss";


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 此方法，进行了id赋值、
     * view 的初始化 、
     * 首页的展开
     */

    public View getLayoutInflater(Context mContexts, LayoutInflater layoutInflaters) {

        this.mContexts = mContexts;
        app = (MyApplaction) mContexts.getApplicationContext();
        this.layoutInflaters = layoutInflaters;
        utils = new Utils();
        // Must be read before the first request below, because both its URL and its last-page test
        // use limit.
        limit = app.getPagelimit();
        toObj = new StringToObject();

        view = this.layoutInflaters.inflate(R.layout.common_listview_layout, null);

        // 绑定上拉刷新和下拉加载更多
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
        // 获取ListView对象
        lv_tp1 = (ListView) view.findViewById(R.id.common_lv);
        // 时间转换
        formatDateTime = new FormatDateTime();
        lv_tp1.setOnItemClickListener(this);
        // The first load runs as a refresh, so it replaces studylist and creates the adapter. The
        // returned view stays empty until the callback arrives.
        initdata(true);

        return view;

    }

    /**
     * 最后一页的提示布局
     */
    private void initNoMoreData() {
        footer = LayoutInflater.from(mContexts).inflate(R.layout.no_moredata, null);
        lv_tp1.addFooterView(footer);
    }

    /**
     * 初始化的数据,从服务器端加载所有文章列表
     */
    private void initdata(final Boolean type) {
        // Logs the request URL. With limit 10 on the first page, the suffix is
        // "&pageSize=10&currentPage=1".
        utils.out(TAG,  Url + "&pageSize=" + limit + "&currentPage=" + pages);
        OkHttpUtils.get(Url + "&pageSize=" + limit + "&currentPage=" + pages).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The response must be a JSON object with a boolean "success". The item list
                // itself is parsed separately by toObj.Studylist.
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject.getBoolean("success")){
                    // 清除原来footer
                    lv_tp1.removeFooterView(footer);
                    // true means a first load or a refresh, which replaces studylist. false means
                    // load-more, which appends to it.
                    if (type){
                        // 判断是第一次运行还是下拉加载更多
                        studylist = toObj.Studylist(s);
                        // A short page ends paging. Example: limit 10 with 7 items returned sets
                        // ismorepage to false, adds the footer and leaves pages unchanged.
                        if (studylist.getList().size() < limit){
                            ismorepage = false;
                            // 加上无更多数据的footer显示
                            initNoMoreData();
                        }else {
                            ismorepage = true;
                            pages++;
                        }

                        // A fresh adapter is built over the replaced studylist, and its refresh
                        // indicator is then closed as successful.
                        studyAdapter = new StudyAdapter();
                        lv_tp1.setAdapter(studyAdapter);
                        mRefreshLayout.refreshFinish(true);
                    }else{
                        // The load-more page gets the same last-page test as the first page before
                        // its items are merged in.
                        StudysList addStudylist = toObj.Studylist(s);
                        if (addStudylist.getList().size() < limit){
                            ismorepage = false;
                            // 加上无更多数据的footer显示
                            initNoMoreData();
                        }else {
                            ismorepage = true;
                            pages++;
                        }
                        // 追加加载的更多数据
                        for (int i= 0;i<addStudylist.getList().size();i++){
                            studylist.getList().add(addStudylist.getList().get(i));
                        }
                        studyAdapter.notifyDataSetChanged();
                        mRefreshLayout.loadMoreFinish(true);

                    }

                }else{
                    // A server failure closes the indicator of the pull that started the request.
                    if (type){
                        mRefreshLayout.refreshFinish(false);
                    }else{
                        mRefreshLayout.loadMoreFinish(false);
                    }
                    utils.toast(mContexts,"数据加载失败");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error closes the same indicator as a server failure, chosen by which
                // pull started the request.
                if (type){
                    mRefreshLayout.refreshFinish(false);
                }else{
                    mRefreshLayout.loadMoreFinish(false);
                }
                utils.toast(mContexts,"数据加载失败");
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // Waits 500 ms before reloading. pages is reset inside the runnable, so a refresh always
        // asks for page 1.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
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

        // Uses the same 500 ms delay. Only the request is skipped when paging has ended; the
        // indicator is still closed.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before a first page or once the last page is reached, only the loader is closed,
                // with no request.
                if (!ismorepage) {
                    utils.toast(mContexts,"已显示全部信息");
                    mRefreshLayout.loadMoreFinish(true);
                } else {
                    initdata(false);
                }
            }
        }, 500);
    }


    /**
     * 列表选择
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // i is used directly as the list index, because this ListView gets a footer but never a
        // header view; a tap on the footer row is ignored.
        if (i >= studylist.getList().size()) return;
        utils.out(TAG,"i:"+i+studylist.getList().get(i).getHaveChild());

        // An item with children opens the list screen, which receives the whole item serialized to
        // JSON.
        if(studylist.getList().get(i).getHaveChild()){
            /**
             * 跳转到学习列表
             */
            Intent intent = new Intent(mContexts,LearnOnlineListActivity.class);
            intent.putExtra("ft",JSON.toJSONString(studylist.getList().get(i)));
            intent.putExtra("type",type);
            mContexts.startActivity(intent);
        }else{
            /**
             * Content,type 为一时外链，其他为Content展现
             */
            if(studylist.getList().get(i).getType()<4){
                if(studylist.getList().get(i).getType()==1){
                    Intent intent = new Intent(mContexts,Learning_WebView_Activity.class);
                    intent.putExtra("iurl",studylist.getList().get(i).getUrl());
                    intent.putExtra("type",type);
                    mContexts.startActivity(intent);

                }else{
                    Intent intent = new Intent(mContexts,Learn_WebView_Content_Activity.class);
                    intent.putExtra("content",JSON.toJSONString(studylist.getList().get(i)));
                    mContexts.startActivity(intent);

                }
            }else{
                // For a type of 4 or more, the contentType string decides: "1" opens a web link,
                // "2" opens the content screen, and any other value plays coverMp4Url in the video
                // screen.
                if(studylist.getList().get(i).getContentType().equals("1")){
                    Intent intent = new Intent(mContexts,Learning_WebView_Activity.class);
                    intent.putExtra("iurl",studylist.getList().get(i).getUrl());
                    intent.putExtra("type",type);
                    mContexts.startActivity(intent);

                }else if(studylist.getList().get(i).getContentType().equals("2")){
                    Intent intent = new Intent(mContexts,Learn_WebView_Content_Activity.class);
                    intent.putExtra("content",JSON.toJSONString(studylist.getList().get(i)));
                    mContexts.startActivity(intent);

                }else{
                    // 网络视频播放链接
                    Intent intent = new Intent(mContexts, Video_All_activity.class);
                    intent.putExtra("url", studylist.getList().get(i).getCoverMp4Url());
                    intent.putExtra("title", "学习视频");
                    mContexts.startActivity(intent);
                }
            }



        }
    }


    /**
     * Builds the rows from studylist. getItem and getItemId return fixed values, and onItemClick
     * reads studylist itself instead.
     */
    private class StudyAdapter extends BaseAdapter {

        // 声明动态引用书籍，视频学习布局
        private View mView;
        /**
         * This field and the row views below are overwritten on each getView call and hold only
         * the last row built.
         */
        private View commonView;
        private TextView timebefore;
        private TextView title;

        private TextView studyStatus;

        @Override
        public int getCount() {
            // ListView的条数
            return studylist.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // 这个方法返回一个View对象，作为一个条目展现给用户
        // 每一个条目实际上是由一个View对象进行现实
        // 当有多少条数据的时候，系统就会调用多少次getview方法，
        // getview 可以将每一个条目的view对象返回给系统，
        // 系统会显示多个view对象
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A new row view is inflated on every call and convertView is never reused. "theme"
            // selects the theme layout; any other type uses the common layout.
            if(type.equals("theme")){
                mView = layoutInflaters.inflate(R.layout.learn_theme_list_items, null);
                title = (TextView) mView.findViewById(R.id.learn_theme_list_items_title);
                studyStatus = (TextView) mView.findViewById(R.id.learn_theme_list_items_status);
                utils.out(TAG,studylist.getList().get(position).getIsStudy());
                // An isStudy value of 1 shows the studied label in defaultColor. Items with
                // children then hide the status text altogether.
                if(studylist.getList().get(position).getIsStudy()==1){
                    studyStatus.setText("已学习");
                    studyStatus.setTextColor(mContexts.getResources().getColor(R.color.defaultColor));
                }
                if(studylist.getList().get(position).getHaveChild()){
                    studyStatus.setVisibility(View.GONE);
                }
                title.setText(studylist.getList().get(position).getTitle());

                ImageView itemimg = (ImageView) mView.findViewById(R.id.learn_theme_list_items_img);
                // The image URL is the application's image base plus the item's icon path.
                // defaultbg is shown while the image loads and when it fails.
                Picasso.with(mContexts).load(app.getImgurl() + studylist.getList().get(position).getIcon())
                        .placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(itemimg);
                convertView = mView;

            }else{

                commonView = layoutInflaters.inflate(R.layout.common_type1_lv_layout, null);
                // textview 时间，标题
                TextView lv_common_count = (TextView) commonView.findViewById(R.id.type1_lv_count);
                // The count text is not used in this list, so it is hidden.
                lv_common_count.setVisibility(View.GONE);
                timebefore = (TextView) commonView.findViewById(R.id.type1_lv_timebefore);
                title = (TextView) commonView.findViewById(R.id.type1_lv_title);
                // createDate is formatted by FormatDateTime using its "dot" mode.
                timebefore.setText(formatDateTime.stringToDate(studylist.getList().get(position).getCreateDate(), "dot"));
                title.setText(studylist.getList().get(position).getTitle());
                ImageView itemimg = (ImageView) commonView.findViewById(R.id.type1_lv_img_1);
                Picasso.with(mContexts).load(app.getImgurl() + studylist.getList().get(position).getIcon())
                        .placeholder(R.drawable.article_load).error(R.drawable.article_load).fit().into(itemimg);

                convertView = commonView;

            }




            return convertView;
        }


    }

}
