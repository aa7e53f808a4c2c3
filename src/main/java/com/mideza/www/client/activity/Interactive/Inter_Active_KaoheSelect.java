/*
 * Builds a scrollable, filterable and paged list of assessment records from an HTTP endpoint, and
 * returns it as a View for a host screen to embed. getLayoutInflater builds the list with a header
 * holding three filters: year, region and unit. It starts the region-type request and the first
 * page load. Choosing a filter resets paging to page 1 and reloads through initdata(true), which
 * replaces the list; load-more calls initdata(false), which appends. The pages and ismorepage
 * fields carry paging state between calls. Url must be set before getLayoutInflater runs, because
 * the first request is built from it.
 */
package com.mideza.www.client.activity.Interactive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.SelectDialog;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.KaoheDb;
import com.mideza.www.client.utils.bean.KaoheTypes;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Though declared an Activity, all inflation, toasts and navigation here go through the mContexts
 * passed to getLayoutInflater, and dialogs are built on the acs passed there, not on this object's
 * own context.
 */
public class Inter_Active_KaoheSelect extends Activity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private Context mContexts;
    private Activity acs;
    private View view;
    private MyApplaction app;
    private Utils utils;

    private ListView lv_tp1;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Page size, taken from the application's page limit; a returned page shorter than this means
     * no further pages exist.
     */
    private int limit;
    /**
     * Next page number to request; it starts at 1, moves forward only after a full page arrives,
     * and refresh and every filter change set it back to 1.
     */
    private int pages = 1;
    private PrintString p;
    private StringToObject toObj;
    private StudyAdapter studyAdapter;

    /**
     * False until a full page arrives and again once a short page shows the end of the data.
     */
    private boolean ismorepage = false; // 是否能继续加载下一页

    private String TAG = "Inter_Active_KaoheSelect.clss";
    private String cid;
    /**
     * Base endpoint for the record list; initdata appends the paging and filter query to it.
     */
    private String Url;
    private String type;

    //布局
    private RelativeLayout nianbox, quyu, danwei;
    private TextView nian_txt, quyu_txt, danwei_txt;

    //参数
    private String year = "";  //年份
    private String rootColumnId = "";   //区域
    private String columnId = "";   //单位
    /**
     * Records now shown, read directly by StudyAdapter; a first-page load replaces this object and
     * a load-more appends to its list.
     */
    private KaoheDb xf_list;
    /**
     * Region options; it starts as an empty list, so the region dialog opens with no entries until
     * the type request has returned.
     */
    private ArrayList<KaoheTypes> kaoheTypes;
    private ArrayList<KaoheTypes> danweilist;
    /**
     * Becomes true once any unit list has loaded and is never set back, so after a later region
     * pick the unit dialog shows whichever unit list arrived last.
     */
    private boolean istypeactive;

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
     * Dialog positions index straight into this array: position 0 ("全部") clears the year filter,
     * and position 5 sets year to "2004".
     */
    private static final String[] years = new String[]{"全部", "2000", "2001", "2002", "2003", "2004", "2005", "2006", "2007", "2008", "2009", "2010",
            "2011", "2012", "2013", "2014", "2015", "2016", "2017"};

    /**
     * Must run once before anything else here, since it sets every field the callbacks use; it
     * returns the pull-to-refresh root view, whose list carries the filter header.
     */
    public View getLayoutInflater(Context mContexts, Activity acs) {
        this.acs = acs;
        this.mContexts = mContexts;
        app = (MyApplaction) mContexts.getApplicationContext();
        p = new PrintString();
        utils = new Utils();
        limit = app.getPagelimit();
        toObj = new StringToObject();
        this.view = LayoutInflater.from(mContexts).inflate(R.layout.common_listview_layout, null);

        //筛选条件头部
        View vw = LayoutInflater.from(mContexts).inflate(R.layout.kaohe_select_layout, null);
//        年份
        nianbox = (RelativeLayout) vw.findViewById(R.id.manage_kaohe_nian);
        nianbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < years.length; i++) {
                    list.add(years[i]);
                }
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View clickedView, int position,
                                            long id) {
                        // Picking position 0 shows "全部" on the label but stores an empty year, so
                        // the query carries no year value.
                        nian_txt.setText(years[position]);
                        if(years[position].toString().equals("全部")){
                            year = "";
                        }else {
                            year = years[position];
                        }
                        // A new year clears both the region and unit filters and resets their
                        // labels, so the reload filters by year alone.
                        quyu_txt.setText("区域");
                        danwei_txt.setText("单位");
                        rootColumnId="";
                        columnId = "";
                        pages = 1;
                        initdata(true);
                    }
                }, list);
            }
        });

