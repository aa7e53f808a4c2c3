/*
 * Shows a column's articles grouped by sub-column, as a ListView built from header views.
 * getLayoutInflater inflates the layout and adds one fixed header, then initdata requests the
 * sub-column list for the root column id. initSecondView turns each sub-column into a header
 * section, starts one request per section and fills that section's rows when its response arrives.
 * Pull-to-refresh removes only those section headers and runs initdata again. setCid has to be
 * called before getLayoutInflater, because the first request URL is built from cid at that moment.
 */
package com.mideza.www.client.fragment.CommonTypeView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Learn.Learning_WebView_Activity;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;
import com.mideza.www.client.activity.news.CommonNewsActivity;
import com.mideza.www.client.activity.news.ImageViewActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.demoActivity;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.ArticlesDb;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.SubColumnInfo;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 栏目样式的数据展示：按子栏目分组
 * 每个子栏目显示最多三篇文章，点击标题栏可查看全部
 */
public class TypeView3 extends Activity implements PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {
    /**
     * Context passed into getLayoutInflater; every intent, toast and Picasso load in this class
     * goes through it rather than through the Activity itself.
     */
    private Context mContexts;
    private ListView lv_common_tp2;
    private style3Adapter style3TitleAdapter;
    private ListView lv_common_tp2_header;
    private LayoutInflater layoutInflaters;
    private View view;

    private View header;
    private PullToRefreshLayout mRefreshLayout;
    private int limit = 10;
    private int pages = 1;
    private boolean ismorepage = true;
    private MyApplaction app;
    private PrintString outPut;
    private FormatDateTime formatDateTime;
    /**
     * Root column id sent as rootColumnId in the first request; if it is still unset, string
     * concatenation puts the text "null" into the URL.
     */
    private String cid;
    /**
     * Replaced on every successful initdata; index i in this list is the sub-column behind section
     * i and behind adapter position i.
     */
    private ArrayList<SubColumnInfo> subColumnInfos;
    /**
     * Holds exactly the section views added by initSecondView, so onRefresh can remove them while
     * leaving the fixed header from common_type3_header_layout in place.
     */
    private ArrayList<View> headerviewlist;
    private StringToObject strToObj;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Assigns every field the callbacks later read (context, app, inflater, list, converter)
     * before initdata starts the first request. The root view is returned at once; sections appear
     * only after the network responses arrive on later callbacks.
     */
    public View getLayoutInflater(Context mContexts,LayoutInflater layoutInflaters,ViewGroup container) {
        outPut = new PrintString();
        this.mContexts = mContexts;
        this.formatDateTime = new FormatDateTime();
        this.app = (MyApplaction) mContexts.getApplicationContext();
        this.layoutInflaters = layoutInflaters;
        this.view = this.layoutInflaters .inflate(R.layout.common_type2_layout,container,false);
        this.mRefreshLayout = (PullToRefreshLayout) this.view.findViewById(R.id.pullToRefreshLayout);
        this.mRefreshLayout.setOnRefreshListener(this);
        this.lv_common_tp2 = (ListView) this.view.findViewById(R.id.lv_common_tp2);
        this.lv_common_tp2.setOnItemClickListener(this);
        this.strToObj = new StringToObject();
        //listview添加头部
        View headerView = this.layoutInflaters.inflate(R.layout.common_type3_header_layout,null);
        // The fixed header is added before any section, so the sections are appended below it, and
        // refresh never removes it because it is not in headerviewlist.
        this.lv_common_tp2.addHeaderView(headerView);
        // Created before initdata so that style3Adapter.getCount has a list to read as soon as the
        // adapter is attached.
        nullobj = new ArrayList<Object>();
        initdata(false);
        return this.view;
    }

