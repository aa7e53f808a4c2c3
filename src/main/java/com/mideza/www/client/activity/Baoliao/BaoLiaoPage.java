/*
 * Shows a paged, pull-to-refresh list of entries, each with a user avatar, name, date, text,
 * handling-state icon and up to three pictures, all fetched over HTTP. The caller sets Url, which
 * must already hold a query string, and then calls getLayoutInflater. That call inflates the
 * layout, wires the listeners and starts the first load. initdata asks for one page at a time. On
 * a refresh it replaces studylist and the adapter, and on a load-more it appends rows to
 * studylist. The pages, ismorepage and footer fields carry paging state between calls, and tapping
 * a row opens the details screen with that entry as JSON.
 */
package com.mideza.www.client.activity.Baoliao;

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
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Interactive.XinFangDetailsActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.PicList;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.Studys;
import com.mideza.www.client.utils.bean.XinFang;
import com.mideza.www.client.utils.bean.XinFangDb;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class BaoLiaoPage extends Activity implements PullToRefreshLayout.OnRefreshListener
        , AdapterView.OnItemClickListener {

    /**
     * Url must be set through setUrl before getLayoutInflater runs, because the first request is
     * built from it right away.
     */
    private String Url,TAG="BaoLiaoPage.clss", cid, type;
    private MyApplaction app;
    private View view, footer;
    private PullToRefreshLayout mRefreshLayout;
    private Utils utils;
    private ListView lv_tp1;
    /**
     * limit is the page size taken from the application, and pages is the number of the next page
     * to request, starting at 1.
     */
    private int limit, pages = 1;
    /**
     * Set to true only when the latest page came back full; onLoadMore reads it to decide whether
     * to fetch again.
     */
    private boolean ismorepage = false;
    /**
     * Holds every row loaded so far; StudyAdapter reads it directly by position.
     */
    private XinFangDb studylist;
    private Context mContexts;
    private StudyAdapter studyAdapter;
    private StringToObject toObj;
    private ArrayList<Studys> articles;
    private FormatDateTime formatDateTime;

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
     * Sets up the shared fields and views, starts the first load and returns the inflated view for
     * the caller to host. It must run before any refresh or load-more, since those use the fields
     * set here.
     */
    public View getLayoutInflater(Context mContexts) {
        this.mContexts = mContexts;
        app = (MyApplaction) this.mContexts.getApplicationContext();
        utils = new Utils();
        limit = app.getPagelimit();
        toObj = new StringToObject();
        view = LayoutInflater.from(mContexts).inflate(R.layout.common_listview_layout, null);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
        lv_tp1 = (ListView) view.findViewById(R.id.common_lv);
        formatDateTime = new FormatDateTime();
        lv_tp1.setOnItemClickListener(this);
        // The first load is treated as a refresh, with pages still at 1.
        initdata(true);
        return view;
    }

    /**
     * Inflates a new footer each time and keeps it in the footer field, so the next successful
     * response can remove it.
     */
    private void initNoMoreData() {
        footer = LayoutInflater.from(mContexts).inflate(R.layout.no_moredata, null);
        lv_tp1.addFooterView(footer);
    }

    private void initdata(final Boolean isRefresh) {
        // E.g. limit 10 on page 2 gives Url + "&pageSize=10&currentPage=2", so Url must already
        // hold a query string.
        String URL = Url + "&pageSize=" + limit + "&currentPage=" + pages;
        utils.out(TAG, URL);
        OkHttpUtils.get(URL).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Empty bodies and failure replies toast and finish the refresh or load-more
                // indicator.
                if (s == null || s.equals("") || !JSON.parseObject(s).getBooleanValue("success")) {
                    utils.toast(mContexts, "数据加载失败");
                    if (isRefresh) {
                        mRefreshLayout.refreshFinish(false);
                    } else {
                        mRefreshLayout.loadMoreFinish(false);
                    }
                } else {
                    // Removing the old footer first means at most one footer is present, and only
                    // when the newest page is short.
                    lv_tp1.removeFooterView(footer);
                    if (isRefresh) {
                        studylist = toObj.Xinfang(s);
                        // With limit 10, a page of 10 rows sets ismorepage and moves pages from 1
                        // to 2; a page of 7 rows adds the footer and leaves pages as it is.
                        if (studylist.getList().size() < limit) {
                            ismorepage = false;
                            initNoMoreData();
                        } else {
                            ismorepage = true;
                            pages++;
                        }
                        // A new adapter on every refresh makes the list show the replaced
                        // studylist from the top.
                        studyAdapter = new StudyAdapter();
                        lv_tp1.setAdapter(studyAdapter);
                        mRefreshLayout.refreshFinish(true);
                    } else {
                        // Appending needs studylist and studyAdapter from an earlier successful
                        // refresh, because this branch only adds to them.
                        XinFangDb morePage = toObj.Xinfang(s);
                        if (morePage.getList().size() < limit) {
                            ismorepage = false;
                            initNoMoreData();
                        } else {
                            ismorepage = true;
                            pages++;
                        }
                        for (int i = 0; i < morePage.getList().size(); i++)
                            studylist.getList().add(morePage.getList().get(i));
                        studyAdapter.notifyDataSetChanged();
                        mRefreshLayout.loadMoreFinish(true);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                utils.toast(mContexts, "数据加载失败");
                if (isRefresh) {
                    mRefreshLayout.refreshFinish(false);
                } else {
                    mRefreshLayout.loadMoreFinish(false);
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // After a 500 ms delay, pages is reset to 1 inside the runnable, so a refresh always asks
        // for the first page again.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages = 1;
                initdata(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the last page was short, no request is sent; the load-more is finished as
                // successful with a toast.
                if (!ismorepage) {
                    utils.toast(mContexts, "已显示全部信息");
                    mRefreshLayout.loadMoreFinish(true);
                } else {
                    initdata(false);
                }
            }
        }, 500);

    }

    /**
     * Left empty; taps are handled by the click listener that getView sets on each row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Builds rows straight from studylist by position, so getCount follows that list as it grows
     * or is replaced.
     */
    private class StudyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so every field and visibility below is set from
            // scratch.
            View view= LayoutInflater.from(mContexts).inflate(R.layout.baoliao_item_text, null);
            ImageView imageview_user=(ImageView)view.findViewById(R.id.imageview_user);
            TextView textview_name=(TextView)view.findViewById(R.id.textview_name);
            TextView textview_name_des=(TextView)view.findViewById(R.id.textview_name_des);
            TextView textview_des=(TextView)view.findViewById(R.id.textview_des);
            ImageView imageview_state=(ImageView)view.findViewById(R.id.imageview_state);
            ImageView img_1=(ImageView)view.findViewById(R.id.img_1);
            ImageView img_2=(ImageView)view.findViewById(R.id.img_2);
            ImageView img_3=(ImageView)view.findViewById(R.id.img_3);
            // The avatar loads from the image host, with the logo as placeholder and error image.
            Picasso.with(mContexts).load(app.getImgurl() + studylist.getList().get(position).getUsers().getAvatar()).placeholder(R.drawable.user_main_user_logo)
                    .error(R.drawable.user_main_user_logo).fit().into(imageview_user);
            textview_name.setText(studylist.getList().get(position).getUsers().getName());
            textview_name_des.setText(Utils.timeformat(studylist.getList().get(position).
                    getCreateDate(),"dot"));
            textview_des.setText(studylist.getList().get(position).getContent());
            // All three picture slots start hidden, and the loop shows only the ones it fills.
            img_1.setVisibility(View.GONE);
            img_2.setVisibility(View.GONE);
            img_3.setVisibility(View.GONE);
            // Only an auditFlag of exactly "1" picks the first icon; any other value picks the
            // second.
            if(studylist.getList().get(position).getAuditFlag().equals("1")){
                //已处理
                imageview_state.setBackgroundResource(R.mipmap.icon_ycl);
            }else {
                //未处理
                imageview_state.setBackgroundResource(R.mipmap.icon_wcl);
            }
            // Goes through at most the first three pictures and stops at the end of the list. A
            // non-image entry keeps its slot index but loads nothing, so types image, video, image
            // show img_1 and img_3 and leave img_2 hidden.
            for(int i=0;i<3;i++){
                if(studylist.getList().get(position).getPicList().size()>0&&
                        studylist.getList().get(position).getPicList().size()>=i+1){
                    if(studylist.getList().get(position).getPicList().get(i).getType()
                            .trim().trim().equals("image")){
                        if(i==0){
                            Picasso.with(mContexts).load(app.getImgurl() + studylist.getList().get(position).getPicList().get(i).
                                    getImageUrl()).error(R.mipmap.error_imgload).fit().into(img_1);
                            img_1.setVisibility(View.VISIBLE);
                        }
                        if(i==1){
                            Picasso.with(mContexts).load(app.getImgurl() + studylist.getList().get(position).getPicList().get(i).
                                    getImageUrl()).error(R.mipmap.error_imgload).fit().into(img_2);
                            img_2.setVisibility(View.VISIBLE);
                        }
                        if(i==2){
                            Picasso.with(mContexts).load(app.getImgurl() + studylist.getList().get(position).getPicList().get(i).
                                    getImageUrl()).error(R.mipmap.error_imgload).fit().into(img_3);
                            img_3.setVisibility(View.VISIBLE);
                        }
                        continue;
                    }
                    continue;
                }
                break;
            }
            // The whole entry is passed to the details screen as a JSON string under the "content"
            // extra.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContexts, XinFangDetailsActivity.class);
                    intent.putExtra("content",JSON.toJSONString(studylist.getList().get(position)));
                    mContexts.startActivity(intent);
                }
            });
            return view;
        }
    }

}
