/*
 * Runs the SMS-code flow for recovering or changing the password of the phone number passed in the
 * intent. Tapping the code label posts a send request; on a reply, a Timer thread counts the
 * shared time field down once per second and posts messages to a main-thread Handler, which
 * repaints the label and, at zero, restores the starting count and allows another send. The
 * reply's data.obj value becomes the expected code, and startlogin compares the typed code with
 * it, checks the two password fields, then posts to one of two endpoints depending on the mode.
 * Success opens UserLogin with the phone number and closes this screen.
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
import com.mideza.www.client.utils.Utils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class UserFindPwd extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Seconds left in the resend countdown; replaced with the application's value in onCreate and
     * after each countdown, and decremented from the timer thread.
     */
    private        int              time    = 60;
    /**
     * Handler message codes: CODETIME repaints the remaining seconds, RESETCODE ends the
     * countdown.
     */
    private static final int        CODETIME    = 10;
    private static final int        RESETCODE   = 5;
    private static final String     TAG         = UserFindPwd.class.getSimpleName();
    /**
     * Static, so these flags are shared by every UserFindPwd instance; ISRESET is rewritten in
     * each onCreate, while ISSEND is cleared only when a countdown finishes or a send fails.
     */
    private static Boolean          ISRESET     = false;
    private static Boolean          ISSEND      = false;
    private        String           viewtype;
    private        String           phone;
    /**
     * Expected verification code from the send reply; while it is still null, equals returns false
     * in startlogin, so any typed code is rejected.
     */
    private        String           code;
    private        LinearLayout     title_close;
    @BindView(R.id.user_find_pwd_et)     EditText  user_find_pwd_et;
    @BindView(R.id.user_find_pwd_code_ms)TextView  user_find_pwd_code_ms;
    @BindView(R.id.user_register_phone_code)EditText  user_register_phone_code;
    @BindView(R.id.user_register_phone_pwd)EditText  user_register_phone_pwd;
    @BindView(R.id.user_register_phone_pwd_t)EditText  user_register_phone_pwd_t;
    private        LinearLayout     title_back;
    private        Timer            timer;
    private        Utils            utils;
    private        MyApplaction     app;

    /**
     * Runs on the thread that created the activity, so the timer thread never touches views
     * directly.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case CODETIME:
                user_find_pwd_code_ms.setText(time+"s后重新获取");
                break;
                case RESETCODE:
                time = app.getTimems();
                user_find_pwd_code_ms.setText("获取验证码");
                ISSEND = false;
                break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_findpwd_layout);
        ButterKnife.bind(this);
        // Callers must supply extras with a phone string, since initView calls toString on it.
        phone = getIntent().getExtras().getString("phone");
        // Any failure reading the type, including a missing extra that leaves viewtype null, falls
        // back to recovery mode.
        try
        {
            viewtype = getIntent().getExtras().getString("type");
            if (viewtype.toString().equals("reset"))
            {
                ISRESET = true;
            }
            else
            {
                ISRESET = false;
            }
        }
        catch (Exception ex)
        {
            ISRESET = false;
        }
        utils = new Utils();
        app = (MyApplaction) getApplication();
        time = app.getTimems();
        initView();
    }

    private void initView()
    {
        title_back = (LinearLayout) findViewById(R.id.title_back);
        title_close = (LinearLayout) findViewById(R.id.title_close);
        TextView title_bar = (TextView) findViewById(R.id.title_bar);
        // Only the title differs between modes here; the endpoint is chosen in startlogin.
        if (ISRESET)
        {
            title_bar.setText("修改密码");
        }
        else
        {
            title_bar.setText("找回密码");
        }

        user_find_pwd_et.setText(phone.toString());
        title_back.setVisibility(View.VISIBLE);
        title_close.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        title_close.setOnClickListener(this);
        user_find_pwd_code_ms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back:
                UserFindPwd.this.finish();
                break;
            case R.id.title_close:
                // Close goes to MainActivity rather than back to the previous screen.
                startActivity(new Intent(this, MainActivity.class));
                UserFindPwd.this.finish();
                break;
            case R.id.user_find_pwd_code_ms:
                // ISSEND stays true from the send until the countdown ends or the request errors,
                // so repeat taps only get a wait message.
                if (!ISSEND)
                {
                    // A fresh Timer per send, cancelled from inside its own task once the count
                    // drops below 1.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            // Example with a start of 3: two ticks leave 2 and 1 and send
                            // CODETIME, the third leaves 0, sends RESETCODE and cancels the timer,
                            // so the label reads 2s, 1s, then the prompt.
                            time--;
                            Message msg = new Message();
                            if (time < 1)
                            {
                                msg.what = RESETCODE;
                                timer.cancel();
                            }
                            else
                            {
                                msg.what = CODETIME;
                            }
                            handler.sendMessage(msg);
                        }
                    };
                    String url = app.getApi() + "/message/sendMessage";
                    utils.out(TAG + "register", url);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "forgetpwd");
                    map.put("phone", phone);
                    // Set before the request goes out so a tap during the network call is refused.
                    ISSEND = true;
                    OkHttpUtils.post(url).params(map).execute(new StringCallback()
                    {
                        @Override
                        public void onSuccess(String s, Call call, Response response)
                        {
                            utils.out(TAG + "sss", s);
                            utils.toast(getBaseContext(), "短信发送成功");
                            // The countdown starts on any reply reaching onSuccess, first tick
                            // after 100 ms and then every second, before the success flag below is
                            // read.
                            timer.schedule(task, 100, 1000);
                            JSONObject jsonObject = JSON.parseObject(s);
                            if (jsonObject.getBoolean("success"))
                            {
                                JSONObject object = jsonObject.getJSONObject("data");
                                if (object == null || object.toString().equals(""))
                                {
                                    utils.toast(getBaseContext(), "解析验证码失败");
                                }
                                else
                                {
                                    // Appending an empty string turns the numeric obj into the
                                    // text compared against the user's input.
                                    code = object.getInteger("obj") + "";
                                }
                            }
                            else
                            {
                                utils.toast(getBaseContext(), "短信发送失败");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e)
                        {
                            // No countdown was started, so clearing ISSEND allows an immediate
                            // retry.
                            ISSEND = false;
                            utils.toast(getBaseContext(), "短信发送失败");
                        }
                    });
                }
                else
                {
                    utils.toast(getBaseContext(), "短信发送中,请稍后");
                }
                break;
        }
    }

    public void startlogin(View view)
    {
        // Checks run in order code, length, match; the first failure shows one toast and stops.
        // The code must match exactly, untrimmed.
        if (!user_register_phone_code.getText().toString().equals(code))
        {
            utils.toast(this, "验证码输入错误");
        }
        else
        {
            // Length is measured before trimming but the trimmed password is sent, so " ab "
            // passes with length 4 yet sends "ab".
            if (user_register_phone_pwd.getText().toString().length() < 3)
            {
                utils.toast(this, "密码长度不能少于3个字节");
            }
            else if (!user_register_phone_pwd.getText().toString().equals(user_register_phone_pwd_t.getText().toString()))
            {
                utils.toast(this, "两次密码不相同");
            }
            else
            {
                HashMap<String, String> params = new HashMap<>();
                String url;
                // Reset mode names the account by the cached user's id; recovery mode names it by
                // the phone number.
                if(ISRESET){
                    url=app.getApi()+"/user/updateUserInfo";
                    params.put("userId",app.getUsers().getId());
                    params.put("password",user_register_phone_pwd.getText().toString().trim());
                }else
                {
                    url=app.getApi()+"/user/forgetPassword";
                    params.put("phone",phone);
                    params.put("password",user_register_phone_pwd.getText().toString().trim());
                }
                OkHttpUtils.post(url).params(params).execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(String s, Call call, Response response)
                    {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getBoolean("success"))
                        {
                            utils.toast(getBaseContext(),"修改成功");
                            // Both modes end at UserLogin on success.
                            Intent intent=new Intent(getBaseContext(),UserLogin.class);
                            intent.putExtra("phone",phone);
                            startActivity(intent);
                            UserFindPwd.this.finish();
                        }
                        else
                        {
                            utils.toast(getBaseContext(), "修改失败");
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        utils.toast(getBaseContext(), "修改失败");
                    }
                });
            }
        }
    }

}
