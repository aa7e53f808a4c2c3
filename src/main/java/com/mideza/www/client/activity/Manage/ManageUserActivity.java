/*
 * Shows one contact's profile, passed in as JSON under the "user" extra, and offers call, text and
 * email actions for it. onCreate parses the JSON into contact, fills the header and text fields,
 * then requests the contact's departments from the API. That callback stores the departments in
 * userdep and adds one clickable row per department. Calling and texting go through
 * performCodeWithPermission from the MjrPermission base, which runs hasPermission or noPermission.
 * Email runs only when the address passes utils.regemail, and getContactInfo reads name and phone
 * entries from the device contacts provider into a list of maps.
 */
package com.mideza.www.client.activity.Manage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Users.TongXunLuListActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.MjrPermission;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.DepartmentListDbs;
import com.mideza.www.client.utils.bean.UserDepartments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ManageUserActivity extends MjrPermission implements View.OnClickListener{


    @BindView(R.id.manage_user_logo)
    ImageView logo;
    @BindView(R.id.manage_user_name)
    TextView name;
    @BindView(R.id.manage_user_names)
    TextView names;
    @BindView(R.id.manage_user_phone)
    TextView phone;
    @BindView(R.id.manage_user_email)
    TextView email;
    @BindView(R.id.manage_user_zw_name)
    TextView zw;


    @BindView(R.id.manage_user_back)
    LinearLayout back;
    @BindView(R.id.manage_user_base_dep)
    LinearLayout manage_user_base_dep;
    @BindView(R.id.manage_user_call_phone)
    LinearLayout manage_user_call_phone;
    @BindView(R.id.manage_user_send_msg)
    LinearLayout manage_user_send_msg;
    @BindView(R.id.manage_user_send_email)
    LinearLayout manage_user_send_email;


    private MyApplaction   app;
    /**
     * The contact being shown, parsed from the intent extra; all later steps read its id, phone,
     * email, name, post and avatar from here.
     */
    private DepartmentListDbs.contactList      contact;
    private Utils              utils;
    /**
     * Departments returned for the contact; the row click handlers read it by index.
     */
    private ArrayList<UserDepartments> userdep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_user_layout);
        StatusBarCompat.setStatusBarColor(ManageUserActivity.this,getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        app=(MyApplaction)getApplication();
        // The starting intent must carry a "user" string extra holding the contact JSON.
        String getstr           =               getIntent().getExtras().getString("user");
        utils=new Utils();
        contact=new DepartmentListDbs.contactList();
        // The parsed object replaces the empty one made just above, so contact's fields come only
        // from the JSON.
        contact=JSON.parseObject(getstr.toString(), DepartmentListDbs.contactList.class);
        initView();
        initData();
        // initdepartment must come after the parse, because it puts contact.getId() in the request
        // URL.
        initdepartment();
    }


    private void initData() {
        name.setText(contact.getName());
        names.setText(contact.getName());
        phone.setText(contact.getPhone());
        zw.setText(contact.getPost());
        // An address that utils.regemail rejects is replaced by placeholder text in a grey colour;
        // the send-email action applies the same check.
        if (utils.regemail(contact.getEmail())){
            email.setText(contact.getEmail());
        }else{
            email.setText("尚未填写");
            email.setTextColor(getResources().getColor(R.color.rgb153));
        }
    }


    private void initdepartment() {
        String  sqs             =               app.getApi()+"/department/getContactDepartments?contactId="+contact.getId()+"";
        OkHttpUtils.get(
                sqs
        ).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                System.out.println(s);
              // userdep is reset to an empty list before success is checked, so a failed response
              // leaves no old departments in it.
              userdep=new ArrayList<UserDepartments>();
                JSONObject  obj          =           JSON.parseObject(s);
                if (obj.getBoolean("success")){
                    // The data array is reparsed into UserDepartments objects, and rows are built
                    // only on success.
                    userdep        =        (ArrayList<UserDepartments>) JSON.parseArray(obj.getJSONArray("data").toString(),UserDepartments.class);
                    System.out.println("----");
                    initDeparments();
                }else{
                    utils.toast(getBaseContext(),"获取部分失败");
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                utils.toast(getBaseContext(),"获取部分失败");
            }
        });
    }

    /**
     * Builds one row per department, labelled with the prefix plus its 1-based index; for example,
     * the third department, at i = 2, gets the prefix followed by 3.
     */
    private void initDeparments() {
        for (int i=0;i<userdep.size();i++){
            View   vv               =           getLayoutInflater().inflate(R.layout.manage_user_dep_items,null);
            final    TextView    tag         =       (TextView)vv.findViewById(R.id.manage_user_bm_tag);
            final    TextView    names           =           (TextView)vv.findViewById(R.id.manage_user_bm);
            tag.setText("部门"+(i+1));
            names.setText(userdep.get(i).getName());
            // position is a final copy of i, so each click handler reads its own department.
            final         int      position            =           i;
            vv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent  it               =          new Intent(getBaseContext(),TongXunLuListActivity.class);
                    it.putExtra("did",userdep.get(position).getId());
                    startActivity(it);
                    // Opens the department's contact list with its id as "did", then closes this
                    // screen.
                    finish();
                }
            });
            // Rows are inserted at index i+2, so the first two children of manage_user_base_dep
            // stay on top and the department rows follow in order. The container must already hold
            // at least two children, because addView throws for an index beyond its child count.
            manage_user_base_dep.addView(vv,i+2);
        }
    }

    private void initView() {
        // The avatar is loaded from the image base URL plus the contact's avatar path; the same
        // drawable is shown while loading and on error.
        Picasso.with(ManageUserActivity.this).load(app.getImgurl()+contact.getAvatar()).placeholder(R.drawable.user_header_logout).error(R.drawable.user_header_logout).fit().into(logo);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        manage_user_call_phone.setOnClickListener(this);
        manage_user_send_email.setOnClickListener(this);
        manage_user_send_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.manage_user_call_phone:
                // Calling asks for CALL_PHONE plus both contacts permissions; only hasPermission
                // places the call, and ACTION_CALL dials at once without showing the dialer first.
                performCodeWithPermission(null, new PermissionCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void hasPermission() {
                        //动态权限被允许

                        Uri uri        = Uri.parse("tel:"+contact.getPhone());
                        Intent it=new Intent(Intent.ACTION_CALL,uri);
                        startActivity(it);
                    }

                    @Override
                    public void noPermission() {
                        //动态权限被拒绝


                        utils.toast(getBaseContext(),"无权限");
                    }
                },Manifest.permission.CALL_PHONE,Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS);
                break;
            case R.id.manage_user_send_msg:
                // Texting asks for SEND_SMS, then opens a messaging app with the number filled in
                // through an smsto URI.
                performCodeWithPermission(null, new PermissionCallback() {

                    @Override
                    public void hasPermission() {
                        //动态权限被允许


                        Uri uri        = Uri.parse("smsto:"+contact.getPhone());
                        Intent it=new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(it);
                    }
                    @Override
                    public void noPermission() {
                        //动态权限被拒绝


                        utils.toast(getBaseContext(),"无权限");
                    }
                },Manifest.permission.SEND_SMS);
                break;
            case R.id.manage_user_send_email:

                // ACTION_SENDTO with a mailto URI limits the choice to email apps; the subject is
                // the contact's name and the body is empty.
                if (utils.regemail(contact.getEmail())){
                    Intent  data            =               new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:"+contact.getEmail()));
                    data.putExtra(Intent.EXTRA_SUBJECT,contact.getName());
                    data.putExtra(Intent.EXTRA_TEXT,"");
                    startActivity(data);
                }else{
                    utils.toast(getBaseContext(),"启动失败 邮箱输入不正确");
                }
                break;
        }
    }

    /**
     * Walks every raw contact and, for each one with a non-null contact_id, queries its data rows,
     * keeping the name and phone_v2 entries. A contact with several numbers keeps only the last
     * one read, and a contact with neither entry adds an empty map.
     */
    public List<Map<String, String>>  getContactInfo() {
        // 1、获取Contacts中所有联系人相关的信息
        List<Map<String, String>> list = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        // a.需要设置URI路径
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUri = Uri.parse("content://com.android.contacts/raw_contacts/data");
        // b.projection：需要返回的列名数组
        Cursor cursor = contentResolver.query(uri, new String[]{"contact_id"},null,
                null, null);
        // 遍历记录，取出contact_id
        while (cursor.moveToNext()) {
            String contact_id = cursor.getString(0);
            // 下面是针对每一个联系人数据进行处理
            if (contact_id != null) {
                Map<String, String> map = new HashMap<String, String>();
                // 2、根据每一个contact_id到DATA列拿到其中的数据
                Cursor dataCursor = contentResolver.query(dataUri,        // 查询data表中的所有内容
                        new String[]{"data1", "mimetype"},    // data1中存储了data(具体数据)、mimetype(数据类型，如电话/email等)
                        "contact_id=?",            // 查询条件，查询指定id的联系人
                        new String[]{contact_id}, null);

                // Rows of any other mimetype are ignored.
                while (dataCursor.moveToNext()) {
                    // 获取该联系人的data数据和mimetype数据类型的名称
                    String data1 = dataCursor.getString(0);//data1表示:具体的数据
                    String mimetype = dataCursor.getString(1);//mimetype表示:数据类型的字符串表示，如电话号码、邮箱等
                    // 根据数据类型添加数据到map集合
                    if ("vnd.android.cursor.item/name".equals(mimetype)) {            // 数据类型：名字
                        map.put("name", data1);
                    } else if ("vnd.android.cursor.item/phone_v2".equals(mimetype)){    // 数据类型：电话
                        map.put("phone",data1);
                    }
                }
                // 列表添加当前联系人的所有信息
                list.add(map);
                dataCursor.close();
            }
        }
        return list;
    }

}
