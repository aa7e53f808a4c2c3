/*
 * Shows the top-level address book screen. On create it sets up the title bar and a search header,
 * creates the loading dialog, then fetches department "01" from the API and lists that
 * department's sub-departments. Both network callbacks send message 1 to mHandler after 200 ms,
 * which closes the loading dialog whether the request succeeded or failed. Tapping the search
 * header opens TongXunLuSelectActivity, and tapping a sub-department row opens
 * TongXunLuListActivity with that row's id in the "did" extra. Pull-to-refresh and load-more only
 * end their animations and never fetch the data again.
 */
package com.mideza.www.client.activity.Users;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.DepartmentListDbs;
import com.mideza.www.client.utils.bean.StringToObject;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 用户通讯录首页
 * 可选择部门
 */
public class TongXunLuActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = TongXunLuActivity.class.getSimpleName();//获取类名

    @BindView(R.id.pullToRefreshLayout_common)
    PullToRefreshLayout pull;

    @BindView(R.id.common_lv)
    ListView lv;

    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_bar_txt)
    TextView title;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;


    private MyApplaction app;
    private StringToObject strToObj;
    /**
     * Set only in the success callback of initData; MyAdapter reads it on every call, so it must
     * be filled before the adapter is attached.
     */
    private DepartmentListDbs department;
    /**
     * Added by initNoMoreData only when the response has no sub-department list.
     */
    private View footer;
    private Utils utils;//工具类
    private Dialog mDailog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);//设置要展示的layout
        // Must run after setContentView, because binding looks up the annotated fields' views in
        // the layout that was just set.
        ButterKnife.bind(this);//注入注解框架
        app = (MyApplaction) getApplication();//获取Application
        strToObj = new StringToObject();//就绪转换javabean对象
        utils = new Utils();//就绪工具类
        utils.hidewindowtop(getWindow());//隐藏Activity栏
        System.out.println("当前界面---" + TAG);
        // The search header added here stays above every department row, because it is added
        // before any data arrives.
        initView();//初始化布局
        // Created before the request is sent, so mHandler has a dialog to close when either
        // callback fires.
        mDailog = Loadding.createLoadingDialog(TongXunLuActivity.this, "加载中...");//创建加载框
        initData();
    }

    private void initData() {
        //查询部门信息
        OkHttpUtils.get(app.getApiLocation() + "/department/info2?departmentId=01")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Scheduled before the body is parsed, so the dialog closes even when the
                        // response turns out to be unusable.
                        mHandler.sendEmptyMessageDelayed(1, 200);
                        JSONObject jsonObject = JSON.parseObject(s);
                        String data = jsonObject.getString("data");
                        // All three checks must pass: the success flag is true, data is present,
                        // and data is not empty text. For example, {"success":true,"data":""}
                        // falls through to the error toast.
                        if (jsonObject.getBoolean("success") && data != null && !data.toString().equals("")) {//访问成功
                            // The whole response string s is parsed, not only the data field.
                            department = strToObj.department(s);
                            initViewList();//初始化Listview数据
                        } else {
                            utils.toast(getBaseContext(), "数据获取失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mHandler.sendEmptyMessageDelayed(1, 200);
                        utils.toast(getBaseContext(), "数据获取失败");
                    }
                });
    }

    private void initNoMoreData() {
        footer = getLayoutInflater().inflate(R.layout.no_moredata, null);//初始化数据底部提示显示
        lv.addFooterView(footer);//添加底部提示显示
    }

    /**
     * The title changes from the default to the department name, or to blank when the name is
     * null. The adapter is attached only when a sub-department list exists; otherwise the list
     * holds the search header plus the no-more-data footer.
     */
    private void initViewList() {
        if (department.getName() != null) {
            title.setText(department.getName());
        } else {
            title.setText("");
        }
        //通讯录
        if (department.getDepartmentList() != null) {
            lv.setAdapter(new MyAdapter());//初始化通讯录Listview数据
        } else {
            initNoMoreData();
        }
    }

    private void initView() {
        title_bar_img.setVisibility(View.GONE);//隐藏右边菜单按钮
        title.setVisibility(View.VISIBLE);//显示标题文本
        title.setText("通讯录");//设置标题文本
        back.setVisibility(View.VISIBLE);//显示返回按钮
        back.setOnClickListener(this);//返回按钮事件监听
        pull.setOnRefreshListener(this);//刷新按钮监听
        View view = getLayoutInflater().inflate(R.layout.manage_txl_item_search_layout, null);//初始化全局搜索试图
        view.setOnClickListener(new View.OnClickListener() {//全局搜索点击事件
            @Override
            public void onClick(View view) {
                // The search screen is started with no extras, so it does not depend on the loaded
                // department.
                Intent intent = new Intent(getBaseContext(), TongXunLuSelectActivity.class);//准备跳转到通讯录搜索界面
                startActivity(intent);//跳转
            }
        });
        lv.addHeaderView(view);//添加数据到头部
    }


    //控件点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();//关闭当前Activity
                break;
        }
    }

    //刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the refresh animation 500 ms later on the view's message queue; department is not
        // fetched again.
        pull.postDelayed(new Runnable() {

            @Override
            public void run() {
                pull.refreshFinish(true);
            }
        }, 500);
    }

    //没有加载更多
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more ends at once because the list has no paging.
        pull.loadMoreFinish(true);
    }


    //Adatper适配器
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return department.getDepartmentList().size();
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
            // Each call inflates a new row and attaches its own click listener for position i.
            View itemView = getLayoutInflater().inflate(R.layout.manage_txl_item_box_layout, null);//初始化部门Item
            RelativeLayout boxitem = itemView.findViewById(R.id.mange_txl_item_box_top_box);
            boxitem.setOnClickListener(new View.OnClickListener() {//点击事件
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), TongXunLuListActivity.class);//准备跳转到通讯录列表界面
                    //传参
                    intent.putExtra("did", department.getDepartmentList().get(i).getId());
                    startActivity(intent);//跳转
                }
            });
            TextView nameview = itemView.findViewById(R.id.mange_txl_item_box_name);
            TextView countview = itemView.findViewById(R.id.mange_txl_item_box_count);
            nameview.setText(department.getDepartmentList().get(i).getName());
            // Shows the two counts joined by a slash; for example, getZcrs() 12 and getZrs() 15
            // display as "12/15".
            countview.setText(department.getDepartmentList().get(i).getZcrs() + "/" + department.getDepartmentList().get(i).getZrs());

            LinearLayout itemview = itemView.findViewById(R.id.mange_txl_item_box_items);//二级部门列布局
            return itemView;
        }
    }

    /**
     * Runs on the main thread because the field is initialised while the activity is constructed
     * there. Only what == 1 does anything: it closes mDailog. Any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://关闭加载框
                    Loadding.closeDialog(mDailog);
                    break;
            }
        }
    };
}
