/*
 * Hosts the app's bottom tab bar and shows one fragment per tab in a shared container, rebuilding
 * the whole tab set when the login state or the user's status flag changes. The lists fragments
 * and names stay parallel, with each tab view's tag being its index into them, so initTabs,
 * selectTab and onClick all rely on the three staying in step. onResume also asks for location
 * permission once per instance. updateTxlLocation walks a department tree over the network and
 * copies contacts into the phone's address book, using counters shared across the callbacks.
 */
package com.mideza.www.client;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mideza.www.client.activity.news.NotNetActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.fragment.BaoliaoFragment;
import com.mideza.www.client.fragment.CommonFrameFragment;
import com.mideza.www.client.fragment.MainFragment;
import com.mideza.www.client.fragment.ManageFragment;
import com.mideza.www.client.fragment.ServerFragment;
import com.mideza.www.client.fragment.StudyFragment;
import com.mideza.www.client.fragment.UserFragment;
import com.mideza.www.client.utils.MjrPermission;
import com.mideza.www.client.utils.NetUtils;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.DepartmentListDbs;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;

import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主界面：底部导航栏承载各个栏目的Fragment，登录状态变化后重建栏目
 */
public class MainActivity extends MjrPermission implements View.OnClickListener {
    /**
     * Set in onCreate and again in onResume, so it refers to the instance most recently created or
     * resumed; being public static lets code outside this class reach updateTxlLocation.
     */
    public static MainActivity mainActivity;
    private MyApplaction app;
    private Utils utils;
    private LinearLayout tabbar;
    /**
     * fragments and names are index-aligned with the children of tabbar: entry i is the tab at
     * position i, and that tab's tag is i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private MainFragment mainFragment;
    /**
     * Index of the selected tab; initTabs reads it to find the selected tab's name before
     * rebuilding.
     */
    private int current = 0;
    /**
     * Login state the current tabs were built for; onResume compares it with the application's
     * value to decide on a rebuild.
     */
    private boolean isLogin;
    /**
     * Makes the location permission request and GPS fix in onResume happen only on the first
     * resume of this instance.
     */
    private boolean located = false;
    //通讯录更新：本机已有号码、未返回的请求数、写入数量
    private HashSet<String> txlPhones;
    private int txlLoading, txlCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        app = (MyApplaction) getApplication();
        utils = new Utils();
        //没有网络时进入网络检测页面
        if (NetUtils.getNetWorkState(this) == -1) {
            startActivity(new Intent(this, NotNetActivity.class));
            // Finishing before setContentView leaves tabbar null, which is why onResume returns
            // early when tabbar is null.
            finish();
            return;
        }
        setContentView(R.layout.main_tab_layout);
        tabbar = (LinearLayout) findViewById(R.id.main_tab_bar);
        initTabs();
    }

    /* 按登录状态建立底部栏目：学习需要登录，办公只对member用户显示 */
    private void initTabs() {
        // The selection is remembered by name, not index, because the set of tabs can change. For
        // example, for a logged-in member, 服务 is index 4 (首页, 资讯, 学习, 办公, 服务); after logout it is
        // index 2 and indexOf finds it again.
        String selected = names.isEmpty() ? "" : names.get(current);
        isLogin = app.getLogin();
        User user = app.getUsers();
        if (user != null) {
            // Clearing the flag here stops onResume from rebuilding a second time for the same
            // change.
            user.setStatuschange(false);
        }
        // Old fragments are removed with commitNow before the lists are cleared, so none stays in
        // the container once the new ones are added.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.remove(f);
        }
        ft.commitNow();
        fragments.clear();
        names.clear();
        tabbar.removeAllViews();
        mainFragment = new MainFragment();
        addTab("首页", mainFragment);
        addTab("资讯", new CommonFrameFragment());
        // When logged in, user is used without a null check, so the application must return a user
        // whenever getLogin is true.
        if (isLogin) {
            addTab("学习", new StudyFragment());
            if ("member".equals(user.getUserType())) {
                addTab("办公", new ManageFragment());
            }
        }
        addTab("服务", new ServerFragment());
        addTab("报料", new BaoliaoFragment());
        addTab("我的", new UserFragment());
        // If the old tab no longer exists (indexOf gives -1) or there was none (empty name), max
        // clamps to 0 and the first tab is selected.
        selectTab(Math.max(0, names.indexOf(selected)));
    }

    private void addTab(String name, Fragment fragment) {
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setTextSize(14);
        tab.setGravity(Gravity.CENTER);
        // The tag is read before the fragment is appended, so it equals the index the fragment is
        // about to get.
        tab.setTag(fragments.size());
        tab.setOnClickListener(this);
        // Zero width with weight 1 gives every tab an equal share of the bar.
        tabbar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        names.add(name);
        fragments.add(fragment);
    }

    /* 切换栏目：第一次选中时才添加Fragment，其余隐藏 */
    private void selectTab(int position) {
        // Hides every added fragment, then either shows the chosen one or adds it on its first
        // selection, all in one transaction. Tabs never selected are never added.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f.isAdded()) {
                ft.hide(f);
            }
        }
        Fragment f = fragments.get(position);
        if (f.isAdded()) {
            ft.show(f);
        } else {
            ft.add(R.id.main_tab_content, f);
        }
        // commitNow applies the change immediately, so isAdded is already accurate on the next
        // call.
        ft.commitNow();
        current = position;
        for (int i = 0; i < tabbar.getChildCount(); i++) {
            ((TextView) tabbar.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.defaultColor : R.color.rgb68));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in addTab is an Integer index into fragments.
        selectTab((Integer) v.getTag());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tabbar is null only when onCreate finished early for lack of network.
        if (tabbar == null) {
            return;
        }
        mainActivity = this;
        //登录、注销后重建栏目
        User user = app.getUsers();
        // Rebuilds when the login state differs from the one the tabs were built for, or when the
        // user object reports a status change.
        if (isLogin != app.getLogin() || (user != null && user.getStatuschange())) {
            initTabs();
        }
        if (!located) {
            located = true;
            performCodeWithPermission(null, new PermissionCallback() {
                @Override
                public void hasPermission() {
                    // mainFragment is the first tab's current instance; after a rebuild it is a
                    // new object.
                    mainFragment.getGPSLocation();
                }

                @Override
                public void noPermission() {
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /* 更新通讯录：把单位通讯录的联系人写入手机通讯录，已有的号码跳过 */
    public void updateTxlLocation() {
        // Needs both contact permissions. On grant it loads every number already on the phone into
        // txlPhones, resets txlCount and starts the recursive walk from department "01";
        // txlLoading is not reset here.
        performCodeWithPermission(null, new PermissionCallback() {
            @Override
            public void hasPermission() {
                txlPhones = new HashSet<>();
                txlCount = 0;
                Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Numbers are kept exactly as the provider returns them, so the same
                        // number written in another format does not count as present.
                        txlPhones.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                updateDepartment("01");
            }

            @Override
            public void noPermission() {
                utils.toast(getBaseContext(), "无权限");
            }
        }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private void updateDepartment(String departmentId) {
        // Incremented before the request starts, and a success starts its child requests before
        // decrementing, so the count cannot reach zero while part of the tree is pending. For
        // example, with a root and two children, the count goes to 1, then to 3 as the children
        // start, 2 after the root finishes, and 0 after both children, which shows the completion
        // toast.
        txlLoading++;
        OkHttpUtils.get(app.getApi() + "/department/info2?departmentId=" + departmentId).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                DepartmentListDbs department = new StringToObject().department(s);
                if (department.getContactList() != null) {
                    for (DepartmentListDbs.contactList2 contact : department.getContactList()) {
                        saveContact(contact.getName(), contact.getPhone());
                    }
                }
                if (department.getDepartmentList() != null) {
                    for (DepartmentListDbs.departmentList2 child : department.getDepartmentList()) {
                        updateDepartment(child.getId());
                    }
                }
                if (--txlLoading == 0) {
                    utils.toast(getBaseContext(), "通讯录更新完成,新增" + txlCount + "人");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed department lowers the count and its subdepartments are not requested.
                txlLoading--;
                utils.toast(getBaseContext(), "通讯录更新失败");
            }
        });
    }

    private void saveContact(String name, String phone) {
        // HashSet.add returns false for a number already present, so this one check both skips
        // duplicates and records the new number; null or empty phones are skipped as well.
        if (phone == null || phone.equals("") || !txlPhones.add(phone)) {
            return;
        }
        ContentResolver resolver = getContentResolver();
        // An empty raw contact is inserted only to obtain its id, which the name row and the phone
        // row below both reference.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        // The ContentValues is reused; clearing it keeps the name columns out of the phone row.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        // Counted only after both data rows have been inserted.
        txlCount++;
    }
}
