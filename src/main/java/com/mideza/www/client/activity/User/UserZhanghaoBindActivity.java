/*
 * Shows the signed-in user's phone number and whether WeChat, QQ and Weibo accounts are linked,
 * and lets the user link or unlink each one. Each platform button first records its platform key
 * in the shared bindType field. If no name is stored for that platform, it runs a ShareSDK
 * authorization and then posts to bindThirdPartAccount; otherwise it posts to
 * unbindThirdPartAccount. A successful response replaces the user held by the application object
 * and the copy saved in the "UserInfo" preferences, then redraws the three rows from that user.
 * Other buttons open the password-reset and phone-binding screens.
 */
package com.mideza.www.client.activity.User;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserZhanghaoBindActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_bar)
    TextView title_bar;
    @BindView(R.id.user_zhanghao_bind_wx)
    TextView btn_wx;
    @BindView(R.id.user_zhanghao_bind_qq)
    TextView btn_qq;
    @BindView(R.id.user_zhanghao_bind_wb)
    TextView btn_wb;
    @BindView(R.id.user_zhanghao_bind_wx_txt_name)
    TextView wxname;
    @BindView(R.id.user_zhanghao_bind_qq_txt_name)
    TextView qqname;
    @BindView(R.id.user_zhanghao_bind_wb_txt_name)
    TextView wbname;
    @BindView(R.id.user_setting_phone)
    TextView userphone;
    @BindView(R.id.user_setting_pwd_rest)
    RelativeLayout user_setting_pwd_rest;
    @BindView(R.id.user_zh_change_phone)
    RelativeLayout user_zh_change_phone;
    /**
     * Preferences file "UserInfo", where the updated user is saved as JSON under "users" after
     * each successful bind or unbind.
     */
    private SharedPreferences sp;
    private StringToObject strToObj;
    private MyApplaction app;
    private Utils utils;
    /**
     * Holds the platform key ("wx", "qq" or "wb") last chosen in onClick. It is static and is read
     * later, inside the network and ShareSDK callbacks, so it must be set before RemoveBind or
     * initBindLogin runs.
     */
    private static String bindType;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_zhanghao_bind);
        // Must run after setContentView so the @BindView fields resolve against the inflated
        // layout; initView uses those fields next.
        ButterKnife.bind(this);
        app = (MyApplaction) getApplication();
        utils = new Utils();
        sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        strToObj = new StringToObject();
        // Relies on app already holding a user, because every later step reads app.getUsers().
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title_bar.setText("帐号和绑定设置");
        // Fills the phone row before the listeners are attached; onResume calls it again.
        bindPhone();
        btn_wx.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
        btn_wb.setOnClickListener(this);
        user_setting_pwd_rest.setOnClickListener(this);
        user_zh_change_phone.setOnClickListener(this);
        initBindUserView();
    }

    /**
     * Masks the stored phone to its first four and last four digits, for example "12345678901"
     * gives "1234" + "****" + "8901". It expects at least 11 characters, because substring(7,11)
     * would throw on a shorter value. An empty phone shows the unbound text instead.
     */
    private void bindPhone() {
        if (!app.getUsers().getPhone().toString().equals("")){
            userphone.setText(app.getUsers().getPhone().substring(0,4)+"****"+app.getUsers().getPhone().substring(7,11));
        }else{
            userphone.setText("未绑定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                 finish();
                break;
            // Opens the password screen in "reset" mode and passes the current phone along with
            // it.
            case  R.id.user_setting_pwd_rest:
                Intent userfindpwd = new Intent(this, UserFindPwd.class);
                userfindpwd.putExtra("type","reset");
                userfindpwd.putExtra("phone",app.getUsers().getPhone());
                startActivity(userfindpwd);
                break;
            case R.id.user_zh_change_phone:
                Intent intent = new Intent(this,UserPhoneBindActivity.class);
                // A blank phone sends the binding screen into "bind" mode, and any other value
                // sends it into "change" mode.
                if(app.getUsers().getPhone().toString().trim().equals("")){
                    intent.putExtra("type","bind");
                }else{
                    intent.putExtra("type","change");
                }
                startActivity(intent);
                break;
            case R.id.user_zhanghao_bind_wx:
                 // The key is set before branching so whichever request follows reports the right
                 // loginType.
                 bindType = "wx";
                // A null or empty stored name counts as not linked, so this tap starts linking; a
                // non-empty name means this tap unlinks the account.
                if(app.getUsers().getWxName()==null || app.getUsers().getWxName().length()<=0){
                    initBindLogin(Wechat.NAME);
                }else{
                    RemoveBind();
                }
                break;
            case R.id.user_zhanghao_bind_qq:
                bindType = "qq";
                if(app.getUsers().getQqName()==null || app.getUsers().getQqName().length()<=0){
                    initBindLogin(QQ.NAME);
                }else{
                    RemoveBind();
                }
                break;
            case R.id.user_zhanghao_bind_wb:
                bindType = "wb";
                 if(app.getUsers().getWbName()==null || app.getUsers().getWbName().length()<=0){
                     initBindLogin(SinaWeibo.NAME);
                 }else{
                     RemoveBind();
                 }
                break;
            default:break;
        }
    }

    /**
     * Unlinks the platform named by bindType for the current user id. The server's reply is parsed
     * into the new User, which replaces both the in-memory and the saved copy.
     */
    private void RemoveBind() {
        Map<String,String> maps = new HashMap<String,String>();
        maps.put("loginType",bindType);
        maps.put("userId",app.getUsers().getId());
        OkHttpUtils.post(app.getApi()+"/user/unbindThirdPartAccount").params(maps).execute(new StringCallback() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onSuccess(String s, Call call, Response response) {
                JSONObject json = JSON.parseObject(s);
                // The reply must carry a "success" boolean; when it is false, the server's "msg"
                // text is shown as a toast and nothing local changes.
                if (json.getBoolean("success")) {
                     User user  = strToObj.Users(s);
                     // Saves the refreshed user as JSON together with the logged-in flag, so a
                     // later read of these preferences sees the new link state.
                     SharedPreferences.Editor editor = sp.edit();
                     editor.putBoolean("isLogin",true);//表示为已登录
                     editor.putString("users", JSON.toJSONString(user));
                     editor.commit();
                    app.setUsers(user);              //存储用户信息
                     app.setLogin(true);
                      // Redraws the three platform rows from the user just stored in app.
                      initBindUserView();
                }else{
                    utils.toast(getBaseContext(), json.getString("msg"));
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * Starts a ShareSDK authorization for the platform named by platformName, then posts the
     * resulting user id and nickname to bind it.
     */
    private void initBindLogin(String platformName) {
        Platform plat = ShareSDK.getPlatform(platformName);
        // Drops any account ShareSDK already holds for this platform, so showUser asks the user to
        // authorize again rather than reusing an old session.
        plat.removeAccount(true);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only the user-info action is handled; any other completed action is ignored.
                if(i == Platform.ACTION_USER_INFOR){
                    // The platform user id from ShareSDK's stored data is sent as the credential.
                    String userId = platform.getDb().getUserId();
                    String name = null;
                    // Weibo reports its display name under "screen_name", while QQ and WeChat use
                    // "nickname". If bindType matches none of these, name stays null.
                    switch (bindType){
                        case "qq":
                            name = (String) hashMap.get("nickname");
                            break;
                        case "wx":
                            name = (String) hashMap.get("nickname");
                            break;
                        case "wb":
                            name = (String) hashMap.get("screen_name");
                            break;
                    }
                    Map<String,String> maps = new HashMap<String,String>();
                    maps.put("loginType",bindType);
                    maps.put("credential",userId);
                    maps.put("nickname",name);
                    maps.put("userId",app.getUsers().getId());
                    OkHttpUtils.post(app.getApi()+"/user/bindThirdPartAccount").params(maps).execute(new StringCallback() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        public void onSuccess(String s, Call call, Response response) {
                            JSONObject json = JSON.parseObject(s);
                            // A successful reply updates the preferences, app and buttons the same
                            // way RemoveBind does.
                            if (json.getBoolean("success")) {
                                User user  = strToObj.Users(s);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("isLogin",true);//表示为已登录
                                editor.putString("users", JSON.toJSONString(user));
                                editor.commit();
                                 app.setUsers(user);              //存储用户信息
                                app.setLogin(true);
                                initBindUserView();
                            }else{
                                utils.toast(getBaseContext(), json.getString("msg"));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {

                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                utils.toast(getBaseContext(),"绑定异常");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                utils.toast(getBaseContext(),"用户取消");
            }
        });
        // Starts authorization and the user-info request; the result arrives in the listener set
        // above.
        plat.showUser(null);
    }

    /**
     * Sets each platform row from app's current user. A non-empty name shows that name with the
     * bind_on background. A null or empty name clears the label and uses bind_off. This method
     * runs once from initView and again after each successful bind or unbind.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initBindUserView() {
        if(app.getUsers().getWxName()!=null && app.getUsers().getWxName().length()>0){
            btn_wx.setText("解绑");
            wxname.setText(app.getUsers().getWxName());
            btn_wx.setBackground(getResources().getDrawable(R.drawable.radius_100_bind_on));
        }else{
            wxname.setText("");
            btn_wx.setText("绑定");
            btn_wx.setBackground(getResources().getDrawable(R.drawable.radius_100_bind_off));
        }
        if(app.getUsers().getWbName()!=null && app.getUsers().getWbName().length()>0){
            btn_wb.setText("解绑");
            wbname.setText(app.getUsers().getWbName());
            btn_wb.setBackground(getResources().getDrawable(R.drawable.radius_100_bind_on));
        }else{
            wbname.setText("");
            btn_wb.setText("绑定");
            btn_wb.setBackground(getResources().getDrawable(R.drawable.radius_100_bind_off));
        }
        if(app.getUsers().getQqName()!=null && app.getUsers().getQqName().length()>0){
            btn_qq.setText("解绑");
            qqname.setText(app.getUsers().getQqName());
            btn_qq.setBackground(getResources().getDrawable(R.drawable.radius_100_bind_on));
        }else{
            qqname.setText("");
            btn_qq.setText("绑定");
            btn_qq.setBackground(getResources().getDrawable(R.drawable.radius_100_bind_off));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindPhone();
    }
}