    private ArrayList<Object> nullobj;
    /**
     * Requests currentPage 1 with pageSize 0 under rootColumnId cid and reads the sub-column list
     * from the response's data object; the articles themselves come from the per-section requests
     * in initSecondView.
     */
    private void initdata(Boolean isReFresh) {
        String url = app.getApi()+"/cms/article/list" +
                "?pageSize="+0+"&currentPage="+1+"&rootColumnId="+cid;
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject dataall= JSON.parseObject(s).getJSONObject("data");
                // A response without a data object, or whose data prints as empty text, ends here
                // with the parse-failure toast and builds no sections.
                if(dataall!=null&& !dataall.toString().equals("")){
                    JSONObject pageObj = dataall.getJSONObject("page");
                    JSONArray listObj = dataall.getJSONArray("subColumnInfoList");
                    // Starts from an empty list, so when subColumnInfoList is absent
                    // initSecondView loops zero times and no sections are added.
                    subColumnInfos = new ArrayList<SubColumnInfo>();
                    if(listObj!=null&&!pageObj.toString().equals("")){
                        subColumnInfos = (ArrayList<SubColumnInfo>) JSON.parseArray(listObj.toString(), SubColumnInfo.class);
                    }
                    // A new adapter is attached on every successful load, replacing the one from
                    // the previous load.
                    style3TitleAdapter = new style3Adapter();
                    lv_common_tp2.setAdapter(style3TitleAdapter);

                    // Runs only after subColumnInfos is assigned, because the loop and the
                    // title-bar listeners index into it.
                    initSecondView();
                }else {
                    myToast("数据解析失败");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                myToast("数据加载失败");
            }
        });
    }

    /**
     * 最新文章view,图片，线条，文字，文字内容
     * 点击事件
     * 数据填充
     */

    private void initSecondView() {
        // A fresh list per load; the views in the old list were already detached from the ListView
        // in onRefresh before initdata ran.
        headerviewlist = null;
        headerviewlist = new ArrayList<View>();


        // Each sub-column gets one section, appended as a header right away, so sections follow
        // the order of subColumnInfos even though their article requests finish in any order.
        // Example: three sub-columns give three headers below the fixed header and three parallel
        // requests.
        for (int i = 0; i < subColumnInfos.size(); i++) {
            View viewSecond = layoutInflaters.inflate(R.layout.common_type3_items_second_layout,null);
            //查找控件
            TextView titleView = (TextView) viewSecond.findViewById(R.id.type3_title);
            TextView title_counts = (TextView) viewSecond.findViewById(R.id.type3_title_count);
            final LinearLayout linearLayout = (LinearLayout) viewSecond.findViewById(R.id.common_type3_ll);
            //设置控件值
            titleView.setText(subColumnInfos.get(i).getName());
            RelativeLayout relativeLayouts = (RelativeLayout) viewSecond.findViewById(R.id.type3_title_bar);
            // Copies the loop index into a final local so the anonymous listener can use it; the
            // sub-column is looked up in subColumnInfos when the bar is clicked, not when it is
            // built.
            final int finalJ = i;
            relativeLayouts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a section's title bar opens the full article list for that
                    // sub-column, passing its id, its name and the fixed type "gzzn".
                    Intent intent = new Intent(mContexts,CommonNewsActivity.class);
                    intent.putExtra("cid",subColumnInfos.get(finalJ).getId());
                    intent.putExtra("name",subColumnInfos.get(finalJ).getName());//name
                    intent.putExtra("type", "gzzn");
                    mContexts.startActivity(intent);
                }
            });


            //网络获取子栏目文章

            OkHttpUtils.get(app.getApi() + "/cms/article/list?pageSize="+3+"&currentPage="+1+"&columnId="+subColumnInfos.get(i).getId()).execute(new StringCallback() {
                @Override
                public void onSuccess(final String s, Call call, Response response) {
                    final ArticlesDb data = strToObj.Articlelist(s);
                    //显示文章总数
                    title_counts.setText("全部("+data.getTotalCount()+")");
                    // Each returned article is inflated as its own row and appended to this
                    // section's LinearLayout, in the order of the response list.
                    for (int j = 0; j < data.getList().size(); j++) {
                        View lvSecondView = layoutInflaters.inflate(R.layout.common_type3_items_lv_layout,null);
                        //查找控件
                        ImageView img = (ImageView) lvSecondView.findViewById(R.id.type3_items_img);
                        View vvline = lvSecondView.findViewById(R.id.type3_items_line);
                        //设置值
                        //批量加载图片
                        Picasso.with(mContexts).load(R.drawable.gzzl_left_img).
                                placeholder(R.drawable.defaultbg).//设置占位图
                                error(R.drawable.defaultbg).//设置错误占位图
                                fit().into(img);
                        TextView title_content = (TextView) lvSecondView.findViewById(R.id.type3_items_title);
                        TextView date = (TextView) lvSecondView.findViewById(R.id.type3_items_date);
                        title_content.setText(data.getList().get(j).getTitle());
                        // The creation date is converted by FormatDateTime using its "dot" style
                        // before display.
                        date.setText(formatDateTime.stringToDate(data.getList().get(j).getCreateDate(),"dot"));

                        //点击事件

                        final int finalK = j;
                        lvSecondView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //如果有外链就打开网页，否则根据类型打开详情；
                                final String href = data.getList().get(finalK).getHref();
                                //判断是否有外链
                                if (href != null && !href.toString().equals("")) {
                                    //外链打开web
                                    Intent intent = new Intent(mContexts, Learning_WebView_Activity.class);
                                    intent.putExtra("iurl",href.toString());
                                    intent.putExtra("webname","新闻详情");
                                    mContexts.startActivity(intent);
                                }else {
                                    //根据类型打开不同的界面
                                    switch (data.getList().get(finalK).getType()){
                                        case 0:
                                            //图文模式
                                            Intent intent = new Intent(mContexts, ArticleDetailsActivity.class);
                                            intent.putExtra("cid",data.getList().get(finalK).getId());
                                            mContexts.startActivity(intent);
                                            break;
                                        case 1:

                                            Intent intent1 = new Intent(mContexts, ImageViewActivity.class);
                                            intent1.putExtra("cid",data.getList().get(finalK).getId());
                                            mContexts.startActivity(intent1);
                                            break;
                                        case 2:

                                            Intent intent3 = new Intent(mContexts, ArticleDetailsActivity.class);
                                            intent3.putExtra("cid",data.getList().get(finalK).getId());
                                            intent3.putExtra("type","video");
                                            mContexts.startActivity(intent3);
                                            break;
                                        default:
                                            myToast("未知文章..");
                                            break;
                                    }

                                }
                            }
                        });
                        linearLayout.addView(lvSecondView);


                    }


                }

                @Override
                public void onError(Call call, Response response, Exception e) {

                }

            });
            // Recorded here so onRefresh can remove this exact view later.
            headerviewlist.add(viewSecond);
            lv_common_tp2.addHeaderView(viewSecond);
        }

    }


    /**
     * 吐司
     */
    private void myToast(String str) {
        Toast.makeText(mContexts, str, Toast.LENGTH_SHORT).show();
    }


    /**
     * After a 500 ms delay, removes the section headers and reloads. refreshFinish is called right
     * after initdata returns, so the spinner stops before the new responses arrive.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作

        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //移除头部，在刷新
                if (headerviewlist != null) {
                    // Removing by the stored references leaves the fixed header attached; the new
                    // sections are then appended beneath it by initSecondView.
                    for (int i = 0; i < headerviewlist.size(); i++) {
                        lv_common_tp2.removeHeaderView(headerviewlist.get(i));
                    }
                }
                initdata(true);
                // 千万别忘了告诉控件刷新完毕了哦！
                mRefreshLayout.refreshFinish(true);
            }
        }, 500);
    }

    /**
     * Does no paging; it only tells the layout that loading is done, after 100 ms.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 千万别忘了告诉控件加载完毕了哦！
                mRefreshLayout.loadMoreFinish(true);
            }
        }, 100);


    }

    /**
     * Any ListView row click opens demoActivity, whatever the position; taps on section rows and
     * title bars are handled by their own listeners instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itempostion, long id) {
        //条目点击事件

        Intent intent = new Intent(mContexts, demoActivity.class);
        mContexts.startActivity(intent);
    }

    /**
     * 显示样式3 的数据
     */
    private class style3Adapter extends BaseAdapter implements View.OnClickListener{

        private ArticlesDb data  ;



        @Override
        public void onClick(View view) {
        }

        @Override
        public int getCount() {
            // The row count is the size of nullobj, not of subColumnInfos.
            return nullobj.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            // A new row is inflated on each call, and each call starts its own article request for
            // that position.
            View itemsall = layoutInflaters.inflate(R.layout.common_type3_items_layout,null);
            //初始化图标设置；布局点击事件
            ImageView right_img  = (ImageView) itemsall.findViewById(R.id.type3_title_right_img);


            RelativeLayout relativeLayouts = (RelativeLayout) itemsall.findViewById(R.id.type3_title_bar);
            relativeLayouts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContexts,CommonNewsActivity.class);
                    // position is read from subColumnInfos when the bar is clicked, giving the
                    // same id, name and "gzzn" extras as the section title bars.
                    intent.putExtra("cid",subColumnInfos.get(position).getId());
                    intent.putExtra("name",subColumnInfos.get(position).getName());//name
                    intent.putExtra("type", "gzzn");
                    mContexts.startActivity(intent);
                }
            });
            //标题显示；全部（count）
            TextView titleView = (TextView) itemsall.findViewById(R.id.type3_title);
            TextView title_count = (TextView) itemsall.findViewById(R.id.type3_title_count);
            titleView.setText(subColumnInfos.get(position).getName());

            Picasso.with(mContexts).load(R.drawable.rightarrow).
                    placeholder(R.drawable.defaultbg).//设置占位图
                    error(R.drawable.defaultbg).//设置错误占位图
                    fit().into(right_img);
            //设置垂直listview 显示
            final ListView lv_items = (ListView)itemsall.findViewById(R.id.type3_lv);
            //请求网络数据
            OkHttpUtils.get(app.getApi() + "/cms/article/list?pageSize="+3+"&" +
                    "currentPage="+1+"&columnId="+subColumnInfos.get(position).getId()).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    StringToObject stringToObject = new StringToObject();
                    // Overwritten by whichever request returns last; each nested adapter gets its
                    // own list from its own response, so rows do not depend on this field.
                    data = stringToObject.Articlelist(s);
                    //显示全部条数；
                    title_count.setText("全部("+data.getTotalCount()+")");
                    // The nested list is filled only after the response arrives, so the block
                    // shows its title first and its articles a moment later.
                    top3Adapter tp3Adapters = new top3Adapter(data.getList());
                    lv_items.setAdapter(tp3Adapters);
                }


                @Override
                public void onError(Call call, Response response, Exception e) {

                }
            });

            return itemsall;
        }
    }

    /**
     * 适配器，需要数据源ArrayList<Articles> articles
     * 必须在初始化数据后添加到控件上，listview.setAdapter(适配器);
     *
     * 点击事件；判断是否外链；true（处理事件；false；根据类型分发）
     */
    private class top3Adapter extends BaseAdapter {
        private ArrayList<Articles> data;
        public top3Adapter(ArrayList<Articles> data){
            this.data = data;
        }
        @Override
        public int getCount() {
            // The row count is taken directly from the list passed to the constructor.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            View lvSecondView = layoutInflaters.inflate(R.layout.common_type3_items_lv_layout,null);
            //查找控件
            ImageView img = (ImageView) lvSecondView.findViewById(R.id.type3_items_img);
            View vvline = lvSecondView.findViewById(R.id.type3_items_line);
            //设置值
            //批量加载图片
            Picasso.with(mContexts).load(R.drawable.gzzl_left_img).
                    placeholder(R.drawable.defaultbg).//设置占位图
                    error(R.drawable.defaultbg).//设置错误占位图
                    fit().into(img);
            TextView title_content = (TextView) lvSecondView.findViewById(R.id.type3_items_title);
            TextView date = (TextView) lvSecondView.findViewById(R.id.type3_items_date);
            title_content.setText(data.get(position).getTitle());
            // Uses the same FormatDateTime "dot" conversion as the header-section rows.
            date.setText(formatDateTime.stringToDate(data.get(position).getCreateDate(),"dot"));

            //点击事件
                lvSecondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //如果有外链就打开网页，否则根据类型打开详情；
                    final String href = data.get(position).getHref();
                    //判断是否有外链
                    if (href != null && !href.toString().equals("")) {
                        //外链打开web
                        Intent intent = new Intent(mContexts, Learning_WebView_Activity.class);
                        intent.putExtra("iurl",href.toString());
                        intent.putExtra("webname","新闻详情");
                        mContexts.startActivity(intent);
                    }else {
                        //根据类型打开不同的界面
                        switch (data.get(position).getType()){
                            case 0:
                                //图文模式
                                Intent intent = new Intent(mContexts, ArticleDetailsActivity.class);
                                intent.putExtra("cid",data.get(position).getId());
                                mContexts.startActivity(intent);
                                break;
                            case 1:

                                Intent intent1 = new Intent(mContexts, ImageViewActivity.class);
                                intent1.putExtra("cid",data.get(position).getId());
                                mContexts.startActivity(intent1);
                                break;
                            case 2:

                                Intent intent3 = new Intent(mContexts, ArticleDetailsActivity.class);
                                intent3.putExtra("cid",data.get(position).getId());
                                intent3.putExtra("type","video");
                                mContexts.startActivity(intent3);
                                break;
                            default:
                                myToast("未知文章..");
                                break;
                        }

                    }
                }
            });
            //去除最后一条底部线条；
            if (position == 2) {
                vvline.setVisibility(View.GONE);
            }
            return lvSecondView;
        }
    }
}
