/*
 * Stateless Android helpers for window styling, logging and toasts, formatting of times,
 * percentages and distances, regex checks, saving a bitmap to the gallery, sorting navigation
 * entries and choosing a screen for an article. The three JSON helpers share one pattern: parse
 * the response, require a true success flag and a data object, walk down to one nested part, and
 * return a ResObject whose flag stays false unless every level is present. Persistent values go
 * through two SharedPreferences files, UserInfo and CommonNav, and saveCommonNav and getCommNav
 * share one key. No fields are kept, so calls need no set order.
 */
package com.mideza.www.client.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mideza.www.client.activity.WebView_All_Activity;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;
import com.mideza.www.client.activity.news.ImageViewActivity;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.CommonTopNavList;
import com.mideza.www.client.utils.bean.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * 隐藏状态栏
     * @param window
     */
    public void hidewindowtop(Window window){
        // Below API 21 the window is left unchanged. Translucent status is cleared and system-bar
        // backgrounds are enabled because the transparent colour set below only takes effect with
        // both.
        if(Build.VERSION.SDK_INT >= 21){
            //透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Content is laid out under the status bar, so views start at the very top of the
            // screen behind the transparent bar.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    /**
     * 输出测试
     */
    public void out(String name , Object string){
        // Writes the value to standard output between a header and a footer line tagged with name.
        System.out.println("-----------输出页面:"+name+"----------------");
        System.out.println(string);
        System.out.println("-----------输出页面:"+name+"-------结束");
    }

    /**
     * Toast
     * @param context
     * @param text
     */
    public void toast(Context context ,String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 时间转换
     * @param time  时间
     * @param type  时间格式
     * @return
     */
    public static String timeformat(Long time , String type){
        // time is epoch milliseconds, formatted in the default time zone, and null gives an empty
        // string. Any type other than ms, dot or other falls back to yyyy-MM-dd.
        if(time!=null){
            SimpleDateFormat format;
            switch (type){
                case "ms":
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    break;
                case "dot":
                    format = new SimpleDateFormat("yyyy.MM.dd");
                    break;
                case "other":
                    format = new SimpleDateFormat("MM-dd");
                    break;
                default:
                    format = new SimpleDateFormat("yyyy-MM-dd");
                    break;
            }
            return format.format(new Date(time));
        }else {
            return "";
        }

    }
    /**
     * 百分比
     * @param f
     * @return
     */
    public static String percent(float f){
        // The percent format multiplies by 100, and the two-digit minimum also raises the maximum,
        // so exactly two decimals show: 0.5f becomes 50.00% in an English locale.
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(2);//保留几位小数，此处为2位
        nt.setRoundingMode(RoundingMode.HALF_UP);//如果需要四舍五入，此处舍入模式为四舍五入
        return nt.format(f);//返回百分比
    }


    /**
     * 验证邮箱
     * @param email
     * @return
     */
    public static Boolean regemail(String email) {
    Boolean result = false;
    // The local part allows word characters, "." and "-", each domain label word characters and
    // "-". A null email throws.
    String regEmail = "[\\w.-]+@[\\w-]+(\\.[\\w-]+)+";  //\w  为[A-Za-z0-9_] 一个单词字符

    if (email.matches(regEmail)) {

        result = true;
    }
    return result;
    }

    /**
     * 验证电话
     * @param phone
     * @return
     */
    public boolean isPhone(String phone) {
        // Eleven digits with a leading 1. The ^ and $ anchors make find act as a full match, so
        // "13800000000" passes and a twelve-digit number fails.
        Pattern pattern = Pattern
                .compile("^[1][0-9]{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.find();
    }

    /**
     * 保存图片
     * @param context
     * @param bitmap
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        // mkdir creates only this one folder directly under the external storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named by the current millisecond, so two saves in the same millisecond write
        // to one file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100. Failures in this block are only printed, and the gallery insert
            // and scan below still run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // insertImage adds its own media-store entry, built from the saved file's path and
            // titled with the file name.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(file.getPath()))));
    }

    /**
     * 首页导航排序
     */
    public ArrayList<CommonTopNavList> orderbyCommonNav(ArrayList<CommonTopNavList> commonTopNavLists){
        CommonTopNavList navList;
        // Bubble sort by level that swaps neighbours; the list passed in is changed in place and
        // returned.
        for(int i = 0 ; i<commonTopNavLists.size()-1;i++){
            // After pass i, the i+1 highest levels sit settled at the end, so each pass scans one
            // fewer pair. A list of zero or one entries skips both loops.
            for(int j = 0 ; j<(commonTopNavLists.size()-1-i);j++){
                // The strict > leaves entries with equal levels in their input order.
                if(commonTopNavLists.get(j).getLevel()>commonTopNavLists.get(j+1).getLevel()){
                    navList =  commonTopNavLists.get(j+1);
                    commonTopNavLists.set(j+1, commonTopNavLists.get(j));
                    commonTopNavLists.set(j, navList);
                }
            }

        }
        return commonTopNavLists;
    }
    /**
     * 新闻查看方式
     * @param context
     * @param articles
     * @return
     */
    public Intent getArticleType(Context context ,Articles articles){
        Intent intent;
        // Types 0 and 2 open the same details screen with the article as JSON and its id as cid.
        // Type 1 opens the image viewer with JSON only, and type 3 opens the web view on the
        // article's href.
        switch (articles.getType()){
            case 0:
                intent = new Intent(context, ArticleDetailsActivity.class);
                intent.putExtra("data" ,JSON.toJSONString(articles));
                intent.putExtra("cid",articles.getId());
                break;
            case 1:
                intent = new Intent(context ,ImageViewActivity.class);
                intent.putExtra("data",JSON.toJSONString(articles));
                break;
            case 2:
                intent = new Intent(context,ArticleDetailsActivity.class);
                intent.putExtra("data" ,JSON.toJSONString(articles));
                intent.putExtra("cid",articles.getId());
                break;
            case 3:
                intent = new Intent(context,WebView_All_Activity.class);
                intent.putExtra("url",articles.getHref());
                intent.putExtra("title","新闻");
                break;
            default:
                // Any other type shows a toast and returns null, so callers must check the result
                // before starting an activity.
                intent = null;
                Toast.makeText(context,"无效新闻",Toast.LENGTH_SHORT).show();
                break;
        }
        return  intent;
    }

    /**
     * 初始化解析数据为JSONarray
     * @param string
     * @return
     */
    public ResObject IsPageList(String string){
        ResObject object = new ResObject();
        Boolean isHave = false;
        // Walks success, data, page and list in turn. The flag becomes true only when every level
        // exists, and data then holds the list re-serialised as JSON text. The response must carry
        // success as a boolean.
        JSONObject jsonObject = JSON.parseObject(string);
        if(jsonObject.getBoolean("success")&&
                jsonObject.getJSONObject("data")!=null&&
                !jsonObject.getJSONObject("data").toString().equals("")
                ){
            jsonObject = jsonObject.getJSONObject("data");//取出data
            if (jsonObject.getJSONObject("page")!=null&&
                    !jsonObject.getJSONObject("page").toString().equals("")){
                jsonObject = jsonObject.getJSONObject("page");//取出page
                if (jsonObject.getJSONArray("list")!=null&&
                        !jsonObject.getJSONArray("list").toString().equals("")){
                    isHave = true;
                    object.setIshave(isHave);
                    object.setData(jsonObject.getJSONArray("list").toString());
                }
            }
        }
        return object;
    }
    /**
     * 字符串解析为Article
     * @param string
     * @return
     */
    public ResObject IsDataArticle(String string){
        ResObject object = new ResObject();
        // Same envelope check as IsPageList, but it takes data.article as a JSON object string.
        // Otherwise the ResObject defaults remain.
        JSONObject jsonObject = JSON.parseObject(string);
        if (jsonObject.getBoolean("success")&&
                jsonObject.getJSONObject("data")!=null&&
                !jsonObject.getJSONObject("data").toString().equals("")
                ){
            if (jsonObject.getJSONObject("data").getJSONObject("article")!=null&&
                    !jsonObject.getJSONObject("data").getJSONObject("article").toString().equals("")
                    ){
                object.setData(jsonObject.getJSONObject("data").getJSONObject("article").toString());
                object.setIshave(true);
            }
        }
        return object;
    }

    /**
     * 解析数据-list
     * @param string
     * @return
     */
    public ResObject IsDataList(String string){
        ResObject object = new ResObject();
        // Like IsPageList without the page level: the array sits directly at data.list.
        JSONObject jsonObject = JSON.parseObject(string);
        if (jsonObject.getBoolean("success")&&
                jsonObject.getJSONObject("data")!=null&&
                !jsonObject.getJSONObject("data").toString().equals("")
                ){
                jsonObject = jsonObject.getJSONObject("data");//取出data
                if (jsonObject.getJSONArray("list")!=null&&
                        !jsonObject.getJSONArray("list").toString().equals("")
                        ){
                object.setData(jsonObject.getJSONArray("list").toString());
                object.setIshave(true);

                 }
                }
        return object;
    }
    /**
     * 格式化HTML去除标签
     * @param string
     * @return
     */
    public String formatHtml(String string){
        // Deletes every run from < to the next >, so "<p>Hi <b>x</b></p>" becomes "Hi x". Entities
        // such as &amp; are left in place.
        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        return matcher.replaceAll("");
    }

    /**
     * 语音长度处理
     * @param string
     * @return
     */
    public List<Pair<String,String>> speakStringFromat(String string){
        long max ;
        // Ceiling division gives the chunk count: 1200 characters give 3, 1000 give 2, and an
        // empty string gives 0 and an empty list.
        if (string.length()%500==0){
            max = string.length()/500;
        }else {
            max = (string.length()/500)+1;
        }
        List<Pair<String,String>> stringlist = new ArrayList<Pair<String, String>>();

        for (int i=0 ; i<max ; i++){
            String piece ;
            if ((i*500)+500>string.length()){
                // This is the last, shorter chunk. Here the length is below (i+1)*500, so the
                // modulo equals the length and the piece runs to the end. For 1200 characters, i=2
                // yields the range 1000 to 1200.
                piece = string.substring(i*500,string.length()%((i+1)*500));
            }else {
                piece = string.substring(i*500,(i+1)*500);
            }
            // Each chunk is paired with the id a0, a1 and so on, in order.
            stringlist.add(new Pair<String,String>(piece,"a"+i));
        }
        return stringlist;
    }

    /**
     * 储存用户信息
     * @param context
     * @param users
     */
    public void updateUser(Context context,User users){
        // Marks the user as logged in and stores the whole User as JSON under users. commit writes
        // synchronously before returning.
        SharedPreferences preferences= context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("isLogin" ,true);
        editor.putString("users",JSON.toJSONString(users));
        editor.commit();
    }
    /**
     * 储存导航版本
     * @param context
     * @param nav
     */
    public void saveCommonNav(Context context,int nav){
        // Written to the same file and key that getCommNav reads.
        SharedPreferences preferences= context.getSharedPreferences("CommonNav", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt("versionsss" ,nav);
        editor.commit();
    }
    public int getCommNav(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("CommonNav",Context.MODE_PRIVATE);
        // Returns 0 when no version has ever been saved.
        int data = sharedPreferences.getInt("versionsss",0);
        return data;
    }

    /**
     * 距离换算
     * @param juli
     * @return
     */
    public String juli(double juli){
        String ff;
        // Below 1000 the value is rounded to whole metres, so 523.6 gives 524m. From 1000 upward
        // it shows kilometres with two decimals, so 1534 gives 1.53km.
        if(juli<1000){
            DecimalFormat df=new DecimalFormat("#");
            ff=df.format(juli)+"m";
        }else{
            DecimalFormat df=new DecimalFormat("#.00");
            ff=df.format(juli/1000)+"km";
        }
        return ff;
    }

    /**
     * 字母换算为数字
     * @param string
     * @return
     */
    public Integer getLevelNumber(String string){
        Integer data ;
        Integer other = 26;
        // Lowercase letters a to z map to 1 to 26, so "c" gives 3. The lookup is case-sensitive,
        // and 26 is used only if the lookup throws.
        String json = "{'a':1,'b':2,'c':3,'d':4,'e':5,'f':6,'g':7,'h':8,'i':9,'j':10,'k':11,'l':12,'m':13,'n':14,'o':15,'p':16,'q':17,'r':18,'s':19,'t':20,'u':21,'v':22,'w':23,'x':24,'y':25,'z':26}";
        JSONObject jsonObject = JSON.parseObject(json);
        try {
            data = jsonObject.getInteger(string);
        }catch (Exception e){
            data = other;
        }
        return data;
    }
}