//        区域
        quyu = (RelativeLayout) vw.findViewById(R.id.manage_kaohe_type);
        quyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                // Builds the names from kaoheTypes in order, so the dialog position matches the
                // index used below to read the chosen region's id.
                for (int i = 0; i < kaoheTypes.size(); i++) {
                    list.add(kaoheTypes.get(i).getName());
                }
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View clickedView, int position,
                                            long id) {
                        quyu_txt.setText(kaoheTypes.get(position).getName());
                        // Choosing a region clears the unit filter and reloads the records first;
                        // the matching unit list is requested after that, and the two requests are
                        // not ordered.
                        danwei_txt.setText("全部");
                        rootColumnId = kaoheTypes.get(position).getId();
                        columnId = "";
                        pages = 1;
                        initdata(true);
                        // Fetches only the units under the chosen region, by passing its id as
                        // rootColumnId.
                        OkHttpUtils
                                .get(app.getApi() + "/kaohe/kaokeTypeList?rootColumnId=" + kaoheTypes.get(position).getId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        JSONObject jsonObject = JSON.parseObject(s);
                                        boolean success = jsonObject.getBoolean("success");
                                        if (success) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                                            // If the response has no data array, danweilist and
                                            // istypeactive keep their earlier values.
                                            if (jsonArray != null && !jsonArray.toString().equals("")) {
                                                danweilist = (ArrayList<KaoheTypes>) JSON.parseArray(jsonArray.toString(), KaoheTypes.class);
                                                istypeactive=true;
                                            }
                                        } else {
                                            utils.toast(mContexts, mContexts.getResources().getString(R.string.loaderr));
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        utils.toast(mContexts, mContexts.getResources().getString(R.string.loaderr));
                                    }
                                });
                    }
                }, list);
            }
        });

