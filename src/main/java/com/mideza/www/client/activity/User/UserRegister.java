/*
 * Completes a phone registration for the number passed in the "phone" extra. The get-code button
 * asks /message/sendMessage to send an SMS and starts a countdown on its own label. startRegister
 * checks the passwords and the entered code before posting to /user/register and opening
 * UserLogin. A Timer thread decrements time each second and posts CODETIME or RESETCODE to
 * handler, which updates the label on the main thread. ISSEND blocks repeat sends until the
 * countdown resets or the request fails, and the code returned by the send request is kept in code
 * for comparison.
 */
package com.mideza.www.client.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mideza.www.client.MainActivity;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.PrintString;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户 手机短信注册
 */
public class UserRegister extends AppCompatActivity implements View.OnClickListener {

    /**
     * These two are message codes for handler, not durations; the countdown length comes from
     * app.getTimems().
     */
    private static final int CODETIME = 10;
    private static final int RESETCODE = 11;
    /**
     * Being static, this flag spans every UserRegister instance.
     */
    private static Boolean ISSEND = false;
    private static final String TAG = UserRegister.class.getSimpleName();

    private String phone;
    private MyApplaction app;
    private EditText phoneedit;
    private TextView getcode;

    private EditText pwd1, pwd2;

    private PrintString printString;
    private Timer timer;

    private LinearLayout title_back, title_close;

    @BindView(R.id.user_register_phone_code)
    EditText user_register_phone_code;

    /**
     * This initial value is replaced in onCreate by app.getTimems().
     */
    private int time = CODETIME;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CODETIME:
                    getcode.setText(time + "s后重新获取");
                    break;
                case RESETCODE:
                    // RESETCODE arrives once time drops below zero. Cancelling the timer stops
                    // further ticks, and time is reloaded so the next countdown starts from full.
                    // For example, with getTimems() of 60 the label shows 59s down to 0s, and the
                    // next tick reaches -1 and resets.
                    timer.cancel();
                    time = app.getTimems();
                    getcode.setText("获取验证码");
                    ISSEND=false;
                    break;
            }
            return false;
        }
    });

    private String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_layout);
        ButterKnife.bind(this);
        printString = new PrintString();
        // Expects to be started with a "phone" extra, as UserRegPhone does; without extras,
        // getExtras() returns null and this line throws.
        phone = (String) this.getIntent().getExtras().get("phone");
        app = (MyApplaction) this.getApplication();
        time = app.getTimems();
        initView();
    }

    private void initView() {
        ((TextView) this.findViewById(R.id.title_bar)).setText("手机号码注册");

        phoneedit = (EditText) findViewById(R.id.user_register_phone);
        phoneedit.setText(phone.toString());
        getcode = (TextView) findViewById(R.id.user_register_get_code);
        getcode.setOnClickListener(this);

        title_back = (LinearLayout) findViewById(R.id.title_back);
        title_close = (LinearLayout) findViewById(R.id.title_close);

        title_back.setVisibility(View.VISIBLE);
        title_close.setVisibility(View.VISIBLE);

        pwd1 = (EditText) findViewById(R.id.user_register_phone_pwd);
        pwd2 = (EditText) findViewById(R.id.user_register_phone_pwd_t);

        title_back.setOnClickListener(this);
        title_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.title_close:
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
                break;
            case R.id.user_register_get_code:
                if (!ISSEND) {
                    // A new Timer is made for each send, because a cancelled java.util.Timer
                    // cannot schedule tasks again.
                    timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            Message msg = new Message();
                            if (time < 0) {
                                msg.what = RESETCODE;
                            } else {
                                msg.what = CODETIME;
                            }
                            handler.sendMessage(msg);
                        }
                    };
                    String url = app.getApi() + "/message/sendMessage";
                    printString.out(TAG + "register", url);
                    // 添加请求参数
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("type", "register");
                    // The flag is set before the request goes out, so a second tap while it is in
                    // flight gets the "sending" toast instead.
                    ISSEND = true;
                    OkHttpUtils.post(url).params(params).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            printString.toast(getBaseContext(), "短信发送成功");
                            // The countdown starts on any HTTP success callback, whatever the
                            // body's success flag says; the first tick comes after 100 ms and
                            // later ticks every 1000 ms.
                            timer.schedule(task, 100, 1000);
                            JSONObject obj = JSON.parseObject(s);
                            if (obj.getBoolean("success")) {
                                JSONObject data = obj.getJSONObject("data");
                                if (data != null && !data.toString().equals("")) {
                                    // startRegister compares the user's input against this value.
                                    code = data.getString("obj");
                                } else {
                                    printString.toast(getBaseContext(), "解析验证码失败");
                                }
                            } else {
                                printString.toast(getBaseContext(), "短信发送失败");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Only a request error clears the flag at once; otherwise it stays set
                            // until the countdown resets.
                            ISSEND = false;
                            printString.toast(getBaseContext(), "短信发送失败");
                        }
                    });
                } else {
                    printString.toast(getBaseContext(), "短信发送中,请稍后");
                }
                break;
        }
    }

    /**
     * 提交注册，完善信息
     */
    public void startRegister(View view) {
        Map<String, String> parmas = new HashMap<>();
        // The checks run in this order: password length at least 3, both passwords equal, then the
        // entered code equal to the stored one. The first failing check shows its toast and
        // nothing is sent. If no code was received, code is null and equals returns false, so the
        // input is rejected.
        if (pwd1.getText().toString().length() < 3) {
            printString.toast(this, "密码长度不能少于3个字节");
        } else if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
            printString.toast(this, "两次密码不相同");
        } else if (!user_register_phone_code.getText().toString().equals(code)) {
            printString.toast(this, "验证码输入有误");
        } else {
            parmas.put("code", "" + code);
            parmas.put("phone", phone);
            parmas.put("password", pwd1.getText().toString());
            OkHttpUtils.post(app.getApi() + "/user/register").params(parmas).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // getBooleanValue treats a missing "success" as false.
                    if (!JSON.parseObject(s).getBooleanValue("success")) {
                        printString.toast(getBaseContext(), "注册失败");
                        return;
                    }
                    printString.toast(getBaseContext(), "注册成功");
                    // On success, UserLogin opens with the same number, and this activity stays on
                    // the back stack.
                    Intent reg = new Intent(getBaseContext(), UserLogin.class);
                    reg.putExtra("phone", phone);
                    startActivity(reg);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    printString.toast(getBaseContext(), "注册失败");
                }
            });
        }
    }


}
