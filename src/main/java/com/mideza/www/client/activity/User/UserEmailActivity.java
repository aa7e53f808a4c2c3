/*
 * Lets the signed-in user change their email. The field starts with the email held on the
 * application's current user. The click handler changeemail checks the format locally, then posts
 * the new value with the user id to the update endpoint. On a success flag it copies the value
 * into the cached user so later reads see it; otherwise the server's msg text is shown as a toast.
 */
package com.mideza.www.client.activity.User;

import android.os.Bundle;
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
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class UserEmailActivity extends AppCompatActivity
{
    @BindView(R.id.user_email_et)  EditText       user_email_et;
    @BindView(R.id.title_back)     LinearLayout   title_back;
    @BindView(R.id.title_bar)      TextView       title_bar;
    private                        Utils          utils;
    private                        MyApplaction   app;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_email_change);
        ButterKnife.bind(this);
        utils = new Utils();
        // The application object supplies both the API base address and the logged-in user, so it
        // must be fetched before initView reads the user's email.
        app = (MyApplaction) getApplication();
        initView();
    }

    private void initView()
    {
        user_email_et.setText(app.getUsers().getEmail());
        title_bar.setText("邮箱修改");
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UserEmailActivity.this.finish();
            }
        });
    }

    public void changeemail(View view)
    {
        // Validation runs on the trimmed text, and the same trimmed value is sent and later
        // cached, so surrounding spaces are not sent.
        if (Utils.regemail(user_email_et.getText().toString().trim()))
        {
            String url = app.getApi() + "/user/updateUserInfo";
            HashMap<String, String> map = new HashMap<>();
            map.put("email", user_email_et.getText().toString().trim());
            map.put("userId", app.getUsers().getId());
            OkHttpUtils.post(url).params(map).execute(new StringCallback()
            {
                @Override
                public void onSuccess(String s, Call call, Response response)
                {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // The cached email changes only after the server reports success, and it is
                    // read from the field again at that moment rather than taken from the sent
                    // map.
                    if (jsonObject.getBoolean("success"))
                    {
                        utils.toast(getBaseContext(), "修改成功");
                        app.getUsers().setEmail(user_email_et.getText().toString().trim());
                    }
                    else
                    {
                        utils.toast(getBaseContext(), jsonObject.getString("msg"));
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e)
                {
                }
            });
        }
        else
        {
            utils.toast(getBaseContext(), "请输入正确的Email");
        }
    }
}