//        设置单位
        danwei = (RelativeLayout) vw.findViewById(R.id.manage_kaohe_danwui);
        danwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit dialog opens only after some unit list has loaded; before that, a toast
                // asks for a choice instead.
                if(istypeactive) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < danweilist.size(); i++) {
                        list.add(danweilist.get(i).getName());
                    }
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View clickedView, int position,
                                                long id) {
                            danwei_txt.setText(danweilist.get(position).getName());
                            // Keeps rootColumnId as set by the region pick, so the query filters
                            // by both region and unit.
                            columnId = danweilist.get(position).getId();
                            pages = 1;
                            initdata(true);
                        }
                    }, list);
                }else {
                    utils.toast(mContexts,"请选择单位");
                }
            }
        });

        nian_txt = (TextView) vw.findViewById(R.id.manage_kaohe_nian_txt);
        quyu_txt = (TextView) vw.findViewById(R.id.manage_kaohe_type_txt);
        danwei_txt = (TextView) vw.findViewById(R.id.manage_kaohe_danwui_txt);

        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
        lv_tp1 = (ListView) view.findViewById(R.id.common_lv);
        // The filter header is added here, before initdata sets any adapter, and scrolls along as
        // the list's first row.
        lv_tp1.addHeaderView(vw);
        lv_tp1.setOnItemClickListener(this);

        // Both requests start at once; the record list does not wait for the region types.
        initkaokeTypeList();
        initdata(true);
        return view;
    }

    //考核资料列表
    private void initdata(Boolean type) {
        // Example: with limit 10, pages 2, year "2015" and no region or unit, the query is
        // ?pageSize=10&currentPage=2&username=&year=2015&rootColumnId=&columnId=.
        String url = Url + "?pageSize=" + limit + "&currentPage=" + pages + "&username=" + "&year=" + year + "&rootColumnId=" + rootColumnId + "&columnId=" + columnId;
        p.out(TAG, url);
        OkHttpUtils.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        JSONObject jsonObject = JSON.parseObject(json);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            if (type) {
                                xf_list = toObj.kaohe(json);
                                // With limit 10, a page of 10 records sets ismorepage and moves
                                // pages to 2; a page of 7 clears ismorepage and leaves pages
                                // unchanged.
                                if (xf_list.getList().size() < limit) {
                                    ismorepage = false;
                                } else {
                                    ismorepage = true;
                                    pages = pages + 1;
                                }
                                // A new adapter binds to the xf_list object just replaced; the old
                                // one would still be reading the previous object.
                                studyAdapter = new StudyAdapter();
                                lv_tp1.setAdapter(studyAdapter);
                                mRefreshLayout.refreshFinish(true);
                            } else {
                                KaoheDb morePage = toObj.kaohe(json);
                                if (morePage.getList().size() < limit) {
                                    ismorepage = false;
                                } else {
                                    ismorepage = true;
                                    pages = pages + 1;
                                }
                                // Appends into the same list the adapter reads, so
                                // notifyDataSetChanged is enough to show the new rows; this needs
                                // an earlier first-page load to have set xf_list.
                                for (int i = 0; i < morePage.getList().size(); i++) {
                                    xf_list.getList().add(morePage.getList().get(i));
                                }
                                studyAdapter.notifyDataSetChanged();
                                mRefreshLayout.loadMoreFinish(true);
                            }
                        } else {
                            p.toast(mContexts, "数据加载失败");
                            // Ends whichever indicator the call started, refresh or load-more, as
                            // a failure; xf_list and pages stay unchanged.
                            if (type) mRefreshLayout.refreshFinish(false); else mRefreshLayout.loadMoreFinish(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        p.toast(mContexts, "数据加载失败");
                        if (type) mRefreshLayout.refreshFinish(false); else mRefreshLayout.loadMoreFinish(false);
                    }
                });
    }

    //考评类别列表
    private void initkaokeTypeList() {
        kaoheTypes = new ArrayList<>();
        OkHttpUtils
                .get(app.getApi() + "/kaohe/kaokeTypeList")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null && !jsonArray.toString().equals("")) {
                                kaoheTypes = (ArrayList<KaoheTypes>) JSON.parseArray(jsonArray.toString(), KaoheTypes.class);
                            }
                        } else {
                            utils.toast(mContexts, mContexts.getResources().getString(R.string.loaderr));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        utils.toast(mContexts, mContexts.getResources().getString(R.string.loaderr));
                    }
                });


    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // After a 500 ms delay, goes back to page 1 and replaces the list, keeping the current
        // filters.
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
                // When the last load returned a short page, no request is made; a toast says
                // everything is shown, and the indicator is closed as a success.
                if (!ismorepage) {
                    p.toast(mContexts, "已显示全部信息");
                    mRefreshLayout.loadMoreFinish(true);
                } else {
                    initdata(false);
                }
            }
        }, 500);
    }

    /**
     * Builds the selection dialog on acs and shows it only if this object is not finishing; the
     * dialog is returned whether or not it was shown.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener,
                                    List<String> list) {
        SelectDialog dialog = new SelectDialog(acs, R.style.transparentFrameWindowStyle,
                listener, list);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Does nothing; each row's taps are handled by the listener set in StudyAdapter.getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Renders xf_list: its count is the list size, getItem returns null and getItemId returns 0,
     * so row data comes straight from xf_list by position.
     */
    private class StudyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return xf_list.getList().size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view passed in is not used.
            view = LayoutInflater.from(mContexts).inflate(R.layout.manage_kaohe_main_me_layout, null);//获取视图
            TextView txt = (TextView) view.findViewById(R.id.kaohe_me_title);
            TextView time = (TextView) view.findViewById(R.id.kaohe_me_time);
            TextView down = (TextView) view.findViewById(R.id.kaohe_me_down);
            txt.setText(xf_list.getList().get(i).getOriginalFilename());
            // Reads createDate as a long and formats it with the "dot" style of Utils.timeformat.
            time.setText(Utils.timeformat(Long.valueOf(xf_list.getList().get(i).getCreateDate()), "dot"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContexts, KaoheDetails.class);
                    // Serializes the tapped record to JSON as the "data" extra for KaoheDetails;
                    // FLAG_ACTIVITY_NEW_TASK is set because the start goes through mContexts,
                    // which need not be an Activity.
                    intent.putExtra("data", JSON.toJSONString(xf_list.getList().get(i)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContexts.startActivity(intent);
                }
            });

            return view;
        }
    }


}
