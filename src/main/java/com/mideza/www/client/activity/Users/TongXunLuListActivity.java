/*
 * Shows one department of the address book, chosen by the "did" extra. The screen has a breadcrumb
 * row of parent departments, a search entry, the department's contacts and then its
 * sub-departments, and all of these are ListView header views. initData fetches the department for
 * did; on success it attaches an empty adapter and builds the headers through initDataView.
 * Tapping a sub-department, or a breadcrumb entry whose id is not "0", changes did, removes the
 * four header views and calls initData again, so navigation happens inside this activity. Tapping
 * a contact opens ManageUserActivity only when the viewer's level number is not greater than the
 * contact's.
 */
package com.mideza.www.client.activity.Users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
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
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Manage.ManageUserActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.DepartmentListDbs;
import com.mideza.www.client.utils.bean.ParentDepartmentDbs;
import com.mideza.www.client.utils.bean.StringToObject;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 通讯录列表
 * 显示部门下的下一级部门
 * 显示部门的联系人
 * 顶部显示当前部门以及上级部门列
 */
public class TongXunLuListActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = TongXunLuListActivity.class.getSimpleName();//当前类名

    @BindView(R.id.pullToRefreshLayout_common)
    PullToRefreshLayout pull;

    @BindView(R.id.common_lv)
    ListView lv;
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.common_listview_header_layout)
    LinearLayout mainbox;


    private MyApplaction app;
    private StringToObject strToObj;
    /**
     * Current department id. It is first read from the intent, then overwritten by the navigation
     * clicks, and read again by initData on every load.
     */
    private String did;//部门id
    private Utils utils;
    /**
     * Stays an empty array, so MyAdapter reports zero rows and all visible content comes from the
     * header views.
     */
    private String[] name;
    private DepartmentListDbs department;
    private ParentDepartmentDbs parentlist;
    /**
     * The four header views are kept as fields so that a navigation click can remove exactly these
     * views before the next load adds new ones.
     */
    private View scrollTopbar;
    private View depview;
    private View header;
    private View contactBoxView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);//设置界面布局
        ButterKnife.bind(this);//注入ButterKnife依赖框架
        System.out.println("当前界面---" + TAG);
        app = (MyApplaction) getApplication();//获取Application
        utils = new Utils();//就绪方法工具类
        utils.hidewindowtop(getWindow());//隐藏activity bar
        strToObj = new StringToObject();//获取转换object工具
        // Precondition: the starting intent must carry extras with a "did" string;
        // TongXunLuActivity supplies it when a department row is tapped.
        did = getIntent().getExtras().getString("did");//获取上部界面传来的did值
        pull.setOnRefreshListener(this);//刷新事件监听
        name = new String[]{};
        initView();
        initData();//初始化数据

    }

    private void initView() {
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("通讯录");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // The grey outer background shows in the gaps between the white header blocks.
        mainbox.setBackgroundColor(getResources().getColor(R.color.rgb240));//设置外背景
    }

    private void initData() {
        OkHttpUtils.get(app.getApiLocation() + "/department/info2?departmentId=" + did)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject json = JSON.parseObject(s);//解析json
                        // Only the success flag is checked here, unlike the parent screen, which
                        // also checks data. The department and its parent chain are both parsed
                        // from the same response string.
                        if (json.getBoolean("success")) {
                            department = strToObj.department(s);
                            parentlist = strToObj.parentdepartment(s);
                            // A new adapter is set on every load, before the headers for that load
                            // are added.
                            lv.setAdapter(new MyAdapter());
                            initDataView();//执行数据填充到Listview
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

    /**
     * ListView shows header views in the order they are added, so the order of these calls gives
     * the on-screen order: breadcrumb, search, contacts, sub-departments.
     */
    private void initDataView() {
        //顶部列
        initTopBar();

        //搜索入口
        header = getLayoutInflater().inflate(R.layout.manage_txl_item_search_layout, null);//全局搜索视图
        header.setOnClickListener(new View.OnClickListener() {//搜索框事件监听
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), TongXunLuSelectActivity.class);
                startActivity(intent);
            }
        });
        header.setBackgroundColor(getResources().getColor(R.color.white));
        // The search header is inflated again on each load; the header field always points at the
        // newest one, which is the one the navigation clicks remove.
        lv.addHeaderView(header);//添加全局搜索视图

        //部门联系人信息初始化
        initContact();


        //部门列表视图初始化
        initDepartment();
    }

    private void initDepartment() {
        // Nothing is added when the sub-department list is null or empty, and in that case depview
        // is not reassigned.
        if (department.getDepartmentList() != null && department.getDepartmentList().size() > 0) {
            depview = getLayoutInflater().inflate(R.layout.common_liner_layout, null);//一级部门布局
            LinearLayout box = depview.findViewById(R.id.common_liner_layour_box);//获取一级部门布局框
            box.setBackgroundColor(getResources().getColor(R.color.white));//设置一级部门布局框背景色
            for (int i = 0; i < department.getDepartmentList().size(); i++) {//loop获取部门，添加到一级部门布局框
                View boxItem = getLayoutInflater().inflate(R.layout.manage_txl_item_box_items_layout, null);//部门单行item

                TextView textView = boxItem.findViewById(R.id.mange_txl_item_items_name);//获取部门名称textview
                textView.setText(department.getDepartmentList().get(i).getName());//设置部门名称
                // Copied into a final local so the listener can use it; the department list is
                // read again when the row is tapped.
                final int finalI = i;
                boxItem.setOnClickListener(new View.OnClickListener() {//boxItem点击事件
                    @Override
                    public void onClick(View view) {
                    did = department.getDepartmentList().get(finalI).getId();
                    // The headers are removed before initData so that the new response does not
                    // add its headers next to the old ones.
                    lv.removeHeaderView(header);//删除部门搜索
                    lv.removeHeaderView(contactBoxView);//删除部门联系人
                    lv.removeHeaderView(depview);//删除一级部门
                    lv.removeHeaderView(scrollTopbar);//删除顶部部门导航
                    initData();//执行重新加载数据
                    }
                });
                View line = boxItem.findViewById(R.id.mange_txl_item_box_line);
                // The last row's divider is painted white so it disappears against the box; for
                // example, with 3 sub-departments this happens at index 2.
                if (i == department.getDepartmentList().size() - 1) {
                    line.setBackgroundColor(getResources().getColor(R.color.white));
                }
                box.addView(boxItem, i);//添加到一级部门box
            }
            lv.addHeaderView(depview);//添加到ListView section
        }
    }

    private void initContact() {
        if (department.getContactList() != null && department.getContactList().size() > 0) {
            contactBoxView = getLayoutInflater().inflate(R.layout.common_liner_layout, null);//外部筐
            LinearLayout boxView = contactBoxView.findViewById(R.id.common_liner_layour_box);
            boxView.setBackgroundColor(getResources().getColor(R.color.white));
            for (int i = 0; i < department.getContactList().size(); i++) {
                View userview = getLayoutInflater().inflate(R.layout.manage_txl_user_items_layout, null);//用户块view
                final int finalI = i;
                userview.setOnClickListener(new View.OnClickListener() {//点击事件
                    @Override
                    public void onClick(View view) {
                        // Both levels are lower-cased before they are turned into numbers. Access
                        // is allowed when the viewer's number is less than or equal to the
                        // contact's: 1 against 3 opens the contact, and 3 against 1 shows the
                        // no-permission toast.
                        Integer myLevelNumber = utils.getLevelNumber(app.getUsers().getContact().getLevel().toLowerCase());
                        Integer objLevelNumber = utils.getLevelNumber(department.getContactList().get(finalI).getLevel().toLowerCase());
                        if(myLevelNumber <= objLevelNumber) {
                            Intent intent = new Intent(getBaseContext(), ManageUserActivity.class);
                            // The whole contact object is passed to ManageUserActivity as a JSON
                            // string in the "user" extra.
                            intent.putExtra("user", JSON.toJSONString(department.getContactList().get(finalI)));
                            startActivity(intent);
                        }else{
                            Toast.makeText(getBaseContext(),"您无权查看", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                ImageView logo = userview.findViewById(R.id.mange_txl_user_items_logo);
                // The avatar URL is app.getImgurl() followed by the contact's avatar path. The
                // logout header drawable is shown while the image loads and when it fails, and the
                // image is scaled to fit the ImageView.
                Picasso.with(this)
                        .load(app.getImgurl() + department.getContactList().get(i).getAvatar())
                        .placeholder(R.drawable.user_header_logout)
                        .error(R.drawable.user_header_logout)
                        .fit()
                        .into(logo);
                TextView nameview = userview.findViewById(R.id.mange_txl_user_items_name);
                TextView isRegTxt = userview.findViewById(R.id.isregtxt);
                TextView contactview = userview.findViewById(R.id.mange_txl_user_items_post);
                View line = userview.findViewById(R.id.mange_txl_item_box_line);
                if (i == department.getContactList().size() - 1) {
                    line.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // The registration note is hidden when getReg() is true and stays visible
                // otherwise.
                if(department.getContactList().get(i).getReg() == true){
                    isRegTxt.setVisibility(View.GONE);
                }
                nameview.setText(department.getContactList().get(i).getName());
                contactview.setText(department.getContactList().get(i).getPost());
                boxView.addView(userview, i);
            }
            // After the contacts, a spacer view is inserted at index size, directly below the last
            // contact.
            boxView.addView(getLayoutInflater().inflate(R.layout.common_background_240_10_layout, null), department.getContactList().size());
            lv.addHeaderView(contactBoxView);//添加部门联系人到结构头
        }
    }

    /**
     * Builds the horizontal breadcrumb from the parent-department list. The last entry gets no
     * arrow and grey text; for example, with 3 entries this is the one at index 2.
     */
    private void initTopBar() {
        scrollTopbar = getLayoutInflater().inflate(R.layout.common_h_s_layout, null);
        scrollTopbar.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout scrollLiner = scrollTopbar.findViewById(R.id.common_scrollview);
        if (parentlist.getParentDepartments() != null) {
            for (int i = 0; i < parentlist.getParentDepartments().size(); i++) {//获取部门上级部门列
                View pNameBox = getLayoutInflater().inflate(R.layout.manage_txl_user_top_parent_layout, null);//部门单个部门box
                final int finalI = i;
                pNameBox.setOnClickListener(new View.OnClickListener() {//点击事件
                    @Override
                    public void onClick(View view) {
                        // An entry with id "0" closes this screen and returns to the previous one.
                        // Any other id reloads this screen in place, the same way a sub-department
                        // click does.
                        if (parentlist.getParentDepartments().get(finalI).getId().toString().equals("0")) {
                            finish();
                        } else {
                            did = parentlist.getParentDepartments().get(finalI).getId();
                            lv.removeHeaderView(header);//删除部门搜索
                            lv.removeHeaderView(contactBoxView);//删除部门联系人
                            lv.removeHeaderView(depview);//删除一级部门
                            lv.removeHeaderView(scrollTopbar);//删除顶部部门导航
                            initData();//执行重新加载数据
                        }
                    }
                });
                TextView nameView = pNameBox.findViewById(R.id.manage_txl_user_top_parent_name);//上级部门名称控件
                nameView.setText(parentlist.getParentDepartments().get(i).getName());//上级部门名称
                ImageView arrowImg = pNameBox.findViewById(R.id.manage_txl_user_top_parent_img);//链连接箭头按钮
                if (i == parentlist.getParentDepartments().size() - 1) {
                    arrowImg.setVisibility(View.GONE);
                    nameView.setTextColor(getResources().getColor(R.color.rgb153));
                }
                scrollLiner.addView(pNameBox, i);//添加部门部门到列表
            }
            lv.addHeaderView(scrollTopbar);//添加部门导航列
        } else {
            lv.removeHeaderView(scrollTopbar);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();//关闭当前界面
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh ends at once and does not fetch again; reloading happens only through the
        // navigation clicks.
        pull.refreshFinish(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pull.loadMoreFinish(true);
    }

    //Adapter填充
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return name.length;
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
            TextView textView = new TextView(getBaseContext());
            return textView;
        }
    }
}
