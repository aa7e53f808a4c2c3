/*
 * Login screen that signs a user in either with a password or with an SMS code, then records the
 * session. onCreate binds the views and pre-fills the phone from the launching Intent, and onClick
 * routes taps to the mode toggle, SendCode or UserLogins. SendCode asks the server for a code and
 * keeps the code it returns. It also drives a one-second countdown on a Timer thread that posts to
 * the handler, which updates the send label on the UI thread. UserLogins posts the credentials,
 * then a meeting-list query, and only after both succeed stores the user in SharedPreferences and
 * the application object and opens MainActivity.
 */
package com.mideza.www.client.activity.User;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.mideza.www.client.MainActivity;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登陆
 * */
public class UserLogin extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = UserLogin.class.getSimpleName();
    private LinearLayout user_login_pwd_ll,user_login_code_ll;
    private TextView user_login_type_txt;
    private ImageView img_back,img_close;
    private MyApplaction app;
    private PrintString printString;
    private EditText editphone;
    private String phone;
    @BindView(R.id.user_register_phone_pwd)
    EditText pwd;
    @BindView(R.id.user_login_btn)
    Button user_login_btn;
    @BindView(R.id.user_login_code)
    EditText user_login_code;
    @BindView(R.id.user_login_send_code)
    TextView user_login_send_code;
    /**
     * Static, so the chosen login mode is shared by every instance of this screen and carries over
     * when it is reopened in the same process.
     */
    private static Boolean isPwdLogin=true;
    /**
     * True while a code request or its countdown is running; it blocks a second send until
     * RESETCODE clears it or the request fails. Static, so it is shared across instances.
     */
    private static Boolean ISSEND =false;
    /**
     * Message codes posted by the countdown task: CODETIME on each tick, RESETCODE when the count
     * reaches zero.
     */
    private static final int CODETIME=10;
    private static final int RESETCODE=11;
    private StringToObject strToObj;
    private Timer timer;
    /**
     * Seconds left in the countdown; starts at app.getTimems(), is decremented on the Timer thread
     * and is read by the handler on the UI thread.
     */
    private Integer times;
    private Utils utils;
    /**
     * SMS code the server returned in data.obj; null until a send succeeds, and compared with the
     * typed code in code mode.
     */
    private String code;
    private SharedPreferences sp;
    /**
     * Built during field initialisation on the main thread, so it uses the main Looper and
     * messages sent from the Timer thread are handled on the UI thread, where views may be
     * changed.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case CODETIME:
                    user_login_send_code.setText(String.valueOf(times)+"s后重新获取");
                    break;
                case RESETCODE:
                    // Stops further ticks and restores the counter so the next SendCode starts a
                    // full countdown; clearing ISSEND re-enables sending.
                    timer.cancel();
                    times = app.getTimems();
                    user_login_send_code.setText("获取验证码");
                    ISSEND =false;
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        ButterKnife.bind(this);
        app=(MyApplaction)getApplication();
        printString=new PrintString();
        strToObj=new StringToObject();
        // The launching Intent must carry extras with a phone entry; it pre-fills the phone field
        // and is passed on by misspwd.
        phone=getIntent().getExtras().getString("phone");
        // Mode 0 is MODE_PRIVATE; the "UserInfo" file holds the isLogin flag and the serialised
        // user written after login.
        sp=getSharedPreferences("UserInfo",0);
        utils=new Utils();
        times = app.getTimems();
        initView();
    }
    private void initView(){
        user_login_type_txt = (TextView) findViewById(R.id.user_login_type_txt);
        user_login_code_ll=(LinearLayout)findViewById(R.id.user_login_code_ll);
        user_login_pwd_ll=(LinearLayout)findViewById(R.id.user_login_pwd_ll);
        img_back = (ImageView) findViewById(R.id.user_login_back);
        img_close = (ImageView) findViewById(R.id.user_login_close);
        img_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
        user_login_type_txt.setOnClickListener(this);
        editphone = (EditText) findViewById(R.id.user_login_phone);
        editphone.setText(phone);
        user_login_btn.setOnClickListener(this);
        user_login_send_code.setOnClickListener(this);
        // Applies the current static mode so the visible rows match isPwdLogin, which may carry
        // over from an earlier instance.
        initViewChange();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_login_back:
                finish();
                break;
            case R.id.user_login_close:
                // Opens MainActivity without finishing this screen.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.user_login_type_txt:
                if(isPwdLogin){isPwdLogin=false;}
                else {isPwdLogin=true;}
                initViewChange();
                break;
            case R.id.user_login_btn:
                UserLogins();
                break;
            case R.id.user_login_send_code:
                SendCode();
                break;
            default:
                break;
        }
    }
    /**
     * Requests a login SMS code for the number in the phone field. A fresh Timer is made for each
     * send because a cancelled Timer cannot be scheduled again.
     */
    private void SendCode(){

        if(!ISSEND){
            timer=new Timer();
            final TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    // Each tick decrements first. Example: if getTimems() gave 3, the ticks leave
                    // times at 2 and 1 (CODETIME, the label shows the count) and then 0
                    // (RESETCODE).
                    times--;
                    Message msg = new Message();
                    if(times < 1){
                        msg.what=RESETCODE;
                    }else {
                        msg.what = CODETIME;
                    }
                    handler.sendMessage(msg);
                }
            };
            String api=app.getApiLocation()+"/message/sendMessage";
            Map<String, String> map=new HashMap<>();
            map.put("phone",editphone.getText().toString());
            map.put("type","login");
            // Set before the request goes out, so taps made while it is pending get the
            // please-wait toast instead of a second send.
            ISSEND=true;
            PostRequest request = OkHttpUtils.post(api).params(map);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    printString.toast(getBaseContext(), "短信发送成功");
                    // The countdown starts only once the HTTP call succeeds, 100 ms later and then
                    // every second; it starts even when the body reports success false, and ISSEND
                    // then stays set until the countdown ends.
                    timer.schedule(task, 100, 1000);
                    JSONObject jo=JSON.parseObject(s);
                    if(jo.getBoolean("success")) {
                        JSONObject data = jo.getJSONObject("data");
                        if (data != null && !data.toString().equals("")) {
                            // Kept for UserLogins, which checks the typed code against it before
                            // sending.
                            code =data.getString("obj");
                        }else {
                            printString.toast(getBaseContext(), "解析验证码失败");
                        }
                    }else {
                        printString.toast(getBaseContext(), "短信发送失败");
                    }
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    // On a transport failure no countdown was scheduled, so the flag is cleared
                    // here to allow another attempt.
                    ISSEND=false;
                    printString.toast(getBaseContext(), "短信发送失败");
                }
            });
        }else {
            printString.toast(getBaseContext(), "短信发送中,请稍后");
        }
    }
    /**
     * Sends the login for the current mode. Password mode needs a non-empty password and posts
     * account and password; code mode needs the typed code to equal the stored code and posts
     * phone and code to a different endpoint.
     */
    private void UserLogins(){
        Map<String, String> map=new HashMap<>();
        String api;
        if(isPwdLogin){
            if(pwd.getText().toString().equals("")){
                utils.toast(UserLogin.this,"密码不能为空");
                return;
            }
            api=app.getApiLocation()+"/user/login";
            map.put("account",editphone.getText().toString());
            map.put("password",pwd.getText().toString());
        }else {
            // A mismatch, including when no code has been received yet, stops here without any
            // request.
            if(!user_login_code.getText().toString().equals(code)){
                utils.toast(UserLogin.this,"验证码输入有误");
                return;
            }
            api=app.getApiLocation()+"/user/loginByPhone";
            map.put("phone",editphone.getText().toString());
            map.put("code",code.toString());
        }
        PostRequest request = OkHttpUtils.post(api).params(map);
        request.execute(new StringCallback() {
            @Override
            @SuppressLint("CommitPrefEdits")
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jo = JSON.parseObject(s);
                if(jo.getBoolean("success")){
                    // The login response supplies the user id needed by the meeting query below,
                    // so the two requests must run in this order.
                    final User users=strToObj.Users(s);
                    OkHttpUtils.get(app.getApiLocation()+"/meeting/list?userId="+users.getId()+"&type=3").execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // A non-empty list of type 3 meetings marks the user with ismeeting
                            // before it is saved.
                            if(strToObj.meeting(s).getList().size()>0){
                                users.setIsmeeting(true);
                            }
                            // commit() writes synchronously; the JSON stored is the same User
                            // object that is then placed in the application.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isLogin", true);
                            editor.putString("users", JSON.toJSONString(users));
                            editor.commit();
                            app.setUsers(users);
                            app.setLogin(true);
                            // Runs after setUsers, so the status-change flag lands on the user
                            // object just stored.
                            app.getUsers().setStatuschange(true);
                            Intent intent = new Intent(getBaseContext(), MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // If the meeting query fails, nothing is saved and the user is not
                            // logged in.
                            printString.toast(getBaseContext(), "登录失败");
                        }
                    });
                }else {
                    // A rejected login shows the server's msg text.
                    printString.toast(getBaseContext(),jo.getString("msg"));
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                printString.toast(getBaseContext(), "登录失败");
            }
        });
    }
    /**
     * Shows the code row and hides the password row when isPwdLogin is false, and the reverse when
     * true, setting the toggle's label for each mode.
     */
    private void initViewChange(){
        if(!isPwdLogin){
            user_login_type_txt.setText("验证码登录");
            user_login_code_ll.setVisibility(View.VISIBLE);
            user_login_pwd_ll.setVisibility(View.GONE);
        }else {
            user_login_type_txt.setText("密码登录");
            user_login_code_ll.setVisibility(View.GONE);
            user_login_pwd_ll.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Opens UserFindPwd with the phone from the launching Intent, not the text now in the field.
     */
    public void misspwd(View view){
        Intent intent=new Intent(UserLogin.this,UserFindPwd.class);
        intent.putExtra("phone",phone.toString());
        startActivity(intent);
    }
}
