/*
 * Shows a searchable contact list in which each change to the search text sends a GET request by
 * name, and the JSON reply replaces the rows shown through the inner adapter. The search header is
 * inflated in code and inserted at the top of the list container. A "nothing found" footer is
 * added when a reply has no entries or reports failure. The query field holds the newest text so
 * that replies for older texts are ignored. Tapping a row opens a user page with that contact as
 * JSON, while the pull gestures only finish at once.
 */
package com.mideza.www.client.activity.Users;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Manage.ManageUserActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.DepartmentListDbs;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 全部通讯录搜索页面
 */

public class TongXunLuSelectActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.pullToRefreshLayout_common)
    PullToRefreshLayout pull;
    @BindView(R.id.common_lv)
    ListView lv;
    @BindView(R.id.common_lv_box)
    LinearLayout common_lv_box;

    private static final String TAG = TongXunLuSelectActivity.class.getSimpleName();
    private MyApplaction app;
    private  ArrayList<DepartmentListDbs.contactList> contactLists;

    private Utils utils ;
    /**
     * Page size read from the application in onCreate.
     */
    private int limit;
    private int pages=1;
    private Boolean ismorepage=true;

    private View footer;
    private StringToObject strToObj;
    /** The latest query; replies to earlier ones are dropped. */
    private String query;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_layout);
        // Must follow setContentView so the annotated views exist before pull is used on the next
        // lines.
        ButterKnife.bind(this);
        app = (MyApplaction) getApplication();
        limit = app.getPagelimit();
        utils=new Utils();

        pull.setOnRefreshListener(this);
        strToObj = new StringToObject();

        System.out.println("当前界面---"+TAG);

        initView();
    }

    /**搜索界面初始化
     *
     */
    private void initView() {
         // Created before any request so the adapter and the size checks always have a list to
         // read.
         contactLists = new ArrayList<>();
        common_lv_box.setBackgroundColor(getResources().getColor(R.color.white));

        // Inflated without a parent and later added as child 0 of common_lv_box, so it sits above
        // the pull layout.
        View headView = getLayoutInflater().inflate(R.layout.common_searchview_layout,null);
        // 回退按钮
        LinearLayout title_back = (LinearLayout) headView.findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索图标按钮
        SearchView searchView = (SearchView) headView.findViewById(R.id.searchView);

        // 数据为空时显示的内容
        footer = getLayoutInflater().inflate(R.layout.no_moredata,null);
        // The footer is inflated once and reused for every search, and each new search removes it
        // first.
        TextView tv = (TextView) footer.findViewById(R.id.user_shoucang_lv_items_title);
        tv.setText("没有找到相关信息");

        try{
            //设置搜索文本监听
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Returning false leaves submit to SearchView's default handling, since
                    // loading is driven by text changes.
                    return false;
                }

                // Every keystroke, clearing the field included, starts a new request.
                @Override
                public boolean onQueryTextChange(String newText) {
                    // 根据输入内容加载数据

                    initdata(newText);
                    return false;
                }
            });
        }catch (Exception e){
            System.out.println(e);
        }
        common_lv_box.addView(headView, 0);
    }

    private void initdata(final String name) {
// 清空footer
        lv.removeFooterView(footer);
        // Set before the request so the callback can compare its own name; typing "a" then "ab"
        // quickly sends two requests, and a late reply for "a" fails the check below.
        query = name;

        // Uri.encode escapes spaces and non-ASCII text for the query string.
        String  url = app.getApi()+"/department/getContactByName?name="+Uri.encode(name);

        utils.out(TAG, url);
        // okhttp网络请求数据
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The name captured by this callback must still match the newest query, or the
                // reply is dropped.
                if (!name.equals(query)) return;
                if ((JSON.parseObject(s).getBoolean("success"))) {
                    JSONArray datas = JSON.parseObject(s).getJSONArray("data");
                    if (datas != null) {
                        // The list is replaced only when data is present; otherwise the previous
                        // list is shown again.
                        if (!datas.toString().equals("")) {
                            contactLists = (ArrayList<DepartmentListDbs.contactList>) JSON.parseArray(datas.toString(), DepartmentListDbs.contactList.class);
                        }
                    }
                    // An empty result shows the footer under an empty adapter.
                    if (contactLists.size()==0){
                        lv.addFooterView(footer);
                    }

                    // A new adapter reads whatever contactLists holds now.
                    lv.setAdapter(new MyAdapter());

                } else {
                    // On a failure reply the list is emptied in place, so old results vanish and
                    // only the footer remains.
                    lv.addFooterView(footer);

                    contactLists.removeAll(contactLists);
                     lv.setAdapter(new MyAdapter());



                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error only shows a toast, and the list keeps its previous rows.
                utils.toast(getApplicationContext(),"数据加载失败");
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // No reload happens, and the gesture just completes.
        pull.refreshFinish(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pull.loadMoreFinish(true);
    }

    /**
     * listview
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contactLists.size();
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on each call rather than reusing the given view.
            View items = getLayoutInflater().inflate(R.layout.manage_txl_user_items_layout,null);

            // 给当前整个布局添加点击事件
            items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(getBaseContext(), ManageUserActivity.class);
                    // The chosen contact goes to the next page as a JSON string under the "user"
                    // key.
                    i.putExtra("user", JSON.toJSONString(contactLists.get(position)));

                    startActivity(i);
                }
            });
            //头像
            ImageView imageView =(ImageView) items.findViewById(R.id.mange_txl_user_items_logo);

            // The image URL is the image base plus the avatar path, and the logout image shows
            // while loading and on error.
            Picasso.with(getBaseContext())
                    .load(app.getImgurl()+contactLists.get(position).getAvatar())
                    .placeholder(R.drawable.user_header_logout)
                    .error(R.drawable.user_header_logout)
                    .fit()
                    .into(imageView);

            TextView user_name_title = (TextView) items.findViewById(R.id.mange_txl_user_items_name);
            TextView user_post = (TextView) items.findViewById(R.id.mange_txl_user_items_post);

            View line = items.findViewById(R.id.mange_txl_item_box_line);
            // The last row's divider is painted white to hide it; with 3 contacts, that is
            // position 2.
            if (position==contactLists.size()-1){
                line.setBackgroundColor(getResources().getColor(R.color.white));
            }

            user_name_title.setText(contactLists.get(position).getName());
            user_post.setText(contactLists.get(position).getPost());


            return items;
        }
    }

}
