/*
 * Application object that runs global setup when the process starts and holds app-wide state that
 * activities and fragments read through its getters. onCreate reads the local navigation-bar
 * version and starts the X5 web core, the LitePal database, the Baidu map SDK and MobSDK. It
 * restores login state and the user from the "UserInfo" preferences. It then sends two
 * asynchronous requests: a view-count call at once, and a navigation-version check after one
 * second. It also registers a push receiver that, when a notification carrying a "newsid" is
 * opened, fetches that article and opens the matching screen. Every endpoint URL is built from one
 * host, read from the system property "app.host" with a default.
 */
package com.mideza.www.client.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.tencent.smtt.sdk.QbSdk;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

/**
 * 应用程序使用的承载全局应用的application容器
 */

public class MyApplaction extends LitePalApplication {
    private static final String TAG = "MyApplaction";
    /**
     * shareUrl and host both come from the same property, so both hold the same base address.
     */
    private String shareUrl = System.getProperty("app.host", "http://app.example");
    private String host = System.getProperty("app.host", "http://app.example");
    private String ApiLocation = host + "/i/api";
    private String Api = host + "/i/api";
    private String ApiFile = host + "/a/i/api";
    private String Imgurl = host + "/a";
    /**
     * Stays null until some caller sets it through setBaiduzb.
     */
    private LatLng baiduzb = null;
    private String apkurl = host + "/a/apk/ysgl.apk";
    private SharedPreferences sp;
    /**
     * Loaded in onCreate from Utils.getCommNav, and compared against the server version in
     * isCommNavChangeFun.
     */
    private int commNav = 0;//当前APP的导航栏版本
    private Utils utils;
    /**
     * Set to true only by isCommNavChangeFun when the server version differs from commNav; other
     * code can reset it through setCommNavChange.
     */
    private Boolean isCommNavChange = false;//是否更新过导航栏
    private Boolean isCommLocationChange = false;//是否索重新回到首页
    private int pagelimit = 10;
    private int timems = 60;
    private User users;
    /**
     * Stays 0 unless the version check finds a different server version.
     */
    private int serNavVersion = 0;//服务器端的导航栏版本
    /**
     * Holds 0 until the addViewCount response arrives, so early readers get 0.
     */
    private Integer appViewCount = 0;//应用访问数量
    private Boolean isLogin = false;//判断是否登陆

    //返回引用的地址
    public String getApiLocation() {
        return ApiLocation;
    }

    public LatLng getBaiduzb() {
        return baiduzb;
    }

    public void setBaiduzb(LatLng baiduzb) {
        this.baiduzb = baiduzb;
    }

    public String getApkurl() {
        return apkurl;
    }

    public int getPagelimit() {
        return pagelimit;
    }

    public int getTimems() {
        return timems;
    }

    /**
     * Starts from the "isLogin" preference read in onCreate. setLogin changes only this field, not
     * the stored preference.
     */
    public Boolean getLogin() {
        return isLogin;
    }

    public void setLogin(Boolean login) {
        isLogin = login;
    }

    public User getUsers() {
        return users;
    }

    public void setUsers(User users) {
        this.users = users;
    }

    public String getImgurl() {
        return Imgurl;
    }

    public String getApi() {
        return Api;
    }

    public Boolean getCommNavChange() {
        return isCommNavChange;
    }

    public void setCommNavChange(Boolean commNavChange) {
        isCommNavChange = commNavChange;
    }

    public Boolean getCommLocationChange() {
        return isCommLocationChange;
    }

    public void setCommLocationChange(Boolean commLocationChange) {
        isCommLocationChange = commLocationChange;
    }

    public Integer getAppViewCount() {//返回访问者数量
        return appViewCount;
    }

    public String getApiFile() {
        return ApiFile;
    }

