/*
 * Searches articles by title as the user types and lists the matching titles in a pull-to-refresh
 * list. initView puts a search bar above the list. Each text change resets paging and calls
 * initdata, which asks the app's API for one page and then either replaces the list or, for a
 * load-more, appends to it. The fields pages, ismorepage, title and articlelist are shared by the
 * search listener, the pull callbacks and the adapter. initdata must fill articlelist before the
 * adapter is set.
 */
package com.mideza.www.client.activity.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.ArticlesDb;
import com.mideza.www.client.utils.bean.StringToObject;

import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Response;

//模糊查找新闻类
public class NewsSelectActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener{
    /**
     * ButterKnife.bind in onCreate fills these three views by id through the generated binding
     * class, so they must not be private.
     */
    @BindView(R.id.pullToRefreshLayout_common)
    PullToRefreshLayout pull;
    @BindView(R.id.common_lv)
    ListView lv;
    @BindView(R.id.common_lv_box)
    LinearLayout common_lv_box;


    private static final String TAG = "NewsSelectActivity";
    private MyAdapter lvadpter;
    /**
     * Page number sent as currentPage. A new search or a refresh resets it to 1, and each reply
     * moves it forward.
     */
    private int pages = 1;
    /**
     * The flag means more pages may follow when true; it starts false, so a pull-up before the
     * first search loads nothing. Only a load-more response is appended to the list.
     */
    private Boolean ismorepage = false;
    private ArticlesDb articlelist;
    /**
     * Page size read from the application in onCreate. It is sent as pageSize and compared with
     * each reply's row count to decide whether more pages exist.
     */
    private int limit;
    private MyApplaction app;
    private Utils utils;
    private StringToObject strToObj;
    /**
     * Last query text, reused by refresh and load-more so that both repeat the current search.
     */
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_layout);
        // Binding must come before setOnRefreshListener and initView, which use pull and
        // common_lv_box.
        ButterKnife.bind(this);
        app = (MyApplaction) getApplication();
        limit = app.getPagelimit();
        utils = new Utils();
        pull.setOnRefreshListener(this);
        strToObj =new StringToObject();
        System.out.println("当前界面---"+TAG);
        initView();
    }

    /**
     * Builds the search bar from its own layout and wires its back button and query listener. It
     * is inserted at index 0 of the list container so that it sits above the list.
     */
    private void initView() {
        common_lv_box.setBackgroundColor(getResources().getColor(R.color.white));
        final View searchBar = getLayoutInflater().inflate(R.layout.common_searchview_layout, null);
        //取消按钮
        LinearLayout title_back=(LinearLayout) searchBar.findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SearchView sv = (SearchView) searchBar.findViewById(R.id.searchView);
        //文字居中
        try {
            // Looks up the SearchView's inner text field by its platform id name. If the id or
            // view is missing, the exception is caught and printed, and only the padding change is
            // skipped.
            int id = sv.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            //此处 - 是根据id来查找SearchView里面的EditText
            TextView textView = (TextView) sv.findViewById(id);
            //设置字体居中
            textView.setPadding(0, 12, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //取消下划线
        try {
            // Reads the private field mSearchPlate by reflection to clear its background. Any
            // failure is caught, so the search bar still works without this styling.
            Class<?> argClass = sv.getClass();
            // mSearchPlate是fild的name
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(sv);
            mView.setBackgroundColor(Color.TRANSPARENT);//设置为透明
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Every keystroke starts a new first-page search, not only submit. Submit returns true
            // and does nothing more.
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    System.out.println(query);
                    title = query;
                    pages=1;
                    ismorepage=false;
                    initdata(false,false,query);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return true;
                }
            });
        } catch (Exception e) {
            System.out.println(e);
        }

        common_lv_box.addView(searchBar, 0);
    }

    /**
     * Sends a GET for one page of matches using the current pages and limit, with key appended to
     * the URL as given. isLoadMore selects appending to articlelist; otherwise the list is
     * replaced and a new adapter set. isRefresh only adds closing the refresh spinner and a toast.
     * Example: limit 10, pages 3 and key abc give pageSize=10&currentPage=3&title=abc.
     */
    private void initdata(final Boolean isRefresh, final Boolean isLoadMore, String key) {
        String url=app.getApi()+"/cms/article/search?pageSize="+limit+"&currentPage=" + pages +"&title="+key;
        utils.out(TAG,url);
        OkHttpUtils
                .get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply is read as a JSON object with a boolean success field. When it
                        // is false, the shown list is left unchanged.
                        JSONObject jsonObject=  JSON.parseObject(s);
                        if(jsonObject.getBoolean("success")) {
                            //把json字符串转为对象
                            if (isLoadMore == false) {
                                articlelist = strToObj.Articlelist(s);
                                // A page exactly as long as the limit is taken to mean another
                                // page exists. For example, with limit 10 and 10 rows, pages goes
                                // to 2 (this reply is page 1, even after an earlier query's reply).
                                // If the total is an exact multiple of the limit, one extra
                                // empty request happens before loading stops.
                                if (articlelist.getList().size() == limit) {
                                    //返回信息条数等于设定条数，载入下一页数据
                                    pages = 2;
                                    ismorepage=true;
                                }else{
                                    //否则说明已经加载了全部数据，不能再加载了
                                    ismorepage=false;
                                }
                                // A new adapter is made for each first-page reply. It reads
                                // articlelist directly, so it must follow the assignment above.
                                lvadpter = new MyAdapter();
                                lv.setAdapter(lvadpter);
                                if(isRefresh==true) {
                                    pull.refreshFinish(true);
                                    utils.toast(getBaseContext(), "更新成功");
                                }
                            } else {
                                // Rows from a later page are appended in reply order to the list
                                // the adapter already shows, so existing items stay and the list
                                // only grows.
                                ArticlesDb  morelist = strToObj.Articlelist(s);
                                for (int i = 0; i < morelist.getList().size(); i++) {
                                    //把新加载的数据追加到原来的数据集中
                                    articlelist.getList().add(morelist.getList().get(i));
                                }
                                //判断新数据是否跟限制设定的条数一致，一致说明未加载全，需要继续加载
                                if (morelist.getList().size() == limit) {

                                    // Example: with limit 10 and pages 2, a reply of 10 rows makes
                                    // 20 rows in the list and pages 3. A reply of 4 rows makes 14
                                    // and stops loading.
                                    pages++;
                                    ismorepage=true;

                                }  else{
                                    //否则说明已经加载了全部数据，不能再加载了
                                    ismorepage=false;
                                }
                                // The load-more spinner is closed here on success, and as failed
                                // when the reply has no data or the request fails.
                                lvadpter.notifyDataSetChanged();
                                pull.loadMoreFinish(true);
                            }
                        }else{
                            // Shown for any reply whose success flag is false, for first-page and
                            // load-more requests alike.
                            utils.toast(getApplicationContext(),"无数据");
                            if (isLoadMore) pull.loadMoreFinish(false);
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        utils.toast(getApplicationContext(),"数据加载失败");
                        if (isLoadMore) pull.loadMoreFinish(false);
                    }
                });
    }

    /**
     * Waits 500 ms, then reruns the current search from page 1 with isRefresh set. The spinner is
     * closed right away below and again when the reply arrives.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages=1;//刷新后页数变为初始化状态
                ismorepage=false;
                initdata(true,false,title);
            }
        }, 500);

        // 刷新完毕后调用
        pull.refreshFinish(true);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The check runs after a 500 ms delay. Load-more asks the server only when the previous
        // reply filled a whole page.
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When no more pages exist, no request is sent and the flag stays false.
                if (ismorepage==false) {
                    utils.toast(getBaseContext(),"没有更多数据");
                    // 加载完毕后调用
                    pull.loadMoreFinish(true);
                } else {
                    initdata(false,true,title);
                }
            }
        }, 500);
    }

    /**
     * Adapter over articlelist. getCount and getView read the list at draw time, so changes show
     * after notifyDataSetChanged or after a new adapter is set.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return articlelist.getList().size(); //列表总共显示的条数
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // 参数i为当前条目下标值
            //声明条目布局
            view = getLayoutInflater().inflate(R.layout.common_search_items_layout, null);
            TextView name = (TextView) view.findViewById(R.id.common_search_items_txt);
            name.setText(articlelist.getList().get(i).getTitle());
            //点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //调用工具类方法，返回跳转到对应activity的intent对象
                    Intent intent = utils.getArticleType(getBaseContext(), articlelist.getList().get(i));
                    startActivity(intent);
                    }
                });
            return view;
        }

    }

}
