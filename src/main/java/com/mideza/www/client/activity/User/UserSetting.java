/*
 * Settings screen that binds a title bar, a back button, a logout row, a clear row and an update
 * row, then sends every tap through one onClick switch. Logout clears both the stored "UserInfo"
 * preferences and the user held by the application object, then opens MainActivity and closes this
 * screen. The update row goes through the inherited performCodeWithPermission with the
 * write-storage permission. Only its hasPermission callback fetches a version file and compares
 * the number in it with the installed version code before handing off to UpdateManager.
 */
package com.mideza.www.client.activity.User;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xiaoluo.updatelib.UpdateManager;
import com.mideza.www.client.MainActivity;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.AppUtils;
import com.mideza.www.client.utils.MjrPermission;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.User;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Extends MjrPermission for performCodeWithPermission and the PermissionCallback interface used by
 * the update row.
 */
public class UserSetting extends MjrPermission implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TextView title_bar;
    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.user_setting_logout)
    LinearLayout user_setting_logout;
    @BindView(R.id.user_setting_clear)
    RelativeLayout user_setting_clear;
    @BindView(R.id.user_setting_update)
    RelativeLayout user_setting_update;
    /**
     * Application object holding the login flag, the current user and the base URLs read below.
     */
    private MyApplaction app;
    private SharedPreferences sp;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting);
        // Must run after setContentView so the bound fields point at views that exist; initView
        // would otherwise touch null fields.
        ButterKnife.bind(this);
        app = (MyApplaction) getApplication();
        // Same preferences file and keys ("isLogin", "users") that logout rewrites.
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        utils = new Utils();
        initView();
    }

    private void initView() {
        title_bar.setText("设置");
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        // The logout row gets its listener and becomes visible only while the application reports
        // a logged-in user.
        if (app.getLogin()) {
            user_setting_logout.setOnClickListener(this);
            user_setting_logout.setVisibility(View.VISIBLE);
        }
        user_setting_update.setOnClickListener(this);
        user_setting_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.user_setting_logout:
                // Both keys are overwritten with logged-out values: the flag becomes false and
                // "users" holds the JSON of an empty User.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isLogin", false);
                editor.putString("users", JSON.toJSONString(new User()));
                // commit writes synchronously, so the stored state is already logged-out before
                // the next activity starts.
                editor.commit();
                app.setLogin(false);
                // Replaces the in-memory user with an empty one, matching what was just stored.
                app.setUsers(new User());
                app.getUsers().setStatuschange(true);
                // Opens MainActivity, then finish() removes this settings screen from the back
                // stack.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.user_setting_clear:
                utils.toast(getBaseContext(), "清理成功");
                break;
            case R.id.user_setting_update:
                performCodeWithPermission(null, new PermissionCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void hasPermission() {
                        // The version file URL is the application's image base plus
                        // "/apk/version.txt"; the body is parsed as JSON with "version" and "url"
                        // fields.
                        OkHttpUtils.get(app.getImgurl() + "/apk/version.txt").execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    String vercode = obj.optString("version");
                                    String apkurl = obj.optString("url");
                                    // optString gives "" for a missing field, and parseInt then
                                    // throws, landing in the catch below. For example, server "12"
                                    // against installed 11 starts the update; "11" shows the
                                    // up-to-date toast.
                                    if (Integer.parseInt(vercode) > AppUtils.getVersionCode(UserSetting.this)) {
                                        // The download URL comes from app.getApkurl(), and the
                                        // server version is passed as the latest version code.
                                        UpdateManager.getInstance().init(UserSetting.this).downloadUrl(app.getApkurl()).lastestVerCode(Integer.parseInt(vercode)).update();
                                    } else {
                                        utils.toast(getBaseContext(), "当前为最新版本");
                                    }
                                } catch (Exception e) {
                                    // Any parse or number failure shows the same up-to-date toast
                                    // as a not-newer version.
                                    utils.toast(getBaseContext(), "当前为最新版本");
                                    System.out.println("---xxx");
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Network errors also end in the up-to-date toast.
                                utils.toast(getBaseContext(), "当前为最新版本");
                            }
                        });

                    }

                    @Override
                    public void noPermission() {
                        // Without the permission nothing is fetched; only a toast explains that
                        // the download cannot be written.
                        utils.toast(getBaseContext(), "你没有写入权限,无法下载");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

}
