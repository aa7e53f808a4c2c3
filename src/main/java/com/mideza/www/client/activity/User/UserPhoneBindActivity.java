/*
 * Screen for verifying or binding the user's phone number by SMS code, run in one of two modes
 * taken from the Intent's type extra. In change mode it shows the current phone locked and, once
 * the code matches, relaunches itself in bind mode and closes. In bind mode a matching code sends
 * the new phone to the server and, on success, updates the in-memory user and the saved copy in
 * SharedPreferences. Sending a code uses a Timer-driven countdown that posts to a main-thread
 * handler, with a static ISSEND flag blocking repeat sends.
 */
package com.mideza.www.client.activity.User;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class UserPhoneBindActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "UserPhoneBindActivity";
    @BindView(R.id.user_phone_et)
    EditText user_phone_et;
    @BindView(R.id.user_phone_code)
    EditText user_phone_code;
    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.title_bar)
    TextView title_bar;
    @BindView(R.id.user_phone_send_code)
    TextView user_phone_send_code;
    @BindView(R.id.user_login_btn)
    Button user_login_btn;
    private String type;
    private static final int CODETIME = 10;
    private static final int RESETCODE = 11;
    /**
     * Static, so it is shared by every instance; onCreate resets it to false each time the screen
     * is created.
     */
    private static Boolean ISSEND = false;
    /**
     * Code the server returned in data.obj; changephone compares the typed code against it.
     */
    private String code;
    private Timer timer;
    /**
     * The initial 10 is replaced by app.getTimems() in onCreate before any countdown runs.
     */
    private int time = 10;
    private Utils utils;
    private MyApplaction app;

    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_phone_change);
        ButterKnife.bind(this);
        ISSEND = false;
        // initType only changes the screen for "bind" or "change"; any other value leaves the
        // layout as it is.
        type = getIntent().getExtras().getString("type");
        utils = new Utils();
        app = (MyApplaction) getApplication();
        sp = getSharedPreferences("UserInfo", 0);
        time = app.getTimems();
        initType();
        initView();
    }

    private void initType() {
        switch (type) {
            case "bind":
                title_bar.setText("绑定手机");
                break;
            case "change":
                // Pre-fills the current phone from the logged-in user and locks the field, so only
                // the existing number can be verified.
                user_phone_et.setText(app.getUsers().getPhone().toString().trim());
                title_bar.setText("手机验证");
                user_login_btn.setText("验证手机");
                user_phone_et.setFocusable(false);
                user_phone_et.setEnabled(false);
                user_phone_et.setTextColor(getResources().getColor(R.color.rgb102));
                break;
            default:
                break;
        }
    }


    private void initView() {
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        user_phone_send_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.user_phone_send_code:
                // The number is checked first, so an invalid one neither starts the countdown nor
                // sets ISSEND.
                if (!utils.isPhone(user_phone_et.getText().toString().trim())) {
                    utils.toast(getBaseContext(), "手机号码有误");
                    return;
                }
                if (!ISSEND) {
                    timer = new Timer();
                    final TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // Each tick decrements first, so a start of 2 gives one CODETIME tick
                            // showing 1 and then RESETCODE at 0.
                            time--;
                            Message msg = new Message();
                            if (time < 1) {
                                msg.what = RESETCODE;
                            } else {
                                msg.what = CODETIME;
                            }
                            handler.sendMessage(msg);
                        }
                    };
                    // Unlike the login screen, the success toast and the countdown start at once,
                    // before the request returns, and the countdown keeps ISSEND set until it
                    // finishes, whatever the server answers.
                    utils.toast(getBaseContext(), "短信发送成功");
                    ISSEND = true;
                    timer.schedule(task, 100, 1000);
                    String api = app.getApi() + "/message/sendMessage";
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", user_phone_et.getText().toString().trim());
                    // The "bindtel" type is posted to /message/sendMessage on app.getApi(), a
                    // different base from the one the login screen uses.
                    map.put("type", "bindtel");
                    PostRequest request = OkHttpUtils.post(api).params(map);
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            JSONObject jo = JSON.parseObject(s);
                            if (jo.getBoolean("success")) {
                                JSONObject data = jo.getJSONObject("data");
                                if (data != null && !data.toString().equals("")) {
                                    code = data.getString("obj");
                                } else {
                                    utils.toast(getBaseContext(), "解析验证码失败");
                                }
                            } else {
                                utils.toast(getBaseContext(), "短信发送失败");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A failed request leaves ISSEND set; the running countdown clears it.
                            utils.toast(getBaseContext(), "短信发送失败");
                        }
                    });
                } else {
                    utils.toast(getBaseContext(), "短信发送中,请稍后");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Initialised at construction on the main thread even though it is declared after onClick, so
     * ticks from the Timer thread update the label on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case CODETIME:
                    user_phone_send_code.setText(time + "s后重新获取");
                    break;
                case RESETCODE:
                    // Cancels the Timer and reloads time so the next send starts a full countdown,
                    // then re-enables sending.
                    timer.cancel();
                    time = app.getTimems();
                    user_phone_send_code.setText("获取验证码");
                    ISSEND = false;
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * A mismatch, including when no code has been received yet, shows an error. A match either
     * moves a change on to a new bind screen or saves the new phone in bind mode.
     */
    public void changephone(View view) {
        if (user_phone_code.getText().toString().trim().equals(code)) {
            if (type.toString().equals("change")) {
                utils.toast(getBaseContext(), "验证成功");
                // Relaunches this activity with type "bind" and finishes, so the user then enters
                // and verifies the new number.
                Intent intent = new Intent(UserPhoneBindActivity.this, UserPhoneBindActivity.class);
                intent.putExtra("type", "bind");
                startActivity(intent);
                finish();
            } else {
                String api = app.getApi() + "/user/updateUserInfo";
                Map<String, String> map = new HashMap<>();
                // Sends the logged-in user's id with the new number; the local user changes only
                // after the server reports success.
                map.put("userId", app.getUsers().getId());
                map.put("phone", user_phone_et.getText().toString().trim());
                PostRequest request = OkHttpUtils.post(api).params(map);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // getBooleanValue yields false when success is absent, so that case also
                        // reports failure.
                        if (!JSON.parseObject(s).getBooleanValue("success")) {
                            utils.toast(getBaseContext(), "修改失败");
                            return;
                        }
                        // Updates the shared User and rewrites the saved copy, keeping isLogin
                        // true, so a restart loads the new phone.
                        app.getUsers().setPhone(user_phone_et.getText().toString().trim());
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isLogin", true);
                        editor.putString("users", JSON.toJSONString(app.getUsers()));
                        editor.commit();
                        utils.toast(getBaseContext(), "绑定成功");
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        utils.toast(getBaseContext(), "修改失败");
                    }
                });
            }
        } else {
            utils.toast(getBaseContext(), "验证码输入有误");
        }
    }

}
