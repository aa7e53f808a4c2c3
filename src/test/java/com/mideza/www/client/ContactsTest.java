/*
 * Robolectric tests for the contacts screens: the department browser, a department's member list,
 * a contact card and contact search. Each test builds a screen and waits for rows fetched from the
 * inherited test server. It then finds views by their exact displayed text with text(), taps them
 * through click(), and checks the next started activity with started() or reads the latest toast.
 * Failure paths use offline() to point a server address field on the application at a dead
 * endpoint. card() fetches a contact's JSON over HTTP before the card screen is built, and
 * answer() replies to the runtime permission prompts the card raises.
 */
package com.mideza.www.client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mideza.www.client.activity.Manage.ManageUserActivity;
import com.mideza.www.client.activity.Users.TongXunLuActivity;
import com.mideza.www.client.activity.Users.TongXunLuListActivity;
import com.mideza.www.client.activity.Users.TongXunLuSelectActivity;
import com.mideza.www.client.base.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RobolectricTestRunner runs the activities on the JVM with shadow framework classes, so started
 * intents and toasts are recorded rather than shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends TestApp {

    @Test
    public void browseDepartments() {
        // setup() takes the activity through create, start and resume, so the views exist and the
        // department load has begun before the lookups below.
        Activity a = Robolectric.buildActivity(TongXunLuActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.common_lv);
        // Rows arrive asynchronously, so the test waits for a known department row to be rendered
        // before asserting anything on the list.
        waitFor(() -> text(lv, "州政府办公室") != null, 8000);
        assertEquals("果洛州", ((TextView) a.findViewById(R.id.title_bar_txt)).getText().toString());
        // text() searches the whole ListView subtree, so this only proves that some laid-out row
        // shows exactly "0/2".
        assertNotNull(text(lv, "0/2"));
        click(lv, "州政府办公室");
        // started() consumes the next started intent; "did" must carry the clicked department's
        // id, which is 0102 here.
        assertEquals("0102", started(a, TongXunLuListActivity.class).getStringExtra("did"));
        // The search entry is a row of the same list, so it is found by its text and clicked like
        // a department.
        click(lv, "搜索联系人");
        started(a, TongXunLuSelectActivity.class);
    }

    @Test
    public void departmentsNetworkError() {
        // Only the ApiLocation field is redirected, so only the requests built from it fail and
        // the screen must report that with its toast.
        offline("ApiLocation");
        Robolectric.buildActivity(TongXunLuActivity.class).setup();
        waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    @Test
    public void drillIntoDepartment() throws IOException {
        login("13800000001", "123456");
        // list() returns only after the breadcrumb row shows, so the member rows are already
        // rendered when they are searched.
        Activity a = list("0101");
        ListView lv = a.findViewById(R.id.common_lv);
        assertNotNull(text(lv, "州委办公室"));
        assertNotNull(text(lv, "副主任"));
        click(lv, "李华");
        // The "user" extra is the clicked contact serialized as JSON text, so it is parsed and its
        // name field compared.
        assertEquals("李华", JSON.parseObject(started(a, ManageUserActivity.class).getStringExtra("user")).getString("name"));
    }

    @Test
    public void departmentRules() throws IOException {
        login("13800000001", "123456");
        Activity a = list("01");
        ListView lv = a.findViewById(R.id.common_lv);
        click(lv, "陈刚");
        // This contact row is refused with a toast, and no activity is started.
        assertEquals("您无权查看", ShadowToast.getTextOfLatestToast());
        click(lv, "州政府办公室");
        // Tapping a sub-department reloads the same list in place: its member appears in lv rather
        // than in a newly started screen.
        waitFor(() -> text(lv, "周敏") != null, 8000);
        click(lv, "通讯录");
        // The breadcrumb's root entry closes the screen instead of navigating.
        assertTrue(a.isFinishing());
        list("99");
        // For the unknown id 99 the list never gets a breadcrumb, so the test only waits for the
        // load-failure toast.
        waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    @Test
    public void contactCard() throws IOException {
        Activity a = card("张明");
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.manage_user_phone)).getText().toString());
        assertEquals("zhangming@example.com", ((TextView) a.findViewById(R.id.manage_user_email)).getText().toString());
        a.findViewById(R.id.manage_user_call_phone).performClick();
        // The call button first raises a permission prompt; it is granted here, and only then is
        // the ACTION_CALL intent started.
        answer(a, PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(a).getNextStartedActivity();
        // Action and URI are joined into one string so a mismatch shows both in a single
        // assertion.
        assertEquals(Intent.ACTION_CALL + " tel:13800000001", call.getAction() + " " + call.getDataString());
        a.findViewById(R.id.manage_user_send_msg).performClick();
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertEquals("smsto:13800000001", shadowOf(a).getNextStartedActivity().getDataString());
        // Sending mail raises no permission prompt, so no answer() call is made before reading the
        // started intent.
        a.findViewById(R.id.manage_user_send_email).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        // The mail intent carries the contact's name as its subject extra.
        assertEquals("mailto:zhangming@example.com 张明", mail.getDataString() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The department link on the card loads asynchronously and is not in a list, so the whole
        // decor view is searched.
        waitFor(() -> text(a.getWindow().getDecorView(), "州委办公室") != null, 8000);
        click(a.getWindow().getDecorView(), "州委办公室");
        assertEquals("0101", started(a, TongXunLuListActivity.class).getStringExtra("did"));
        // Opening the department from the card also finishes the card.
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactCardRules() throws IOException {
        Activity a = card("李华");
        // A contact with no email shows a placeholder instead, and the mail button then toasts an
        // error rather than starting an intent.
        assertEquals("尚未填写", ((TextView) a.findViewById(R.id.manage_user_email)).getText().toString());
        a.findViewById(R.id.manage_user_send_email).performClick();
        assertEquals("启动失败 邮箱输入不正确", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.manage_user_send_msg).performClick();
        // A denied SMS permission ends in a toast, and no intent is started.
        answer(a, PackageManager.PERMISSION_DENIED);
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        // card() fetches through server.url(), not through the app's Api field, so the card still
        // opens; only the screen's own follow-up request fails.
        offline("Api");
        card("李华");
        waitFor(() -> "获取部分失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    @Test
    public void searchContacts() throws IOException {
        login("13800000001", "123456");
        Activity a = Robolectric.buildActivity(TongXunLuSelectActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.common_lv);
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("陈", false);
        waitFor(() -> text(lv, "陈刚") != null, 8000);
        click(lv, "陈刚");
        // The parsed user JSON must carry the contact's post field.
        assertEquals("州长", JSON.parseObject(started(a, ManageUserActivity.class).getStringExtra("user")).getString("post"));
    }

    @Test
    public void searchRules() {
        // This search runs without a login.
        Activity a = Robolectric.buildActivity(TongXunLuSelectActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.common_lv);
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("不存在", false);
        // A query with no matches shows its message as a single footer view rather than as rows.
        waitFor(() -> lv.getFooterViewsCount() == 1, 8000);
        assertNotNull(text(lv, "没有找到相关信息"));
        // After the Api field is redirected, a new query has to surface the load-failure toast.
        offline("Api");
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("李", false);
        waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    private static MyApplaction app() {
        return (MyApplaction) RuntimeEnvironment.getApplication();
    }


    /** Points one of the app's server addresses at a closed port. */
    private static void offline(String field) {
        // ReflectionHelpers writes the field by reflection, so it works even if the field is
        // private. Robolectric creates a new application for each test, so the change does not
        // carry into other tests.
        ReflectionHelpers.setField(app(), field, "http://127.0.0.1:1/i/api");
    }

    /** Opens a department's list and waits for its breadcrumb (unless the department is unknown). */
    private static Activity list(String did) {
        Activity a = Robolectric.buildActivity(TongXunLuListActivity.class, new Intent().putExtra("did", did)).setup().get();
        ListView lv = a.findViewById(R.id.common_lv);
        // Department 99 is the unknown id in these tests and never shows a breadcrumb, so waiting
        // for one would only run into the timeout.
        if (!did.equals("99")) waitFor(() -> text(lv, "果洛州") != null, 8000);
        return a;
    }

    /** Opens the card of a contact found by name, with the JSON the search screen sends. */
    private static Activity card(String name) throws IOException {
        // The card is fed exactly what the server returns for a name lookup, without going through
        // the app's own client.
        String s = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/i/api/department/getContactByName?name=" + name).build())
                .execute().body().string();
        // The first match's object is taken as JSON text, which is the form the card reads from
        // its "user" extra.
        String user = JSON.parseObject(s).getJSONArray("data").getString(0);
        return Robolectric.buildActivity(ManageUserActivity.class, new Intent().putExtra("user", user)).setup().get();
    }

    /** Answers the permission request the screen started, the same for all its permissions. */
    private static void answer(Activity a, int result) {
        // A runtime permission request is recorded on the shadow as an activity started for
        // result, and its intent lists the requested permission names.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // The reply echoes the same names and gives every one the same result, so the activity's
        // permission callback sees, for example, two GRANTED entries for two requested
        // permissions.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static Intent started(Activity a, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in order, and calls must follow the taps one for one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * This is a depth-first search that returns the first TextView whose whole text equals s, or
     * null if there is none. In a ListView only rows that are currently laid out are searched.
     */
    private static TextView text(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text. */
    private static void click(View root, String s) {
        // The text must be present: if text() returns null, the loop below throws.
        View v = text(root, s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
}
