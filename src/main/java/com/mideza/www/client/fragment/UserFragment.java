/*
 * Builds the user-center screen: it inflates the layout, connects the bound rows to one click
 * handler, and fills the header from the shared application object depending on whether a user is
 * logged in. When initView binds the inflated view, ButterKnife fills the annotated fields.
 * initViews then attaches listeners, and initBindUser draws either the logged-in or the logged-out
 * state. onResume redraws that state, so changes made on other screens show when the user returns.
 * Most taps open other activities; actions that need a user send a logged-out user to phone
 * registration instead. The sign-in tap posts to the server and writes the returned score into the
 * shared user and its stored copy.
 */
package com.mideza.www.client.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.mideza.www.client.AgreementActivity;
import com.mideza.www.client.MainActivity;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.User.AboutMeActivity;
import com.mideza.www.client.activity.User.UserInfoSetting;
import com.mideza.www.client.activity.User.UserRegPhone;
import com.mideza.www.client.activity.User.UserSetting;
import com.mideza.www.client.activity.User.UserShoucangActivity;
import com.mideza.www.client.activity.User.UserZhanghaoBindActivity;
import com.mideza.www.client.activity.Users.JifenPaimingActivity;
import com.mideza.www.client.activity.Users.TongXunLuActivity;
import com.mideza.www.client.activity.Users.User_dzbd_layout;
import com.mideza.www.client.base.BaseFragment;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Common_lv_Activity;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = UserFragment.class.getSimpleName();
    private TextView textView;
    private RelativeLayout user_main_link_box, user_main_study_box;
    /**
     * Shared application object holding the login flag, the current user and the API and image
     * base URLs; it is read on every repaint and on most clicks.
     */
    private MyApplaction app;
    private TextView loginbtn, loginuser_desc, nextpage;
    private RelativeLayout user_main_setting_ll;
    private LinearLayout user_main_edit_btn_ll;
    private ImageView imglogo;

    @BindView(R.id.user_shoucang)
    RelativeLayout user_shoucang;
    @BindView(R.id.user_main_dzb_box)
    RelativeLayout user_main_dzb_box;
    @BindView(R.id.user_main_txl_box)
    RelativeLayout user_main_txl_box;
    @BindView(R.id.user_main_jf_box)
    RelativeLayout user_main_jf_box;
    @BindView(R.id.user_main_about_box)
    RelativeLayout user_main_about_box;
    @BindView(R.id.user_main_ys_box)
    RelativeLayout user_main_ys_box;
    @BindView(R.id.user_main_user_setting_box)
    RelativeLayout user_main_user_setting_box;
    @BindView(R.id.user_main_update_txl_box)
    RelativeLayout user_main_update_txl_box;
    @BindView(R.id.user_dianzan)
    LinearLayout user_dianzan;
    @BindView(R.id.user_jifen)
    RelativeLayout user_jifen;
    @BindView(R.id.user_jifen_txt_number)
    TextView user_jifen_txt_number;
    /* 签到按钮*/
    @BindView(R.id.imageview_arrow)
    ImageView imageview_arrow;
    private View views;
    private PrintString p;
    private Utils utils;

    /**
     * ButterKnife.bind must run before initViews, because initViews calls setOnClickListener on
     * the bound fields and they are null until binding.
     */
    @Override
    protected View initView() {
        Log.e(TAG, "会员在中心...");

        textView = new TextView(mContext);
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.RED);

        // The cast only succeeds if the app's Application class is MyApplaction; any other class
        // throws ClassCastException here.
        app = (MyApplaction) mContext.getApplicationContext();
        p = new PrintString();
        views = this.getLayoutInflater().inflate(R.layout.user_main_layout, null);
        utils = new Utils();
        ButterKnife.bind(this, views);
        initViews();
        return views;
    }

    /* 绑定相关对象的点击事件*/
    private void initViews() {
        user_shoucang.setOnClickListener(this);
        user_main_dzb_box.setOnClickListener(this);
        user_main_txl_box.setOnClickListener(this);
        user_main_jf_box.setOnClickListener(this);
        imageview_arrow.setOnClickListener(this);
        user_main_update_txl_box.setOnClickListener(this);
        user_main_ys_box.setOnClickListener(this);
        user_dianzan.setOnClickListener(this);
        user_main_about_box.setOnClickListener(this);
        user_main_user_setting_box.setOnClickListener(this);
        // These views have no @BindView annotation, so they are found by id inside the inflated
        // root.
        loginbtn = (TextView) views.findViewById(R.id.user_main_login_new);
        loginuser_desc = (TextView) views.findViewById(R.id.user_main_login_name_desc);
        user_main_setting_ll = (RelativeLayout) views.findViewById(R.id.user_main_setting_ll);
        user_main_setting_ll.setOnClickListener(this);
        user_main_edit_btn_ll = (LinearLayout) views.findViewById(R.id.user_main_edit_btn_ll);
        imglogo = (ImageView) views.findViewById(R.id.user_main_logo);
        // Draws the starting login state; onResume repeats this call each time the fragment comes
        // back.
        initBindUser();
    }

    /**
     * Both branches set the visibility of the address book, dzb, edit and sign-in views, the name
     * and description text, the score and the avatar. A repaint after logging in or out therefore
     * overwrites all of these rather than leaving the previous user's values.
     */
    private void initBindUser() {
        if (app.getLogin()) {
            user_main_txl_box.setVisibility(View.VISIBLE);
            user_main_dzb_box.setVisibility(View.VISIBLE);
            user_main_edit_btn_ll.setVisibility(View.VISIBLE);
            user_main_edit_btn_ll.setOnClickListener(this);
            loginbtn.setText(app.getUsers().getName());
            // A user without a contact gets an empty description, so a post left over from an
            // earlier user is cleared.
            if (app.getUsers().getContact() != null) {
                loginuser_desc.setText(app.getUsers().getContact().getPost());
            } else {
                loginuser_desc.setText("");
            }
            imageview_arrow.setVisibility(View.VISIBLE);
            // The avatar URL is the image base URL with the user's avatar path appended. The
            // logged-out header image shows while loading and stays if loading fails.
            Picasso.with(mContext).load(app.getImgurl() + app.getUsers().getAvatar())
                    .placeholder(R.drawable.user_header_logout)
                    .error(R.drawable.user_header_logout)
                    .fit()
                    .into(imglogo);
            // The score is displayed through toString, so the current user is expected to carry a
            // score object.
            user_jifen_txt_number.setText(app.getUsers().getScore().toString());
        } else {
            user_main_txl_box.setVisibility(View.GONE);
            user_main_dzb_box.setVisibility(View.GONE);
            user_jifen_txt_number.setText("0");
            // Only the logged-out branch gives the name label a listener; in onClick, that tap
            // opens phone registration.
            loginbtn.setOnClickListener(this);
            loginbtn.setText("立即登录");
            loginuser_desc.setText("支持QQ、微信、微博登录");
            user_main_edit_btn_ll.setVisibility(View.GONE);
            imageview_arrow.setVisibility(View.GONE);
            // Logged out, the header shows the default logout image, with defaultbg as its
            // placeholder and error image.
            Picasso.with(mContext).load(R.drawable.user_header_logout)
                    .placeholder(R.drawable.defaultbg)
                    .error(R.drawable.defaultbg)
                    .fit()
                    .into(imglogo);
        }
    }

    /** * 数据的初始化 */
    @Override
    protected void initData() {
        // Gives text to the standalone red TextView created in initView.
        super.initData();
        Log.e(TAG, "会员在中心...");
        // 1.显示数据
        textView.setText("会员在中心");
    }

    /**
     * Dispatches on the clicked view's id. Profile editing, favourites, likes and account binding
     * check app.getLogin() and send a logged-out user to initRegPhone. The address book and dzb
     * rows are not checked here, because initBindUser hides them when logged out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initBindUser makes the sign-in arrow visible only in the logged-in state, so this
            // tap normally comes with a current user present.
            case R.id.imageview_arrow:
                initQiandao();
                break;
            case R.id.user_main_login_new:
                Intent regPhone = new Intent(this.mContext, UserRegPhone.class);
                mContext.startActivity(regPhone);
                break;
            case R.id.user_main_edit_btn_ll:
                if (app.getLogin()) {
                    Intent infoSetting = new Intent(this.mContext, UserInfoSetting.class);
                    mContext.startActivity(infoSetting);
                } else {
                    initRegPhone();
                }
                break;
            case R.id.user_main_setting_ll:
                Intent setting = new Intent(this.mContext, UserSetting.class);
                this.mContext.startActivity(setting);
                break;
            case R.id.user_shoucang:
                if (app.getLogin()) {
                    Intent shoucang = new Intent(this.mContext, UserShoucangActivity.class);
                    this.mContext.startActivity(shoucang);
                } else {
                    initRegPhone();
                }
                break;
            case R.id.user_dianzan:
                if (app.getLogin()) {
                    // Common_lv_Activity receives the type extra "dianzan" to tell it which list
                    // to open.
                    Intent dianzan = new Intent(this.mContext, Common_lv_Activity.class);
                    dianzan.putExtra("type", "dianzan");
                    this.mContext.startActivity(dianzan);
                } else {
                    initRegPhone();
                }
                break;
            case R.id.user_main_jf_box:
                Intent jifen = new Intent(this.mContext, JifenPaimingActivity.class);
                this.mContext.startActivity(jifen);
                break;
            case R.id.user_main_txl_box:
                Intent it_txl = new Intent(this.mContext, TongXunLuActivity.class);
                this.mContext.startActivity(it_txl);
                break;
            case R.id.user_main_about_box:
                Intent aboutMe = new Intent(this.mContext, AboutMeActivity.class);
                mContext.startActivity(aboutMe);
                break;
            case R.id.user_main_user_setting_box:
                if (app.getLogin()) {
                    Intent zhanghaoBind = new Intent(this.mContext, UserZhanghaoBindActivity.class);
                    this.mContext.startActivity(zhanghaoBind);
                } else {
                    initRegPhone();
                }
                break;
            case R.id.user_main_dzb_box:
                Intent dzbd = new Intent(this.mContext, User_dzbd_layout.class);
                this.mContext.startActivity(dzbd);
                break;
            case R.id.user_main_update_txl_box:
                // Calls the main activity directly through its static mainActivity field instead
                // of sending an intent.
                MainActivity mainActivity = MainActivity.mainActivity;
                mainActivity.updateTxlLocation();
                break;
            case R.id.user_main_ys_box:
                // The bundle keys show and url must match the keys AgreementActivity reads. show
                // is passed as the string "false", not as a boolean.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //主要是key要和另外一个页面的key保持一致
                bundle.putString("show", "false");
                bundle.putString("url", "http://privacy.example/a/static/permissions.html");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), AgreementActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /* 签到处理*/
    private void initQiandao() {
        // Posts the current user's id to the API base URL plus /user/sign. If the reply's success
        // flag is true, the data field becomes the new score. The score is stored on the shared
        // user, shown, and saved through utils.updateUser. For example, a reply of success true
        // with data 15 sets the shown score to 15.
        String url = app.getApiLocation() + "/user/sign";
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", app.getUsers().getId());
        OkHttpUtils.post(url).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getBoolean("success")) {
                    app.getUsers().setScore(jsonObject.getInteger("data"));
                    user_jifen_txt_number.setText(app.getUsers().getScore().toString());
                    utils.updateUser(mContext, app.getUsers());
                }

                // The server's msg is shown in a toast whether or not success was true.
                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or HTTP failures show a fixed failure toast and leave the score
                // unchanged.
                Toast.makeText(mContext, "签到失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /* 注册处理*/
    private void initRegPhone() {
        // Used as the fallback for any login-only action tapped while logged out.
        Intent it = new Intent(this.mContext, UserRegPhone.class);
        mContext.startActivity(it);
    }

    /**
     * Only logs its name through PrintString and changes no state.
     */
    public void RegUser() {
        p.out(TAG, "RegUser");
    }

    @Override
    public void onResume() {
        // Each resume calls initBindUser, so logging in, logging out or editing the profile on
        // another screen shows on return.
        super.onResume();
        p.out(TAG, "onResume");
        initBindUser();
    }

    @Override
    public void onPause() {
        super.onPause();
        p.out(TAG, "onPause");
    }
}
