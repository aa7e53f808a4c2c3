/*
 * Robolectric tests that drive the account screens as a user would: they fill views, click by id
 * or by shown text, then wait for a toast or for the next started activity and check the rows the
 * test server keeps. The server field, inherited from TestApp, is shared by every test: failing
 * makes a chosen path answer with a given status, table gives the stored rows and lastCode the
 * last code sent to a phone. Because screens keep flags in statics and the server is shared, setup
 * resets the flags, and each test removes its failing entry in a finally block so later tests see
 * a working path.
 */
package com.mideza.www.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mideza.www.client.activity.User.UserFindPwd;
import com.mideza.www.client.activity.User.UserLogin;
import com.mideza.www.client.activity.User.UserRegPhone;
import com.mideza.www.client.activity.User.UserRegister;
import com.mideza.www.client.activity.User.UserSetting;
import com.mideza.www.client.activity.User.UserZhanghaoBindActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.User;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs U1–U6 and U13: phone entry, third-party, SMS and password login, registration, password reset, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestApp {

    /** The screens keep their "code sent" and login-mode flags in statics: start each test as a new process would. */
    @Before
    public void freshFlags() {
        ReflectionHelpers.setStaticField(UserRegister.class, "ISSEND", false);
        ReflectionHelpers.setStaticField(UserFindPwd.class, "ISSEND", false);
        ReflectionHelpers.setStaticField(UserLogin.class, "ISSEND", false);
        // Starting in password mode means one click on user_login_type_txt switches a test to code
        // mode, as loginChecks relies on.
        ReflectionHelpers.setStaticField(UserLogin.class, "isPwdLogin", true);
        shortCountdowns();
    }

    @After
    public void countdownsEnded() {
        // JUnit runs this even after a failed test, so endCountdowns is reached before the next
        // test starts.
        endCountdowns();
    }

    @Test
    public void phoneNumberLeadsToLoginOrRegistration() {
        UserRegPhone a = regPhone();
        type(a, R.id.user_regphone_txt, "13800000001");
        a.findViewById(R.id.user_regphone_next).performClick();
        // The first number is expected to belong to a stored user, so the next screen is
        // UserLogin; the second is not, so it is UserRegister.
        assertEquals("13800000001", follow(UserLogin.class).getIntent().getStringExtra("phone"));
        type(a, R.id.user_regphone_txt, "13900000011");
        a.findViewById(R.id.user_regphone_next).performClick();
        assertEquals("13900000011", follow(UserRegister.class).getIntent().getStringExtra("phone"));
        // A newly built UserRegPhone shows the number typed last, so the number outlives the
        // screen instance that took it.
        assertEquals("13900000011", text(Robolectric.buildActivity(UserRegPhone.class).setup().get(), R.id.user_regphone_txt));
    }

    @Test
    public void badPhoneNumberIsRefused() {
        UserRegPhone a = regPhone();
        // Ten digits starting with 2 fail the phone check: the refusal toast appears at once and
        // no screen is started.
        type(a, R.id.user_regphone_txt, "2380000000");
        a.findViewById(R.id.user_regphone_next).performClick();
        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logInWithQq() {
        UserRegPhone a = regPhone();
        // Each status is tried once: with OK the app is expected to show its plain failure toast,
        // with INTERNAL_ERROR the connection-failure toast.
        for (NanoHTTPD.Response.Status st : new NanoHTTPD.Response.Status[]{NanoHTTPD.Response.Status.OK, NanoHTTPD.Response.Status.INTERNAL_ERROR}) {
            server.failing.put("/user/login", st);
            try {
                a.findViewById(R.id.user_reg_qq_login).performClick();
                waitToast(st == NanoHTTPD.Response.Status.OK ? "失败" : "连接失败");
                // Waiting for the progress dialog to close keeps the next click from landing while
                // the previous request still shows its dialog.
                waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 2000);
            } finally {
                // Removed in finally so a failed assertion cannot leave /user/login broken for
                // later tests sharing the server.
                server.failing.remove("/user/login");
            }
        }
        a.findViewById(R.id.user_reg_qq_login).performClick();
        waitToast("登录成功");
        // The successful QQ login is found by a qqName equal to Build.MODEL, and its id must match
        // the user the application now holds.
        JSONObject u = row("users", "qqName", Build.MODEL);
        assertEquals(u.getString("id"), app().getUsers().getId());
        assertTrue(app().getSharedPreferences("UserInfo", 0).getBoolean("isLogin", false));
    }

    @Test
    public void registerWithSmsCode() {
        String phone = "13900000031";
        UserRegister a = screen(UserRegister.class, phone);
        a.findViewById(R.id.user_register_get_code).performClick();
        waitToast("短信发送成功");
        // The button label turns into a countdown ending in the shown suffix within 3 seconds of
        // the send.
        waitFor(() -> text(a, R.id.user_register_get_code).endsWith("s后重新获取"), 3000);
        // lastCode reads the code the test server issued for this phone, so no SMS is needed.
        type(a, R.id.user_register_phone_code, server.lastCode(phone));
        type(a, R.id.user_register_phone_pwd, "abc123");
        type(a, R.id.user_register_phone_pwd_t, "abc123");
        click(a, "注册");
        waitToast("注册成功");
        assertEquals(phone, follow(UserLogin.class).getIntent().getStringExtra("phone"));
        // The stored password equals the typed one, as the server keeps it.
        assertEquals("abc123", row("users", "phone", phone).getString("password"));
    }

    @Test
    public void registrationChecks() {
        UserRegister a = screen(UserRegister.class, "13900000032");
        type(a, R.id.user_register_phone_pwd, "ab");
        click(a, "注册");
        // Password length is checked before the code: the code field is still empty, yet the
        // two-character password "ab" is what gets refused.
        assertEquals("密码长度不能少于3个字节", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_register_phone_pwd, "abc");
        type(a, R.id.user_register_phone_pwd_t, "abd");
        click(a, "注册");
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_register_phone_pwd_t, "abc");
        click(a, "注册");
        // Only with matching three-character passwords does the empty code get refused, and a
        // one-character code "1" is refused the same way.
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_register_phone_code, "1");
        click(a, "注册");
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.user_register_get_code).performClick();
        a.findViewById(R.id.user_register_get_code).performClick();
        // A second click while the first send is in flight gets the busy toast instead of making a
        // second request.
        assertEquals("短信发送中,请稍后", ShadowToast.getTextOfLatestToast());
        waitToast("短信发送成功");
        a.findViewById(R.id.user_register_get_code).performClick();
        // After a successful send the button still refuses further sends.
        assertEquals("短信发送中,请稍后", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_register_phone_code, server.lastCode("13900000032"));
        // An OK status from failing is expected to come back as a failed registration: no next
        // screen and no stored row.
        server.failing.put("/user/register", NanoHTTPD.Response.Status.OK);
        try {
            click(a, "注册");
            waitToast("注册失败");
        } finally {
            server.failing.remove("/user/register");
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(row("users", "phone", "13900000032"));
    }

    @Test
    public void logInWithPassword() {
        UserLogin a = screen(UserLogin.class, "13800000001");
        type(a, R.id.user_register_phone_pwd, "123456");
        // Login also needs /meeting/list: when it fails, the login is reported failed and the
        // application stays logged out.
        server.failing.put("/meeting/list", NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            a.findViewById(R.id.user_login_btn).performClick();
            waitToast("登录失败");
            assertFalse(app().getLogin());
        } finally {
            server.failing.remove("/meeting/list");
        }
        a.findViewById(R.id.user_login_btn).performClick();
        MainActivity m = follow(MainActivity.class);
        assertTrue(app().getSharedPreferences("UserInfo", 0).getBoolean("isLogin", false));
        click(m.findViewById(R.id.main_tab_bar), "我的");
        // The 我的 tab now shows the seeded user's name where the login prompt was.
        assertEquals("张明", text(m, R.id.user_main_login_new));
    }

    @Test
    public void logInWithSmsCodeThenLogOutAndLogInWithPassword() {
        String phone = "13800000004";
        UserLogin a = screen(UserLogin.class, phone);
        // isPwdLogin was reset to true, so this single click switches to SMS code login.
        a.findViewById(R.id.user_login_type_txt).performClick();
        assertEquals("验证码登录", text(a, R.id.user_login_type_txt));
        a.findViewById(R.id.user_login_send_code).performClick();
        waitToast("短信发送成功");
        String code = server.lastCode(phone);
        type(a, R.id.user_login_code, code);
        a.findViewById(R.id.user_login_btn).performClick();
        follow(MainActivity.class);
        assertEquals("赵强", app().getUsers().getName());
        // The server marks a code used once it has served a login.
        assertTrue(row("codes", "code", code).getBooleanValue("used"));
        main().findViewById(R.id.user_main_setting_ll).performClick();
        follow(UserSetting.class).findViewById(R.id.user_setting_logout).performClick();
        // Clears the activity the logout started so the next follow sees only activities started
        // after this point.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UserLogin b = screen(UserLogin.class, phone);
        // The new login screen opens in code mode: the mode flag is static, so the earlier toggle
        // outlives both the logout and the old screen.
        assertEquals(View.VISIBLE, b.findViewById(R.id.user_login_code_ll).getVisibility());
        b.findViewById(R.id.user_login_type_txt).performClick();
        type(b, R.id.user_register_phone_pwd, "111111");
        b.findViewById(R.id.user_login_btn).performClick();
        follow(MainActivity.class);
        assertTrue(app().getLogin());
    }

    @Test
    public void loginChecks() {
        UserLogin a = screen(UserLogin.class, "13800000001");
        a.findViewById(R.id.user_login_btn).performClick();
        // The empty password is refused at once: the toast is there without any waiting.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_register_phone_pwd, "000000");
        a.findViewById(R.id.user_login_btn).performClick();
        // A wrong password passes the local check and is refused by the server, so the toast
        // arrives asynchronously.
        waitToast("账号或密码错误");
        a.findViewById(R.id.user_login_type_txt).performClick();
        a.findViewById(R.id.user_login_btn).performClick();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_login_code, "1");
        a.findViewById(R.id.user_login_btn).performClick();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        // Typing into the login screen's own phone field sends the code to that number rather than
        // the one from the intent.
        type(a, R.id.user_login_phone, "13800000003");
        a.findViewById(R.id.user_login_send_code).performClick();
        a.findViewById(R.id.user_login_send_code).performClick();
        assertEquals("短信发送中,请稍后", ShadowToast.getTextOfLatestToast());
        // The code still reaches the server even though the busy toast refused the second click,
        // and nobody is logged in.
        waitFor(() -> server.lastCode("13800000003") != null, 5000);
        assertFalse(app().getLogin());
    }

    @Test
    public void recoverForgottenPassword() {
        account("t5", "13900000051");
        click(screen(UserLogin.class, "13900000051"), "忘记密码?");
        UserFindPwd f = follow(UserFindPwd.class);
        // The same UserFindPwd screen is titled by how it was reached: 找回密码 from the login screen
        // here, 修改密码 from the account settings in the next test.
        assertEquals("找回密码", text(f, R.id.title_bar));
        newPassword(f, "abc555");
        waitToast("修改成功");
        follow(UserLogin.class);
        assertEquals("abc555", row("users", "id", "t5").getString("password"));
    }

    @Test
    public void changePasswordWhileLoggedIn() {
        account("t6", "13900000061");
        login("t6");
        main().findViewById(R.id.user_main_user_setting_box).performClick();
        follow(UserZhanghaoBindActivity.class).findViewById(R.id.user_setting_pwd_rest).performClick();
        UserFindPwd f = follow(UserFindPwd.class);
        assertEquals("修改密码", text(f, R.id.title_bar));
        newPassword(f, "abc666");
        waitToast("修改成功");
        assertEquals("abc666", row("users", "id", "t6").getString("password"));
    }

    @Test
    public void passwordRecoveryChecks() {
        UserFindPwd f = screen(UserFindPwd.class, "13800000004");
        click(f, "确定");
        // Here the code is checked first: with every field empty, the code toast appears, the
        // reverse of registration's order.
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.user_find_pwd_code_ms).performClick();
        f.findViewById(R.id.user_find_pwd_code_ms).performClick();
        assertEquals("短信发送中,请稍后", ShadowToast.getTextOfLatestToast());
        waitToast("短信发送成功");
        f.findViewById(R.id.user_find_pwd_code_ms).performClick();
        assertEquals("短信发送中,请稍后", ShadowToast.getTextOfLatestToast());
        type(f, R.id.user_register_phone_code, server.lastCode("13800000004"));
        type(f, R.id.user_register_phone_pwd, "ab");
        click(f, "确定");
        assertEquals("密码长度不能少于3个字节", ShadowToast.getTextOfLatestToast());
        type(f, R.id.user_register_phone_pwd, "abc");
        type(f, R.id.user_register_phone_pwd_t, "abd");
        click(f, "确定");
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOut() {
        login("u3");
        main().findViewById(R.id.user_main_setting_ll).performClick();
        follow(UserSetting.class).findViewById(R.id.user_setting_logout).performClick();
        // Reading with default true means the assertion only passes if isLogin was actually
        // written as false, not merely left absent.
        assertFalse(app().getSharedPreferences("UserInfo", 0).getBoolean("isLogin", true));
        MainActivity m = follow(MainActivity.class);
        click(m.findViewById(R.id.main_tab_bar), "我的");
        assertEquals("立即登录", text(m, R.id.user_main_login_new));
    }

    private static MyApplaction app() {
        return (MyApplaction) RuntimeEnvironment.getApplication();
    }

    /** MainActivity on its 我的 tab (its location prompt left aside). */
    private static MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities started during setup so a later follow sees only the ones the test
        // triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(m.findViewById(R.id.main_tab_bar), "我的");
        return m;
    }

    private static UserRegPhone regPhone() {
        main().findViewById(R.id.user_main_login_new).performClick();
        return follow(UserRegPhone.class);
    }

    private static <T extends Activity> T screen(Class<T> c, String phone) {
        // Opens the screen directly with the phone extra the previous screen would have passed,
        // skipping the steps before it.
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("phone", phone)).setup().get();
    }

    /** Waits for the next started activity, checks it is c and starts it with its intent. */
    private static <T extends Activity> T follow(Class<T> c) {
        // A one-slot array lets the lambda hand back the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] i = new Intent[1];
        // Polls for up to 5000 ms; getNextStartedActivity also removes the intent it returns from
        // the queue.
        waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return Robolectric.buildActivity(c, i[0]).setup().get();
    }

    /** Logs in the stored user as the app keeps it: the UserInfo prefs and the application's user. */
    private static void login(String id) {
        // The row is turned into JSON text and parsed as User, so keys with no matching setter,
        // such as password, are left out.
        User u = JSON.parseObject(row("users", "id", id).toJSONString(), User.class);
        new Utils().updateUser(app(), u);
        app().setUsers(u);
        app().setLogin(true);
    }

    /** An account of this test's own, so that changing its password leaves the seeded ones alone. */
    private static void account(String id, String phone) {
        server.table("users").add(new JSONObject().fluentPut("id", id).fluentPut("name", id).fluentPut("phone", phone)
                .fluentPut("password", "111111").fluentPut("score", 0));
    }

    private static void newPassword(UserFindPwd f, String pwd) {
        f.findViewById(R.id.user_find_pwd_code_ms).performClick();
        waitToast("短信发送成功");
        // The code is looked up for the phone the screen was opened with.
        type(f, R.id.user_register_phone_code, server.lastCode(f.getIntent().getStringExtra("phone")));
        type(f, R.id.user_register_phone_pwd, pwd);
        type(f, R.id.user_register_phone_pwd_t, pwd);
        click(f, "确定");
    }

    private static JSONObject row(String table, String key, String value) {
        // Linear scan: the first row whose key holds an equal string wins, and null comes back
        // when none does; value must not be null, since equals is called on it.
        for (Object o : server.table(table)) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static void waitToast(String text) {
        // Waits up to 5000 ms for the latest toast to equal text; an older toast with the same
        // text that is still the latest also satisfies it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** Clicks the first view under v that shows this text. */
    private static void click(View v, String text) {
        find(v, text).performClick();
    }

    private static View find(View v, String text) {
        // Pre-order depth-first: a view is tested before its children, and its text must match
        // exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        // Null when nothing matches, so click then fails with a NullPointerException.
        return null;
    }
}
