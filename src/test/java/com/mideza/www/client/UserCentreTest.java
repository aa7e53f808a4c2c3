/*
 * Robolectric tests of the 我的 tab and the screens it opens, run against the `server` and the
 * `waitFor` helper this class inherits from TestApp. A test usually calls login to put a users row
 * into both Utils and the application, adds server rows with mark, then calls mine to build
 * MainActivity on its last tab. The click and open helpers take the next intent the activity
 * started, and open also builds the target activity from it. Answers from the server arrive
 * asynchronously, so results are read through waitFor on adapters or toasts. Changes to server
 * state, such as failing paths or an article's href, are undone in finally blocks, while likes and
 * collections stay in the tables.
 */
package com.mideza.www.client;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mideza.www.client.activity.User.AboutMeActivity;
import com.mideza.www.client.activity.User.UserRegPhone;
import com.mideza.www.client.activity.User.UserSetting;
import com.mideza.www.client.activity.User.UserShoucangActivity;
import com.mideza.www.client.activity.Users.JifenPaimingActivity;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;
import com.mideza.www.client.activity.news.ImageViewActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Common_lv_Activity;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import fi.iki.elonen.NanoHTTPD;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab: settings (update check, clear cache), collections, likes, ranking, about, privacy, contacts update. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends TestApp {
    /**
     * The test application, cast to MyApplaction in login, so the test run must use that
     * application class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by mine(); click, open and insertedPhones read it, so each test must call mine()
     * before them.
     */
    private MainActivity main;

    /** Logs the user in the way UserLogin stores it. */
    private void login(String id) {
        // Takes the first users row whose id matches and maps it to User through a JSON string
        // round trip; an unknown id makes get() throw NoSuchElementException.
        User u = JSON.parseObject(rows("users").stream().filter(r -> id.equals(r.getString("id"))).findFirst().get().toJSONString(), User.class);
        // Stores the user through Utils and also on the application with the login flag, so
        // screens that read either source see a logged-in user.
        new Utils().updateUser(app, u);
        ((MyApplaction) app).setUsers(u);
        ((MyApplaction) app).setLogin(true);
    }

    private static List<JSONObject> rows(String table) {
        // Each table element is only cast to JSONObject, not copied, so changing a returned row
        // changes the element that server.table handed out; likedArticleWithoutLinkFieldOpens
        // depends on this.
        return server.table(table).stream().map(o -> (JSONObject) o).collect(Collectors.toList());
    }

    /** Likes or collects an article as the user does on its detail screen, unless already done. */
    private static void mark(String action, String userId, String articleId) throws Exception {
        // Looks in the table named action plus "s", so "collect" checks "collects" and "zan"
        // checks "zans"; an existing userId/articleId pair skips the post, which makes repeated
        // calls across tests harmless.
        if (rows(action + "s").stream().anyMatch(r -> userId.equals(r.getString("userId")) && articleId.equals(r.getString("articleId")))) return;
        // Posts the same form fields as the detail screen to /i/api/cms/article/{action} and
        // closes the response without reading it.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/i/api/cms/article/" + action)
                .post(new FormBody.Builder().add("userId", userId).add("articleId", articleId).build()).build()).execute().close();
    }

    /** MainActivity switched to its last tab, 我的. */
    private void mine() {
        // setup() runs create, start and resume, so the tab bar exists before it is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout bar = main.findViewById(R.id.main_tab_bar);
        // The 我的 tab is taken to be the last child of the tab bar, whatever the number of tabs.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Returns the next intent started by main and removes it from the shadow's queue, or null
        // when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> c, int id) {
        Intent it = click(id);
        // A click that starts no activity makes it null here, so the test fails with a
        // NullPointerException rather than a mismatch.
        assertEquals(c.getName(), it.getComponent().getClassName());
        // Builds the target with the captured intent, so its extras reach the new activity as they
        // would on a device.
        return Robolectric.buildActivity(c, it).setup().get();
    }

    private static ListView loaded(Activity a) {
        ListView lv = a.findViewById(R.id.common_lv);
        // The list fills asynchronously; this waits until the adapter exists and has at least one
        // row, so an empty list fails here rather than in the caller.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 5000);
        return lv;
    }

    private static String text(View v, int id) {
        // The view with that id must be a TextView, or the cast throws.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void updateCheckDownloadsTheNewerApp() {
        // Login and the storage grant come first so that the click goes straight to the download
        // instead of a permission request.
        login("u3");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(UserSetting.class).setup().get().findViewById(R.id.user_setting_update).performClick();
        // A one-element array holds the intent because the lambda below can only assign to an
        // effectively final variable.
        Intent[] install = new Intent[1];
        // The install intent is started on the application, not on UserSetting, so it is read from
        // the application's shadow.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Checks that the downloaded file behind the intent's URI exists with some content.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }

    @Test
    public void updateCheckDeniedOrUpToDate() throws Exception {
        // No login and no permission granted, so the first click has to ask for storage access.
        UserSetting s = Robolectric.buildActivity(UserSetting.class).setup().get();
        s.findViewById(R.id.user_setting_update).performClick();
        // Robolectric records the permission request as a started intent with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(s).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest req = shadowOf(s).getLastRequestedPermission();
        // Answers the recorded request with a denial, using its own request code and permissions.
        s.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("你没有写入权限,无法下载", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted and the installed versionCode raised to 2, the check must
        // end with the up-to-date toast and start no install intent.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        s.findViewById(R.id.user_setting_update).performClick();
        waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clearCache() {
        login("u3");
        mine();
        // Clear cache is reached through the settings entry of the 我的 tab.
        open(UserSetting.class, R.id.user_main_setting_ll).findViewById(R.id.user_setting_clear).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCollectionsShowTheCollectedArticle() throws Exception {
        login("u3");
        // The collection is made before mine() so it is already on the server when the list loads.
        mark("collect", "u3", "a01");
        mine();
        UserShoucangActivity s = open(UserShoucangActivity.class, R.id.user_shoucang);
        ListView lv = loaded(s);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("果洛州召开2024年经济工作会议", text(row, R.id.user_shoucang_lv_items_title));
        row.performClick();
        Intent it = shadowOf(s).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), it.getComponent().getClassName());
        // The article id travels in the "cid" extra.
        assertEquals("a01", it.getStringExtra("cid"));
    }

    @Test
    public void myCollectionsPageByTen() throws Exception {
        login("u2");
        // Collects the first 11 articles so there is more than one page of 10.
        for (JSONObject a : rows("articles").subList(0, 11)) mark("collect", "u2", a.getString("id"));
        // Counts every u2 collection, including any left by earlier tests, because the second page
        // holds total minus 10 rows; with none earlier, that is 11 rows and a second page of 1.
        long total = rows("collects").stream().filter(r -> "u2".equals(r.getString("userId"))).count();
        UserShoucangActivity s = Robolectric.buildActivity(UserShoucangActivity.class).setup().get();
        ListView lv = loaded(s);
        assertEquals(10, lv.getAdapter().getCount());
        // The first extra page brings the list to total; a further call must report that no more
        // data exists.
        s.onLoadMore(null);
        waitFor(() -> lv.getAdapter().getCount() == total, 5000);
        s.onLoadMore(null);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void myCollectionsRecoverFromFailedLoads() {
        login("u2");
        // server.failing maps a path to the status the server answers with; INTERNAL_ERROR makes
        // the first load fail.
        server.failing.put("/cms/article/myCollects", NanoHTTPD.Response.Status.INTERNAL_ERROR);
        // Declared outside the try so the activity stays usable after the failing path is removed.
        UserShoucangActivity s;
        try {
            s = Robolectric.buildActivity(UserShoucangActivity.class).setup().get();
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            // Removed in finally so a failed assertion does not leave the path failing for later
            // tests.
            server.failing.remove("/cms/article/myCollects");
        }
        // After the failed first load, loading more must still answer with the no-more-data toast.
        s.onLoadMore(null);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Registers the path with status OK, then pulls the layout down 400 with StudyTest.pull
        // and waits for its first child to return to translationY 0.
        server.failing.put("/cms/article/myCollects", NanoHTTPD.Response.Status.OK);
        try {
            ViewGroup pull = s.findViewById(R.id.pullToRefreshLayout_common);
            StudyTest.pull(pull, 400);
            waitFor(() -> pull.getChildAt(0).getTranslationY() == 0, 5000);
        } finally {
            server.failing.remove("/cms/article/myCollects");
        }
    }

    @Test
    public void myLikesShowTheLikedArticle() throws Exception {
        login("u3");
        mark("zan", "u3", "a02");
        mine();
        // Likes open the shared Common_lv_Activity, which the test identifies by its title bar
        // text.
        Common_lv_Activity c = open(Common_lv_Activity.class, R.id.user_dianzan);
        assertEquals("我的点赞", ((TextView) c.findViewById(R.id.title_bar_txt)).getText().toString());
        ListView lv = loaded(c);
        View row = lv.getAdapter().getView(0, null, lv);
        // The like rows reuse the collection row layout, so the same title id is read.
        assertEquals("图说果洛：雪域高原春意浓", text(row, R.id.user_shoucang_lv_items_title));
        row.performClick();
        Intent it = shadowOf(c).getNextStartedActivity();
        // For a02 the row opens ImageViewActivity, not ArticleDetailsActivity, still with the id
        // in "cid".
        assertEquals(ImageViewActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("a02", it.getStringExtra("cid"));
    }

    @Test
    public void likedArticleWithoutLinkFieldOpens() throws Exception {
        JSONObject a02 = rows("articles").stream().filter(r -> "a02".equals(r.getString("id"))).findFirst().get();
        // Removes href from a02's row in place and reruns the likes test on it; the finally block
        // puts the value back even when that test fails.
        Object href = a02.remove("href");
        try {
            myLikesShowTheLikedArticle();
        } finally {
            a02.put("href", href);
        }
    }

    @Test
    public void collectionsAndLikesAskGuestsToRegister() {
        // No login here, so both entries must send the guest to UserRegPhone; each click takes its
        // own intent from the queue.
        mine();
        assertEquals(UserRegPhone.class.getName(), click(R.id.user_shoucang).getComponent().getClassName());
        assertEquals(UserRegPhone.class.getName(), click(R.id.user_dianzan).getComponent().getClassName());
    }

    @Test
    public void pointsRankingTopsTheHighestScore() {
        login("u3");
        mine();
        ListView lv = loaded(open(JifenPaimingActivity.class, R.id.user_main_jf_box));
        // The highest score by integer comparison; the first row of the ranking must show that
        // user's name and score.
        JSONObject top = Collections.max(rows("users"), (a, b) -> a.getIntValue("score") - b.getIntValue("score"));
        View first = lv.getAdapter().getView(0, null, lv);
        // At most 10 rows are shown: 3 users give 3 rows, 15 give 10.
        assertEquals(Math.min(10, rows("users").size()), lv.getAdapter().getCount());
        assertEquals(top.getString("name"), text(first, R.id.jifen_paiming_name));
        // The score is shown with the suffix 分, so 12 shows as "12分".
        assertEquals(top.getIntValue("score") + "分", text(first, R.id.jifen_paiming_score));
    }

    @Test
    public void aboutUsShowsVersionAndContact() {
        login("u3");
        mine();
        AboutMeActivity a = open(AboutMeActivity.class, R.id.user_main_about_box);
        assertEquals("版本号:1.0", text(a.getWindow().getDecorView(), R.id.aboutmebanben));
        // The contact line only has to contain the abouttel string resource, so extra text around
        // it is allowed.
        assertTrue(text(a.getWindow().getDecorView(), R.id.abouttel).contains(app.getString(R.string.abouttel)));
    }

    @Test
    public void privacyPolicyLoadsItsPageWithoutButtons() {
        login("u3");
        mine();
        AgreementActivity a = open(AgreementActivity.class, R.id.user_main_ys_box);
        // The privacy entry loads a fixed page in the agreement WebView.
        assertEquals("http://privacy.example/a/static/permissions.html", shadowOf((android.webkit.WebView) a.findViewById(R.id.agreement_wv)).getLastLoadedUrl());
        // Viewed from 我的, the agreement's button bar is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.agreement_btn_box).getVisibility());
    }

    /** Robolectric has no contacts provider: the inserts are recorded, not stored, so the test reads the recorded inserts. */
    private Set<String> insertedPhones() {
        // Keeps only rows of the phone data kind and collects their numbers into a TreeSet, so
        // order and repeats do not matter when it is compared with the expected set. Only inserts
        // made through main's resolver are seen.
        return shadowOf(main.getContentResolver()).getInsertStatements().stream().map(ShadowContentResolver.InsertStatement::getContentValues)
                .filter(v -> ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE)))
                .map(v -> v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)).collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    public void updateContactsWritesTheOrganisationsContacts() {
        login("u3");
        // Both contact permissions are granted so that the update runs without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        mine();
        click(R.id.user_main_update_txl_box);
        // A set of the server's phones; the expected count in the toast is the size of that set,
        // so a phone listed twice counts once.
        Set<String> phones = rows("contacts").stream().map(c -> c.getString("phone")).collect(Collectors.toCollection(TreeSet::new));
        waitFor(() -> ("通讯录更新完成,新增" + phones.size() + "人").equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(phones, insertedPhones());
    }

    @Test
    public void updateContactsSkipsKnownPhonesAndNeedsPermission() {
        login("u3");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        mine();
        // A cursor holding one number stands for a contact already on the device; set on
        // Phone.CONTENT_URI, it is what the app's query gets.
        RoboCursor known = new RoboCursor();
        known.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        known.setResults(new Object[][]{{"13800000001"}});
        shadowOf(main.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, known);
        click(R.id.user_main_update_txl_box);
        // This count is of contact rows whose phone differs from the known number, not of distinct
        // phones.
        long n = rows("contacts").stream().filter(c -> !"13800000001".equals(c.getString("phone"))).count();
        waitFor(() -> ("通讯录更新完成,新增" + n + "人").equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(insertedPhones().contains("13800000001"));

        // With write access denied, the click has to request it; answering the request with a
        // denial must show 无权限.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        click(R.id.user_main_update_txl_box);
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
    }
}