    public int getSerNavVersion() {
        return serNavVersion;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();

        utils = new Utils();
        //获得本地导航栏版本
        commNav = utils.getCommNav(this);

        OkHttpUtils.getInstance().setCacheTime(0); //关闭GET请求的http缓存
        /* TBS内核，腾讯浏览服务 */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        //x5内核初始化
        QbSdk.initX5Environment(getApplicationContext(), cb);
        /*orm数据库入口*/
        LitePal.initialize(this);
        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        /* 读取用户的登陆信息 */
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Defaults to false when the preference is absent, as on a first install.
        isLogin = sp.getBoolean("isLogin", false);

        if (isLogin) {/*如果用户已经登陆就读取用户信息*/
            // The user JSON is parsed only when the flag is true; otherwise users stays null.
            String userJson = sp.getString("users", "null");
            users = JSON.parseObject(userJson, User.class);

        }
        new StringToObject();

        /* 设置空的VmPolicy，不再检查file:// URI的暴露 */
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        MobSDK.init(this);
        // Created inside onCreate, so the Handler is bound to the main thread's looper and the
        // delayed task runs there.
        Handler handler = new Handler();
        // The navigation-version request is sent one second after startup, while the view-count
        // request below goes out at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*判断本地导航栏是否更新过*/
                isCommNavChangeFun();
            }
        }, 1000);
        /*请求服务器流量*/
        getAppView();

        MobPush.addPushReceiver(new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
                System.out.println("--");
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                //通知消息到来的回调
                System.out.println(mobPushNotifyMessage.getExtrasMap().get("newsid"));

            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {

                //通知消息被点击的回调
                System.out.println("--");
                // Stays empty when the extras map has no "newsid", because the exception from
                // toString on the missing value is swallowed; the article request is then skipped.
                String newsid = "";
                try {
                    newsid = mobPushNotifyMessage.getExtrasMap().get("newsid").toString();

                } catch (Exception ex) {

                }
                if (!newsid.toString().equals("")) {
                    //请求网络数据，用于请求新闻内容
                    if (ArticleDetailsActivity.articleDetails_Activity != null) ArticleDetailsActivity.articleDetails_Activity.clearSpeakCache();
                    // For a newsid of 42, this requests getApi() +
                    // "/cms/article/detail?articleId=42".
                    OkHttpUtils.get(getApi() + "/cms/article/detail?articleId=" + newsid)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // Utils.IsDataArticle wraps the raw response; getIshave
                                    // decides between opening the article and showing the server
                                    // message.
                                    ResObject resObject = utils.IsDataArticle(s);//判断Articles是否加载成功
                                    if (resObject.getIshave()) {
                                        Articles articles = JSON.parseObject(resObject.getData(), Articles.class);
                                        //判断Articles的数据类是哪个
                                        Intent intent = utils.getArticleType(getBaseContext(), articles);
                                        // The activity is started from the application context
                                        // rather than an activity, so Android requires
                                        // FLAG_ACTIVITY_NEW_TASK.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getBaseContext(), resObject.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {

                                }
                            });
                }


            }

            @Override
            public void onTagsCallback(Context context, String[] strings, int i, int i1) {
                //注册标签的回调
                System.out.println("--");
            }

            @Override
            public void onAliasCallback(Context context, String s, int i, int i1) {
                //注册别名的回调
                System.out.println("--");

            }
        });


    }


    /*返回访问者数量*/
    private void getAppView() {

        // Sent on every cold start. On a successful response the server's count replaces
        // appViewCount; on error the field keeps its previous value.
        OkHttpUtils.get(getApi() + "/cms/app/addViewCount")// 每次启动都会调用一次
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getBoolean("success")) {
                            appViewCount = jsonObject.getInteger("data");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }


    /*请求接口看导航栏是否需要更新*/
    private void isCommNavChangeFun() {
        // Compares the server's column version with commNav. For example, local 3 and server 5
        // sets isCommNavChange to true and serNavVersion to 5. Equal versions, a missing data
        // object or an unsuccessful response leave both fields unchanged.
        OkHttpUtils.get(getApi() + "/cms/column/version")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        System.out.println(s);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");//查询数据成功
                            if (dataObject != null) {
                                int version = dataObject.getInteger("version");
                                if (version != commNav) {//版本不一致
                                    isCommNavChange = true;//记录服务器端的版本号，用于更新导航栏
                                    serNavVersion = version;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so the classes in the secondary dex files can be loaded before
        // onCreate and the SDK setup run.
        MultiDex.install(base);
    }


}
