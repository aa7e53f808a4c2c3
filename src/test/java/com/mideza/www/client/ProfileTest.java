/*
 * Tests profile and account screens, each test adding its own user row to the server's users table
 * and logging the app in as that user, so one test's changes never show in another test's row.
 * Tests drive a screen by clicks, wait for a toast, then compare the app's cached User with the
 * server row object, which the server changes in place. Inherited helpers shorten countdown timers
 * before each test and end them after it; verify runs the send-code, type-code, submit steps that
 * both phone screens share.
 */
package com.mideza.www.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.mideza.www.client.activity.User.UserEmailActivity;
import com.mideza.www.client.activity.User.UserInfoSetting;
import com.mideza.www.client.activity.User.UserPhoneBindActivity;
import com.mideza.www.client.activity.User.UserZhanghaoBindActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U7–U12: sign-in points, avatar, sex, email, phone binding and third-party binding, each as a fresh server user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestApp {

    /**
     * Static so the static helpers can reach the application too.
     */
    private static MyApplaction app() {
        return (MyApplaction) RuntimeEnvironment.getApplication();
    }

    @Before
    public void shortCountdown() {
        // Paired with endCountdowns in the @After method, so each test's shortened timers are
        // ended before the next test starts.
        shortCountdowns();
    }

    @After
    public void countdownsEnded() {
        endCountdowns();
    }

    /** Adds a user of its own to the server and logs the app in as it. */
    private static JSONObject newUser() {
        // The id and phone come from the table size: with 5 rows the new user is "pt5" with phone
        // "17700000005". They stay unique as long as rows are only appended.
        JSONArray users = server.table("users");
        // Empty strings and a score of 0 give each test a known start; badEmailIsRefused and the
        // binding tests compare against these empty values.
        JSONObject row = JSON.parseObject("{name:'测试',email:'',sex:'',avatar:'',score:0,wxName:'',qqName:'',wbName:''}");
        row.put("id", "pt" + users.size());
        row.put("phone", String.format("1770000%04d", users.size()));
        users.add(row);
        return login(row);
    }

    /** Sets the app's user the way UserLogin stores it (prefs + application). */
    private static JSONObject login(JSONObject row) {
        // Wraps the row in the {"data":{"user":...}} shape that StringToObject.Users parses. The
        // User is then set on the application and written to preferences through Utils.updateUser,
        // and the row is returned so callers hold the same object the server changes.
        User u = new StringToObject().Users("{\"data\":{\"user\":" + row + "}}");
        app().setUsers(u);
        app().setLogin(true);
        new Utils().updateUser(app(), u);
        return row;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(toast()), 5000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sends a code to the phone, types the one the server sent and submits until the code check passes. */
    private static void verify(Activity a, String phone) {
        a.findViewById(R.id.user_phone_send_code).performClick();
        // Waits until the server has recorded a code for this phone, then types that code.
        waitFor(() -> server.lastCode(phone) != null, 5000);
        ((EditText) a.findViewById(R.id.user_phone_code)).setText(server.lastCode(phone));
        // The toast is reset before each submit so the check sees only this click's toast; the
        // submit is repeated for up to 5000 ms until it no longer shows the wrong-code toast.
        waitFor(() -> {
            ShadowToast.reset();
            a.findViewById(R.id.user_login_btn).performClick();
            return !"验证码输入有误".equals(toast());
        }, 5000);
    }

    @Test
    public void signInAddsPointsOncePerDay() {
        JSONObject row = newUser();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = m.findViewById(R.id.main_tab_bar);
        // The last tab is the one with the sign-in arrow and points counter.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        m.findViewById(R.id.imageview_arrow).performClick();
        waitToast("签到成功，积分+5");
        assertEquals("5", text(m, R.id.user_jifen_txt_number));
        // The server row itself must hold the new score, not only the label.
        assertEquals(5, row.getIntValue("score"));
        // A second sign-in on the same day is refused and the score stays 5.
        m.findViewById(R.id.imageview_arrow).performClick();
        waitToast("今日已签到");
        assertEquals("5", text(m, R.id.user_jifen_txt_number));
    }

    @Test
    public void pickedAvatarIsUploaded() throws Exception {
        JSONObject row = newUser();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File png = new File(dir, "me.png");
        // A 4x4 picture in Pictures gives the image picker something to list.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        UserInfoSetting a = Robolectric.buildActivity(UserInfoSetting.class).setup().get();
        a.findViewById(R.id.user_info_logo_box).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ImageGridActivity g = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // Depends on the picker's layout: the second child of the content root is the grid, and
        // clicking the first child sends the selection back.
        ViewGroup root = (ViewGroup) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        for (int i = 0; i < grid.getCount(); i++) if (png.equals(grid.getItemAtPosition(i))) grid.performItemClick(null, i, i);
        root.getChildAt(0).performClick();
        // Passes the picker's result back to the settings screen as if the picker had returned.
        shadowOf(a).receiveResult(pick, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        // Waits until the upload has replaced the avatar with a server path; the app, the server
        // row and the saved preferences must then all agree.
        waitFor(() -> app().getUsers().getAvatar().startsWith("/upload/"), 5000);
        assertEquals(row.getString("avatar"), app().getUsers().getAvatar());
        assertTrue(a.getSharedPreferences("UserInfo", 0).getString("users", "").contains(row.getString("avatar")));
    }

    @Test
    public void avatarResultWithoutFileOrData() {
        newUser();
        UserInfoSetting a = Robolectric.buildActivity(UserInfoSetting.class).setup().get();
        a.findViewById(R.id.user_info_logo_box).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        ImageItem gone = new ImageItem();
        gone.path = "/no/such.png";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(gone);
        // A result whose only item points to a missing file is refused with a toast and nothing is
        // uploaded.
        shadowOf(a).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        assertEquals("文件不存在，请修改文件路径", toast());
        a.findViewById(R.id.user_info_logo_box).performClick();
        // The first request's intent is reused; a null result intent gives the no-data toast.
        shadowOf(a).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, null);
        assertEquals("没有数据", toast());
    }

    @Test
    public void sexChosenInDialogIsSaved() {
        JSONObject row = newUser();
        UserInfoSetting a = Robolectric.buildActivity(UserInfoSetting.class).setup().get();
        a.findViewById(R.id.user_info_sex_box).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) box.getChildAt(0)).performItemClick(null, 1, 1);
        waitToast("修改成功");
        assertEquals("女", text(a, R.id.user_info_sex));
        assertEquals("女", row.getString("sex"));
    }

    @Test
    public void emailChangeIsSaved() {
        JSONObject row = newUser();
        UserInfoSetting s = Robolectric.buildActivity(UserInfoSetting.class).setup().get();
        s.findViewById(R.id.user_info_email_box).performClick();
        UserEmailActivity a = Robolectric.buildActivity(UserEmailActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        EditText et = a.findViewById(R.id.user_email_et);
        et.setText("ce.shi-1@mail-box.example.com");
        ViewGroup root = (ViewGroup) et.getParent();
        // The submit button is the last child of the text field's parent.
        root.getChildAt(root.getChildCount() - 1).performClick();
        waitToast("修改成功");
        assertEquals("ce.shi-1@mail-box.example.com", row.getString("email"));
        assertEquals("ce.shi-1@mail-box.example.com", app().getUsers().getEmail());
    }

    @Test
    public void badEmailIsRefused() {
        JSONObject row = newUser();
        UserEmailActivity a = Robolectric.buildActivity(UserEmailActivity.class).setup().get();
        EditText et = a.findViewById(R.id.user_email_et);
        et.setText("ceshi@example");
        ViewGroup root = (ViewGroup) et.getParent();
        root.getChildAt(root.getChildCount() - 1).performClick();
        // An address with no dot after the @ is refused at once, so the server row keeps its empty
        // email.
        assertEquals("请输入正确的Email", toast());
        assertEquals("", row.getString("email"));
    }

    @Test
    public void phoneIsVerifiedThenChanged() {
        JSONObject row = newUser();
        // The new number swaps the prefix: "17700000005" becomes "17711000005".
        String old = row.getString("phone"), phone = old.replace("17700", "17711");
        UserZhanghaoBindActivity z = Robolectric.buildActivity(UserZhanghaoBindActivity.class).setup().get();
        // Shown masked as the first 4 digits, four stars, then the digits from index 7:
        // "17700000005" shows as "1770****0005".
        assertEquals(old.substring(0, 4) + "****" + old.substring(7), text(z, R.id.user_setting_phone));
        z.findViewById(R.id.user_zh_change_phone).performClick();
        UserPhoneBindActivity a = Robolectric.buildActivity(UserPhoneBindActivity.class, shadowOf(z).getNextStartedActivity()).setup().get();
        // The old number is verified first; success starts a second bind screen, where the new
        // number is entered.
        verify(a, old);
        assertEquals("验证成功", toast());
        UserPhoneBindActivity b = Robolectric.buildActivity(UserPhoneBindActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) b.findViewById(R.id.user_phone_et)).setText(phone);
        verify(b, phone);
        waitToast("绑定成功");
        assertEquals(phone, row.getString("phone"));
        assertEquals(phone, app().getUsers().getPhone());
    }

    @Test
    public void phoneBindRefusesBadNumberWrongCodeAndResend() {
        JSONObject row = newUser();
        String old = row.getString("phone"), phone = old.replace("17700", "17722");
        UserPhoneBindActivity a = Robolectric.buildActivity(UserPhoneBindActivity.class, new Intent().putExtra("type", "bind")).setup().get();
        EditText et = a.findViewById(R.id.user_phone_et);
        // Seven digits: refused before any code is sent.
        et.setText("1380000");
        a.findViewById(R.id.user_phone_send_code).performClick();
        assertEquals("手机号码有误", toast());
        et.setText(phone);
        // Submitting with no code typed gives the wrong-code toast.
        a.findViewById(R.id.user_login_btn).performClick();
        assertEquals("验证码输入有误", toast());
        a.findViewById(R.id.user_phone_send_code).performClick();
        // A second press while the first send is still running is refused.
        a.findViewById(R.id.user_phone_send_code).performClick();
        assertEquals("短信发送中,请稍后", toast());
        waitFor(() -> server.lastCode(phone) != null, 5000);
        // Even more than 500 ms after the code arrives, the shortened countdown still refuses a
        // resend.
        long t = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > t, 2000);
        a.findViewById(R.id.user_phone_send_code).performClick();
        assertEquals("短信发送中,请稍后", toast());
        ((EditText) a.findViewById(R.id.user_phone_code)).setText("000000");
        a.findViewById(R.id.user_login_btn).performClick();
        assertEquals("验证码输入有误", toast());
        ((EditText) a.findViewById(R.id.user_phone_code)).setText(server.lastCode(phone));
        // The failure entry for the update path is given status OK; the screen shows its
        // update-failed toast, and neither the app nor the server row gets the new number.
        server.failing.put("/user/updateUserInfo", NanoHTTPD.Response.Status.OK);
        try {
            a.findViewById(R.id.user_login_btn).performClick();
            waitToast("修改失败");
        } finally {
            server.failing.remove("/user/updateUserInfo");
        }
        assertEquals(old, app().getUsers().getPhone());
        assertEquals(old, row.getString("phone"));
    }

    @Test
    public void weiboIsBoundThenUnbound() {
        JSONObject row = newUser();
        UserZhanghaoBindActivity a = Robolectric.buildActivity(UserZhanghaoBindActivity.class).setup().get();
        View wb = a.findViewById(R.id.user_zhanghao_bind_wb);
        wb.performClick();
        // Binding turns the button label into the unbind text and stores Build.MODEL as the
        // account name, both on screen and in the server row.
        waitFor(() -> "解绑".equals(text(a, R.id.user_zhanghao_bind_wb)), 5000);
        assertEquals(Build.MODEL, text(a, R.id.user_zhanghao_bind_wb_txt_name));
        assertEquals(Build.MODEL, row.getString("wbName"));
        wb.performClick();
        waitFor(() -> "绑定".equals(text(a, R.id.user_zhanghao_bind_wb)), 5000);
        assertEquals("", row.getString("wbName"));
    }

    @Test
    public void accountBoundToAnotherUserIsRefused() {
        JSONObject first = newUser();
        UserZhanghaoBindActivity a = Robolectric.buildActivity(UserZhanghaoBindActivity.class).setup().get();
        a.findViewById(R.id.user_zhanghao_bind_wx).performClick();
        waitFor(() -> "解绑".equals(text(a, R.id.user_zhanghao_bind_wx)), 5000);
        JSONObject second = newUser();
        UserZhanghaoBindActivity b = Robolectric.buildActivity(UserZhanghaoBindActivity.class).setup().get();
        b.findViewById(R.id.user_zhanghao_bind_wx).performClick();
        // The same third-party account is already bound to the first user, so the second user's
        // bind is refused and the server row's name stays empty.
        waitToast("该账号已绑定其他用户");
        assertEquals("绑定", text(b, R.id.user_zhanghao_bind_wx));
        assertEquals("", second.getString("wxName"));
        // Logs back in as the first user and unbinds, waiting until the server row's wxName is
        // empty again.
        login(first);
        Robolectric.buildActivity(UserZhanghaoBindActivity.class).setup().get().findViewById(R.id.user_zhanghao_bind_wx).performClick();
        waitFor(() -> "".equals(first.getString("wxName")), 5000);
    }
}
