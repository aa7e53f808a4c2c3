/*
 * Lets a user either check a phone number and move on to registration or login, or sign in through
 * a QQ, Weibo or WeChat account via ShareSDK. On the phone path, the number's format is checked
 * with ExeRegex and then sent to /user/validatePhone. The number is stored in the "RegPhone"
 * preferences so initView can prefill it later, and UserRegister or UserLogin is started. On the
 * social path, the chosen type goes into bindType and the platform is asked for user info. The
 * platform user id and nickname are then posted to /user/login, and on success the User is saved
 * to "UserInfo" preferences and to the application object. mDailog is opened when a social attempt
 * starts and is closed later by posting message 1 to mHandler.
 */
package com.mideza.www.client.activity.User;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.ExeRegex;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserRegPhone extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = UserRegPhone.class.getSimpleName();

    private MyApplaction app;
    private ImageView back;
    private EditText editphone;
    private TextView next;

    private ExeRegex regex;
    /**
     * sp holds the login state under "isLogin" and "users"; regphone holds the last number that
     * passed the server check, under "regphone".
     */
    private SharedPreferences sp, regphone;
    private Utils utils;
    private Dialog mDailog;
    private StringToObject strToObj;

    /**
     * These three are assigned by ButterKnife.bind in onCreate through UserRegPhone_ViewBinding,
     * so they are null until that call runs.
     */
    @BindView(R.id.user_reg_qq_login)
    LinearLayout user_reg_qq_login;

    @BindView(R.id.user_reg_wb_login)
    LinearLayout user_reg_wb_login;

    @BindView(R.id.user_reg_wx_login)
    LinearLayout user_reg_wx_login;

    /**
     * Set in onClick just before initBindLogin, and read later in onComplete both to pick the
     * nickname key and as the loginType parameter; being static, it is shared by every instance of
     * this activity.
     */
    private static String bindType;

    /**
     * Built with no Looper argument, so it uses the looper of the thread creating the activity.
     * Message 1 is the only code it handles, and it closes the loading dialog; callers post it
     * with a 100 or 300 ms delay instead of closing the dialog directly.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Loadding.closeDialog(mDailog);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_regphone_layout);
        // This must follow setContentView, because the binding looks the three layouts up in the
        // window's decor view; initView relies on them being set.
        ButterKnife.bind(this);
        app = (MyApplaction) this.getApplication();
        utils = new Utils();
        strToObj = new StringToObject();
        // Mode 0 is Context.MODE_PRIVATE.
        sp = getSharedPreferences("UserInfo", 0);
        regphone = getSharedPreferences("RegPhone", 0);
        regex = new ExeRegex();
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.user_regphone_back);
        back.setOnClickListener(this);
        next = (TextView) findViewById(R.id.user_regphone_next);
        next.setOnClickListener(this);
        editphone = (EditText) findViewById(R.id.user_regphone_txt);
        // An empty string means no number has been saved, so the field is left blank.
        String lphone = regphone.getString("regphone", "");
        if (! lphone.toString().equals("")) {
            editphone.setText(lphone);
        }
        user_reg_qq_login.setOnClickListener(this);
        user_reg_wb_login.setOnClickListener(this);
        user_reg_wx_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each social button sets bindType before initBindLogin, because the platform callbacks
        // read it afterwards.
        switch (v.getId()) {
            case R.id.user_regphone_back:
                this.finish();
                break;
            case R.id.user_regphone_next:
                initRegPhone();
                break;
            case R.id.user_reg_qq_login:
                bindType = "qq";
                initBindLogin(QQ.NAME);
                break;
            case R.id.user_reg_wb_login:
                bindType = "wb";
                initBindLogin(SinaWeibo.NAME);
                break;
            case R.id.user_reg_wx_login:
                bindType = "wx";
                initBindLogin(Wechat.NAME);
                break;
        }
    }

    private void initBindLogin(String name){
        mDailog = Loadding.createLoadingDialog(this, "加载中...");
        Platform platform = ShareSDK.getPlatform(name);
        // Clears any stored authorization for this platform, so each tap starts a fresh
        // authorization.
        platform.removeAccount(true);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                mHandler.sendEmptyMessageDelayed(1, 100);
                utils.toast(getBaseContext(),"绑定异常");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only the user-info action is handled; the platform database's user id becomes
                // the "credential" sent to the server.
                if(i == Platform.ACTION_USER_INFOR){
                    String userId = platform.getDb().getUserId();
                    String nickname = null;
                    // Weibo reports the display name under "screen_name", while QQ and WeChat use
                    // "nickname"; any other bindType leaves nickname null.
                    switch (bindType) {
                        case "wb":
                            nickname = (String) hashMap.get("screen_name");
                            break;
                        case "qq":
                            nickname = (String) hashMap.get("nickname");
                            break;
                        case "wx":
                            nickname = (String) hashMap.get("nickname");
                            break;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("loginType", bindType);
                    params.put("credential", userId);
                    params.put("nickname", nickname);
                    OkHttpUtils.post(app.getApi() + "/user/login").params(params).execute(new StringCallback() {
                        @RequiresApi(api = 16)
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            JSONObject jsonObject = JSON.parseObject(s);
                            if (jsonObject.getBoolean("success")) {
                                // The parsed User is saved as JSON under "users" together with
                                // isLogin true, and is also put on the application object so other
                                // screens can read it without going back to preferences.
                                User users = strToObj.Users(s);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putBoolean("isLogin", true);
                                ed.putString("users", JSON.toJSONString(users));
                                ed.commit();
                                app.setUsers(users);
                                app.setLogin(true);
                                app.getUsers().setStatuschange(true);
                                utils.toast(getBaseContext(), "登录成功");
                                // The dialog-close message at 300 ms and the finish at 500 ms both
                                // run on the main looper, so the dialog is closed before the
                                // activity finishes.
                                mHandler.sendEmptyMessageDelayed(1,300);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserRegPhone.this.finish();
                                    }
                                },500);
                            } else {
                                // On a server-side failure, the server's own "msg" text is shown
                                // to the user.
                                mHandler.sendEmptyMessageDelayed(1, 100);
                                utils.toast(getBaseContext(), jsonObject.getString("msg"));
                            }
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            mHandler.sendEmptyMessageDelayed(1, 100);
                            utils.toast(getBaseContext(), "连接失败");
                        }
                    });
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mHandler.sendEmptyMessageDelayed(1,100);
                // The cancel toast is delayed to 300 ms, so it appears after the dialog closes at
                // 100 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        utils.toast(getBaseContext(),"用户取消");
                    }
                },300);
            }
        });
        // Asks for the authorized account's own profile; this is what leads to onComplete with
        // ACTION_USER_INFOR.
        platform.showUser(null);
    }

    /**
     * 校验手机号，已注册则跳转登录，否则跳转注册
     */
    private void initRegPhone() {
        // If the format check fails, no request is sent and only a toast is shown.
        if (regex.isPhone(editphone.getText().toString())) {
            OkHttpUtils.get(app.getApi() + "/user/validatePhone?phone=" + editphone.getText()).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // The number is saved only after the server reports success, so the next visit
                    // prefills the last number that was checked.
                    if (jsonObject.getBoolean("success")) {
                        SharedPreferences.Editor ed = regphone.edit();
                        ed.putString("regphone", editphone.getText().toString());
                        ed.commit();

                        // As the method comment says, data equal to "1" marks an already
                        // registered number, which goes to UserLogin; any other value goes to
                        // UserRegister. In both cases the number is passed as the "phone" extra.
                        if (!jsonObject.getString("data").toString().equals("1")) {
                            Intent reg = new Intent(getBaseContext(), UserRegister.class);
                            reg.putExtra("phone", editphone.getText().toString());
                            startActivity(reg);
                        } else {
                            Intent reg = new Intent(getBaseContext(), UserLogin.class);
                            reg.putExtra("phone", editphone.getText().toString());
                            startActivity(reg);
                        }
                    } else {
                        // Reached when the server answers with success false.
                        utils.toast(getApplicationContext(), "手机不存在，不能登录");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    utils.toast(getApplicationContext(), "连接失败");
                }
            });
        } else {
            utils.toast(UserRegPhone.this, "手机号码输入有误");
        }
    }

}
