/*
 * Shows the signed-in user's meeting check-in list as a paged, pull-to-refresh ListView. A header
 * row holds confirm-state and sign-state filters, and a title-bar button scans a QR code to sign
 * in. onCreate wires the views, then onResume calls initData(true), which fetches page 1 from
 * /meeting/list and builds the adapter; onLoadMore appends later pages using the shared pages and
 * ismorepage fields. Every request reads the current querenType and signType, so a filter change
 * reloads from page 1. A successful scan posts the scanned text to /meeting/sign and reloads; each
 * request's loading dialog is closed by mHandler 300 ms after the response.
 */
package com.mideza.www.client.activity.Users;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.MjrPermission;
import com.mideza.www.client.utils.SelectDialog;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.MeetingDbs;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户端展示电子报到的界面
 */
public class User_dzbd_layout extends MjrPermission implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshLayout mRefreshLayout;
    private ListView lv_common;
    private MeetingDbs dzbd_list;//接口返回的实体类
    private DzbdAdapter dzbdAdapter;
    private boolean ismorepage = false;//判断是否还有下一页数据的参数
    /**
     * Holds the page number the next request will fetch; it only advances after a full page has
     * arrived.
     */
    private int pages = 1;//从第一页开始获取数据
    private MyApplaction app;
    private Utils utils;
    /**
     * Page size taken from the application, also used as the last-page test: a reply with fewer
     * rows than limit means there is nothing more to load.
     */
    private int limit;
    private StringToObject toObj;
    /**
     * Loading dialog of the latest request; each initData call overwrites it, and mHandler closes
     * whichever dialog this field holds when the message arrives.
     */
    private Dialog mDailog;
    /**
     * footer is the "no more data" row added by initNoMoreData; only the most recently inflated
     * one is kept here for later removal.
     */
    private View footer, header;
    @BindView(R.id.meeting_sao_btn)
    ImageView meeting_sao_btn;
    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;

    private TextView meeting_top_type_queren_txt;
    private TextView meeting_top_type_qiandao_txt;

    //筛选的条件，1:全部 2:已确认 3:待确认，signType:1:全部 2:已签到 3:未签到
    private String querenType = "1", signType = "1";
    /**
     * Set to true when the scanner is launched and never set back to false in this class, so from
     * then on onResume skips its reload.
     */
    private Boolean isCammer = false;

    /**
     * Request code that onActivityResult checks to pick out the scanner's result.
     */
    public static final int REQUEST_CODE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_listview_header_layout_rel);
        // Fills the four @BindView fields, so it must follow setContentView, which puts those ids
        // into the window.
        ButterKnife.bind(this);
        ZXingLibrary.initDisplayOpinion(this);//初始化二维码的插件
        app = (MyApplaction) getApplication();
        utils = new Utils();
        utils.hidewindowtop(getWindow());
        mRefreshLayout = (PullToRefreshLayout) this
                .findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
        lv_common = (ListView) this.findViewById(R.id.common_lv);
        toObj = new StringToObject();
        limit = app.getPagelimit();
        // Row taps are handled by the click listener each row gets in getView, so the empty
        // onItemClick is not what opens details.
        lv_common.setOnItemClickListener(this);
        // initView uses the bound fields, so it has to run after ButterKnife.bind.
        initView();

    }
    private void initView() {
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setText("全部");
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setOnClickListener(this);
        meeting_sao_btn.setVisibility(View.VISIBLE);
        meeting_sao_btn.setOnClickListener(this);

        // Inflated with no parent so it can be handed to the ListView as a header row.
        header = LayoutInflater.from(this).inflate(R.layout.meet_top_type_layout, null);//listview头部布局
        LinearLayout meeting_top_type_queren = (LinearLayout) header.findViewById(R.id.meeting_top_type_queren);//头部确认点击布局
        LinearLayout meeting_top_type_qiandao = (LinearLayout) header.findViewById(R.id.meeting_top_type_qiandao);//头部签到点击布局

        meeting_top_type_queren_txt = (TextView) header.findViewById(R.id.meeting_top_type_queren_txt);//确认状态的文本
        meeting_top_type_qiandao_txt = (TextView) header.findViewById(R.id.meeting_top_type_qiandao_txt);//签到状态的文本

        meeting_top_type_queren.setOnClickListener(this);
        meeting_top_type_qiandao.setOnClickListener(this);
        // Added before any adapter is set, which older Android releases require for addHeaderView.
        lv_common.addHeaderView(header);//添加头部
    }
    /**
     * reload true replaces the list with page 1 and creates a new adapter. reload false appends the
     * next page to the current list and keeps the adapter, so it needs an earlier load with true
     * to have set dzbd_list and dzbdAdapter.
     */
    private void initData(final Boolean reload){//获取数据
        if (reload) pages = 1;
        // Every call opens its own loading dialog, including pull-to-refresh and load-more calls.
        mDailog = Loadding.createLoadingDialog(this, "加载中...");
        // All parameters go into the query string: querenType and signType are the current filter
        // codes and pages is the page to fetch.
        OkHttpUtils.get(app.getApi() + "/meeting/list?userId=" + app.getUsers().getId()+"&type="+querenType+"&signType="+signType+"&pageSize="+limit+"&currentPage="+pages)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // The dialog is closed on both success and failure replies, 300 ms after
                        // the response.
                        mHandler.sendEmptyMessageDelayed(1,300);
                        if (jsonObject.getBoolean("success")){
                            // Removes the previous "no more data" footer first, so that only a
                            // short page adds one back.
                            lv_common.removeFooterView(footer);
                            if (reload) {
                                dzbd_list = toObj.meeting(s);
                                // Example with limit 10: a first page of 10 rows sets ismorepage
                                // and moves pages to 2, while 7 rows add the footer and leave
                                // pages at 1.
                                if (dzbd_list.getList().size() < limit) {
                                    ismorepage = false;
                                    initNoMoreData();
                                } else {
                                    ismorepage = true;
                                    pages = pages + 1;//页面加1
                                }
                                // A new adapter is built on each reload; it reads dzbd_list
                                // directly, so the replaced list is shown at once.
                                dzbdAdapter = new DzbdAdapter();
                                lv_common.setAdapter(dzbdAdapter);
                            } else {
                                // Appends the new rows to dzbd_list in place; the same size test
                                // against limit decides whether more pages remain.
                                MeetingDbs linshimes = toObj.meeting(s);
                                if (linshimes.getList().size() < limit) {
                                    ismorepage = false;
                                    initNoMoreData();
                                } else {
                                    ismorepage = true;
                                    pages = pages + 1;//页面加1
                                }
                                for (int i = 0; i < linshimes.getList().size(); i++) {
                                    dzbd_list.getList().add(linshimes.getList().get(i));
                                }
                                dzbdAdapter.notifyDataSetChanged();
                                // Ends the pull-up animation only after the rows have been
                                // appended.
                                mRefreshLayout.loadMoreFinish(true);
                            }
                        }else {
                            // When the server reports failure, the scan button is hidden, the
                            // server's msg is shown, and the screen closes.
                            meeting_sao_btn.setVisibility(View.GONE);
                            Toast.makeText(getBaseContext(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                            // Finishes the activity 1000 ms later, after the message has been
                            // shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },1000);
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mHandler.sendEmptyMessageDelayed(1,300);
                        // Only a load-more call has a pull-up animation left to end; it is ended
                        // as failed.
                        if (!reload) mRefreshLayout.loadMoreFinish(false);
                        Toast.makeText(getBaseContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Inflates a fresh "no more data" row each time and adds it to the list's footers.
     */
    private void initNoMoreData() {
        footer = LayoutInflater.from(this).inflate(R.layout.no_moredata, null);
        lv_common.addFooterView(footer);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullLayout) {//下拉刷新操作
        // Waits 500 ms, then reloads page 1; refreshFinish runs right after the request is sent,
        // not when the reply arrives.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages = 1;
                initData(true);
                mRefreshLayout.refreshFinish(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullLayout) {//上拉加载操作
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a further page, the pull-up animation ends at once and no request is
                // made.
                if (!ismorepage) {
                    mRefreshLayout.loadMoreFinish(true);
                } else {
                    initData(false);
                }
            }
        }, 500);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//listview的点击操作

    }

    /**
     * Adapter that draws rows straight from dzbd_list, so it must not be set before a first
     * successful reload.
     */
    private class DzbdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dzbd_list.getList().size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values; rows are read from dzbd_list by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call and convertView is ignored, so icons left
            // on a recycled row never carry over.
            View v = LayoutInflater.from(User_dzbd_layout.this).inflate(R.layout.manage_meeting_lv_items_layout, null);
            TextView name = v.findViewById(R.id.meeting_main_lv_name);
            TextView title = v.findViewById(R.id.meeting_main_lv_title);
            TextView desc = v.findViewById(R.id.meeting_main_lv_desc);
            TextView time = v.findViewById(R.id.meeting_main_lv_time);

            ImageView read_style = v.findViewById(R.id.meeting_main_lv_tip_read);//已读未读的状态标记
            ImageView sign_style = v.findViewById(R.id.meeting_main_lv_tip_sign);//标记签到状态或者确认状态的图标

            name.setText(dzbd_list.getList().get(i).getMeeting().getPublisher());
            title.setText(dzbd_list.getList().get(i).getMeeting().getTitle());
            desc.setText(dzbd_list.getList().get(i).getMeeting().getContent());
            time.setText(utils.timeformat(dzbd_list.getList().get(i).getMeeting().getUpdateDate(), "ms"));//时间戳转时间

            // The read and sign icons change only when the flag is true; otherwise the layout's
            // own icon stays.
            if (dzbd_list.getList().get(i).getRead()){
                read_style.setBackgroundResource(R.drawable.meetingread);
            }
            if (dzbd_list.getList().get(i).getSign()){
                sign_style.setBackgroundResource(R.mipmap.meet_sign_on);//设置状态为已签到
            }

            // Opens the detail screen, passing the whole list item as JSON under "info" along with
            // a fixed title.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击每个列表的布局跳转详细页面
                    Intent toIntent = new Intent(getBaseContext(), DzdbDetailsActivity.class);
                    toIntent.putExtra("title", "电子报到");//传递标题栏的内容
                    toIntent.putExtra("info",JSON.toJSONString(dzbd_list.getList().get(i)));
                    startActivity(toIntent);
                }
            });
            return v;
        }
    }

    /**
     * Builds a SelectDialog over the given names and shows it only while the activity is not
     * finishing; the dialog is returned in either case.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.meeting_sao_btn://点击顶部导航栏的扫二维码按钮
                // Asks for the camera permission before opening the scanner; nothing happens when
                // it is refused.
                performCodeWithPermission("", new PermissionCallback() {
                    @Override
                    public void hasPermission() {
                        // Marks that the scanner was opened, which stops onResume from reloading
                        // when the user comes back.
                        isCammer = true;
                        Intent intent = new Intent(getBaseContext(), CaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }

                    @Override
                    public void noPermission() {

                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.meeting_top_type_queren://点击顶部的确认状态筛选，1:全部 2:已确认 3:待确认
                final List<String> querenList = new ArrayList<>();
                querenList.add("全部");
                querenList.add("已确认");
                querenList.add("待确认");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The first choice, "all", restores the header's default label instead of
                        // showing the word "all".
                        if (i == 0){
                            meeting_top_type_queren_txt.setText("确认状态");//0表示默认值
                        }else {
                            meeting_top_type_queren_txt.setText(querenList.get(i));
                        }
                        // The list index maps to the server code by adding 1, for example "已确认" at
                        // index 1 sends type=2.
                        querenType = String.valueOf(i + 1);
                        initData(true);//刷新数据
                    }
                }, querenList);

                break;
            case R.id.meeting_top_type_qiandao://点击顶部导航栏，签到状态，1:全部 2:已签到 3:未签到
                final List<String> qiandaoList = new ArrayList<>();
                qiandaoList.add("全部");
                qiandaoList.add("已签到");
                qiandaoList.add("未签到");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i == 0){
                            meeting_top_type_qiandao_txt.setText("签到状态");//0表示默认值
                        }else {
                            meeting_top_type_qiandao_txt.setText(qiandaoList.get(i));
                        }
                        // Same mapping for the sign filter: "未签到" at index 2 sends signType=3.
                        signType = String.valueOf(i + 1);
                        initData(true);//刷新数据
                    }
                }, qiandaoList);
                break;
            case R.id.title_back://点击了返回按钮
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //点击了扫二维码后的回调内容
        if (requestCode == REQUEST_CODE) {
            // Leaving the scanner without a result gives no data or no extras, and the method then
            // does nothing.
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                //扫码会获取到结果
                String result = bundle.getString(CodeUtils.RESULT_STRING);
                //扫码后需要将扫码结果发送到接口通知成功，并刷新数据
                String url = app.getApi() + "/meeting/sign";
                // The scanned text is sent unchanged as meetingId together with the current user's
                // id.
                Map<String, String> params = new HashMap<>();
                params.put("userId", app.getUsers().getId());
                params.put("meetingId", result);//这里的内容来自扫二维码
                OkHttpUtils.post(url).params(params).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        Toast.makeText(getBaseContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();//弹出结果
                        // The server's msg is shown whether or not signing worked; the list
                        // reloads only on success.
                        if (jsonObject.getBoolean("success")) {
                            initData(true);//扫码成功后重新刷新数据
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Toast.makeText(getBaseContext(), "扫码确认失败", Toast.LENGTH_SHORT).show();//弹出结果
                    }
                });

            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes forward, until the scanner has been opened
        // once.
        if (!isCammer){
            isCammer = false;
            initData(true);
        }
    }

    /**
     * 收到消息后关闭加载对话框
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only code handled; it closes the dialog saved in mDailog.
            switch (msg.what){
                case 1:
                    Loadding.closeDialog(mDailog);
                    break;
            }
        }
    };
}
