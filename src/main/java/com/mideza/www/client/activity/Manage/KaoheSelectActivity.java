/*
 * Shows a paged, searchable list of file records fetched from /kaohe/list, each row giving a file
 * name, a formatted creation date and a control that opens the file's address in another app.
 * initdata serves four callers: the first load in onCreate, pull-to-refresh, load-more and the
 * search listener; they share pages, ismorepage, searchtitle and dblist, which decide the next
 * page and whether rows are replaced or appended. onCreate also fetches a type list into
 * kaoheTypes. Pull-to-refresh and load-more each wait 500 ms before requesting, and every request
 * ends by finishing the matching pull animation.
 */
package com.mideza.www.client.activity.Manage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.SelectDialog;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.KaoheDb;
import com.mideza.www.client.utils.bean.KaoheTypes;
import com.mideza.www.client.utils.bean.StringToObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class KaoheSelectActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.manage_kaohe_search_et)
    EditText searchet;
    @BindView(R.id.manage_kaohe_search_img)
    ImageView imget;
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.pullToRefreshLayout_common)
    PullToRefreshLayout pull;
    @BindView(R.id.common_lv)
    ListView lv;
    private MyApplaction app;
    private Utils utils;
    private StringToObject strToObj;
    /**
     * limit is the page size from the application; pages is the next page to request, starting at
     * 1 and raised only after a full page arrives.
     */
    private int limit, pages = 1;
    /**
     * Holds every row loaded so far; a fresh load replaces it and load-more appends to it, and the
     * adapter reads it directly.
     */
    private KaoheDb dblist;
    private static final String TAG = KaoheSelectActivity.class.getSimpleName();
    private MyAdapter lvadpter;
    private static Boolean issearch = false;
    /**
     * Sent as the title parameter; empty means the list is not filtered.
     */
    private String searchtitle = "";
    private ArrayList<KaoheTypes> kaoheTypes;
    private static Boolean istypeactive = false;
    private ArrayList<KaoheTypes> danweilist;
    /**
     * True only when the last page returned exactly limit rows, which is the sole sign that
     * another page may exist.
     */
    private Boolean ismorepage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_kaohe_select_layout);
        ButterKnife.bind(this);
        app = (MyApplaction) getApplication();
        danweilist = new ArrayList<>();
        pull.setOnRefreshListener(this);
        strToObj = new StringToObject();
        limit = app.getPagelimit();
        utils = new Utils();
        initView();
        initkaokeTypeList();
        initdata(false, false);
    }

    /**
     * type is true for pull-to-refresh and ispagemore for load-more; both are false for the first
     * load and for searches.
     */
    private void initdata(final Boolean type, final Boolean ispagemore) {
        String url = app.getApi() + "/kaohe/list?pageSize=" + limit + "&currentPage=" + pages + "&username=&title=" + searchtitle;
        utils.out(TAG, url);
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = JSON.parseObject(s);
                if (object.getBoolean("success")) {
                    if (!ispagemore) {
                        dblist = strToObj.kaohe(s);
                        // With limit 10, a first page of 10 rows moves pages to 2 and allows
                        // load-more, while 7 rows leave pages at 1 and stop it.
                        if(dblist.getList().size()==limit){
                            pages++;
                            ismorepage=true;
                        }else{
                            ismorepage=false;
                        }
                        lvadpter = new MyAdapter();
                        // A fresh adapter is set so the list shows only the newly loaded rows.
                        lv.setAdapter(lvadpter);
                        if (type) {
                            // A refresh that fails calls refreshFinish in the failure
                            // branches below.
                            pull.refreshFinish(true);
                            utils.toast(getBaseContext(), "更新成功");
                        }
                    } else {
                        // Load-more adds the new rows after the existing ones and applies the same
                        // full-page test to the new batch alone.
                        KaoheDb lists = strToObj.kaohe(s);
                        for (int i = 0; i < lists.getList().size(); i++) {
                            dblist.getList().add(lists.getList().get(i));
                        }
                        if(lists.getList().size()==limit){
                            pages++;
                            ismorepage=true;
                        }else{
                            ismorepage=false;
                        }
                        lvadpter.notifyDataSetChanged();
                        pull.loadMoreFinish(true);
                    }
                } else {
                    // Failures finish whichever pull animation started the request, so the layout
                    // leaves its loading state.
                    if (type) pull.refreshFinish(false);
                    if (ispagemore) pull.loadMoreFinish(false);
                    utils.toast(getApplicationContext(), "数据加载失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (type) pull.refreshFinish(false);
                if (ispagemore) pull.loadMoreFinish(false);
                utils.toast(getApplicationContext(), "数据加载失败");
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh waits 500 ms, then restarts from page 1 with the current search title.
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages = 1;
                initdata(true, false);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the last page was short no request is made and load-more is finished at
                // once with a no-more-data toast.
                if(!ismorepage){
                    utils.toast(getBaseContext(),"没有更多数据");
                    pull.loadMoreFinish(true);
                }else{
                    initdata(false, true);
                }
            }
        }, 500);
    }

    private void initkaokeTypeList() {
        kaoheTypes = new ArrayList<>();
        OkHttpUtils.get(app.getApi() + "/kaohe/kaokeTypeList").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = JSON.parseObject(s);
                if (object.getBoolean("success")) {
                    JSONArray rangeList = object.getJSONArray("data");
                    if (rangeList == null || rangeList.toString().equals("")) {

                    } else {
                        kaoheTypes = (ArrayList<KaoheTypes>) JSON.parseArray(rangeList.toString(), KaoheTypes.class);
                    }
                } else {
                    utils.toast(getBaseContext(), getResources().getString(R.string.loaderr));
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                utils.toast(getBaseContext(), getResources().getString(R.string.loaderr));
            }
        });
    }

    private void initView() {
        back.setOnClickListener(this);
        try {
            // Looks up the platform id of the SearchView text field by name and pads its top by 8
            // px; any failure is only printed.
            @SuppressWarnings("deprecation")
            int id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            //获取到TextView的控件；
            TextView textView = (TextView) searchView.findViewById(id);
            textView.setPadding(0, 8, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reads the private mSearchPlate field by reflection to make its background
            // transparent; if the field does not exist the exception is printed and the look is
            // unchanged.
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View mView = (View) field.get(searchView);
            mView.setBackgroundColor(Color.TRANSPARENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting sets the title filter and reloads from page 1.
                searchtitle = query;
                pages = 1;
                initdata(false, false);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change reloads page 1; the title is cleared only when the box is
                // emptied, so partial typing still searches with the last submitted query.
                if (newText.toString().equals("")) {
                    searchtitle = "";
                }
                pages = 1;
                initdata(false, false);
                return false;
            }
        });
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back area always finishes; the search field and icon cases finish the activity
            // only when issearch is true.
            case R.id.title_back:
                finish();
                break;
            case R.id.manage_kaohe_search_et:
                if (!issearch)
                    break;
            case R.id.manage_kaohe_search_img:
                if (!issearch)
                    break;
                finish();
                break;
        }
    }

    private void clearSearchView() {
        searchView.clearFocus();
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dblist.getList().size();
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
            // A new row is inflated on every call, without reusing view.
            View v = getLayoutInflater().inflate(R.layout.manage_kaohe_main_me_layout, null);
            TextView title, time, down;
            title = (TextView) v.findViewById(R.id.kaohe_me_title);
            time = (TextView) v.findViewById(R.id.kaohe_me_time);
            down = (TextView) v.findViewById(R.id.kaohe_me_down);
            title.setText(dblist.getList().get(i).getOriginalFilename());
            // The creation date is formatted by Utils.timeformat with its "dot" style.
            time.setText(utils.timeformat(
                    dblist.getList().get(i).getCreateDate(), "dot"));
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The address is imgurl followed by the row's fileUrl, opened with ACTION_VIEW
                    // so another app handles it.
                    Uri uri = Uri.parse(app.getImgurl() + dblist.getList().get(i).getFileUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            TextView name = new TextView(getBaseContext());
            name.setText(dblist.getList().get(i).getOriginalFilename());
            return v;
        }
    }
}
