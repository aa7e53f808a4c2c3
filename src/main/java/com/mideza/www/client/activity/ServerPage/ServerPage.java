/*
 * Builds a grid of links that a caller embeds in its own screen. getLayoutInflater inflates a
 * pull-to-refresh GridView and fetches Url once, with no paging parameters. On success the "list"
 * array inside "data" is parsed into Links and shown by Myadapter: each cell has a title and an
 * icon that Picasso loads from the app's image base URL. Tapping a cell opens WebView_All_Activity
 * when its href is non-empty and shows a toast otherwise. Pull-to-refresh and load-more only close
 * their indicators after 500 ms and do not fetch again.
 */
package com.mideza.www.client.activity.ServerPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.mideza.www.client.activity.WebView_All_Activity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.BeanGl.ServerObject;
import com.mideza.www.client.utils.ExeRegex;
import com.mideza.www.client.utils.FormatDateTime;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Links;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.Studys;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ServerPage extends Activity implements PullToRefreshLayout.OnRefreshListener {

    private MyApplaction app;
    private LayoutInflater layoutInflaters;
    private Context mContexts;
    private Utils utils;
    private PullToRefreshLayout mRefreshLayout;
    private View view;
    private GridView lv_tp1;
    private int pages = 1;
    private ArrayList<ServerObject> studylist;
    private boolean ismorepage = true;
    private String Url;
    private String cid,type;
    private int limit;
    private StringToObject toObj;
    private ArrayList<Studys> articles;
    private FormatDateTime formatDateTime;
    private ExeRegex exeRegex;
    private List<Links> linklist;
    private String TAG = "ServerPage.clss";
    private View footer;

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
     * setUrl must be called first, since this method triggers the single load from Url. It sets up
     * the helpers and views, registers the refresh listener and returns the inflated root for the
     * caller to attach.
     */
    public View getLayoutInflater(Context context , LayoutInflater layoutInflater){
        mContexts = context;
        app = (MyApplaction) mContexts.getApplicationContext();
        layoutInflaters=layoutInflater;
        utils = new Utils();
        limit = app.getPagelimit();
        toObj = new StringToObject();
        exeRegex = new ExeRegex();
        view = layoutInflaters.inflate(R.layout.common_gridview_layout, null);
        mRefreshLayout = ((PullToRefreshLayout)view.findViewById(R.id.pullToRefreshLayout_common));
        mRefreshLayout.setOnRefreshListener(this);
        lv_tp1 = ((GridView) view.findViewById(R.id.common_gv));
        formatDateTime = new FormatDateTime();
        initdata(true);
        return view;
    }

    private void initNoMoreData() {
        footer = LayoutInflater.from(mContexts).inflate(R.layout.no_moredata, null);
    }

    /**
     * Sends one GET to Url exactly as set. A response is used only when "success" is true and
     * "data" is a non-empty object.
     */
    private void initdata(Boolean b) {
        System.out.println(Url);
        OkHttpUtils.get(Url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = JSON.parseObject(s);
                JSONObject list = object.getJSONObject("data");
                // If any check fails, only a toast is shown and the grid keeps its previous
                // contents.
                if (!object.getBoolean("success") || list == null || list.toString().equals("")) {
                    Toast.makeText(mContexts, "数据加载失败", Toast.LENGTH_SHORT).show();
                }else{
                    JSONArray linkList = list.getJSONArray("list");
                    // When "data" holds no "list" array, nothing changes on screen.
                    if (linkList == null || linkList.toString().equals("")) {
                    } else {
                        // linklist is replaced as a whole and a new adapter is set, so the grid
                        // shows exactly this response; both indicators are then closed.
                        linklist = JSON.parseArray(linkList.toString(), Links.class);
                        Myadapter myadapter = new Myadapter();
                        lv_tp1.setAdapter(myadapter);
                        mRefreshLayout.loadMoreFinish(true);
                        mRefreshLayout.refreshFinish(true);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                utils.toast(mContexts, "数据加载失败");
            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.refreshFinish(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.loadMoreFinish(true);
            }
        }, 500);
    }


    /**
     * Reads linklist by index; getItem returns null and getItemId returns 0, so cells reach their
     * data only through linklist.
     */
    private class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return linklist.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View vv = LayoutInflater.from(mContexts).inflate(R.layout.user_link_items_layout, null);
            TextView txt = (TextView) vv.findViewById(R.id.user_link_items_name);
            ImageView img  = (ImageView) vv.findViewById(R.id.user_link_items_img);
            txt.setText(linklist.get(i).getTitle());
            // The image URL is app.getImgurl() joined directly with the item's icon path.
            // defaultbg is shown if loading fails, and fit scales the image to the ImageView's
            // size.
            Picasso.with(app.getBaseContext())
                    .load(app.getImgurl() + linklist.get(i).getIcon())
                    .error(R.drawable.defaultbg)
                    .fit()
                    .into(img);
            vv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null href or an empty-string href counts as no link and shows a toast.
                    // Otherwise the web view receives the href as "url" and the item title as
                    // "title".
                    if(!(linklist.get(i).getHref()==null || linklist.get(i).getHref().toString().equals(""))){
                        Intent intent = new Intent(mContexts,WebView_All_Activity.class);
                        intent.putExtra("url",linklist.get(i).getHref());
                        intent.putExtra("title",linklist.get(i).getTitle());
                        mContexts.startActivity(intent);
                    }else{
                        Toast.makeText(mContexts,"无可用链接",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return vv;
        }
    }

}
