/*
 * Drives the office screens of a Robolectric-built app against the server inherited from TestApp,
 * logged in before each test as the member with phone 13800000001. Static helpers open a dialog
 * and pick an item by position, unwrap header adapters, wait for the shared list view to reach a
 * row count, and build the activity a click asked for after checking its target class. Tests chain
 * these helpers: click in one screen, build the started screen, then wait for its list or toast.
 * withRows and failedLoad change the server's shared tables or failure map and undo the change in
 * a finally block, so other tests see the seeded data.
 */
package com.mideza.www.client;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mideza.www.client.activity.Manage.KaoheSelectActivity;
import com.mideza.www.client.activity.Manage.KaohemeActivity;
import com.mideza.www.client.activity.Manage.MettingActivity;
import com.mideza.www.client.activity.Manage.ShenbaoDetailsActivity;
import com.mideza.www.client.activity.Manage.ShenbaoMainActivity;
import com.mideza.www.client.activity.Users.DzdbDetailsActivity;
import com.mideza.www.client.activity.Users.TongXunLuActivity;
import com.mideza.www.client.activity.Users.User_dzbd_layout;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.fragment.ManageFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Office area (jobs M1–M6): the 办公 tab of a logged-in member, meetings and QR sign-in, declarations, assessments. */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest extends TestApp {
    /**
     * Robolectric's application cast to the app's type; tests change its login flag and user
     * directly.
     */
    private MyApplaction app;

    @Before
    public void login() throws Exception {
        // Read again for each test, because Robolectric gives every test a fresh application.
        app = (MyApplaction) RuntimeEnvironment.getApplication();
        // Each test starts logged in as this member; officeTabWithoutUser and meetingListRefused
        // change the user afterwards.
        login("13800000001", "123456");
    }

    /**
     * Clicks a selector view that must open a dialog, then clicks item i of that dialog's list.
     * The list is taken as the first child of the first child of the dialog's content frame, so a
     * dialog with another layout fails at the casts. i is passed both as position and as id.
     */
    static void choose(View box, int i) {
        box.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        lv.performItemClick(null, i, i);
    }

    /**
     * With header or footer views, getAdapter returns a HeaderViewListAdapter whose count includes
     * them, so counts taken on it would be off by the number of headers; the wrapped adapter holds
     * only the data rows.
     */
    static ListAdapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Waits up to 5000 ms until the shared list R.id.common_lv has an adapter with exactly n data
     * rows, so a list that overshoots n does not match either.
     */
    static ListView list(Activity a, int n) {
        ListView lv = a.findViewById(R.id.common_lv);
        waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == n, 5000);
        return lv;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searches the whole window, so ids in the title bar are found as well as ids in the
        // content.
        return text(a.getWindow().getDecorView(), id);
    }

    static <T extends Activity> T start(Class<T> c, Intent in) {
        // Checks the started intent's target first, so a click that opens the wrong screen fails
        // here with both class names; setup then runs the activity up to resumed and visible.
        assertEquals(c.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(c, in).setup().get();
    }

    /** MainActivity with its 办公 tab selected. */
    private static MainActivity office() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = m.findViewById(R.id.main_tab_bar);
        // Picks the tab by its label, not its index; every child must be a TextView, and if no
        // label matches nothing is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) if (((TextView) bar.getChildAt(i)).getText().equals("办公")) bar.getChildAt(i).performClick();
        return m;
    }

    /** Leaves a picture in DCIM/Camera (a QR code of text, or blank) and scans it from the check-in screen. */
    private void scan(User_dzbd_layout d, String text) throws Exception {
        BufferedImage im = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // A null text gives an all-clear 240-square matrix, so the picture is plain white and
        // holds no code.
        BitMatrix qr = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // Walks the 57600 pixels in row order: i = 241 gives x = 1, y = 1; set bits become black
        // (0) and clear bits white (0xFFFFFF).
        for (int i = 0; i < 240 * 240; i++) im.setRGB(i % 240, i / 240, qr.get(i % 240, i / 240) ? 0 : 0xFFFFFF);
        // The same file name is written on each call, so a second scan in one test replaces the
        // first picture.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/scan.png");
        f.getParentFile().mkdirs();
        ImageIO.write(im, "png", f);
        // Granted before the click, so the button runs with the camera permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        d.findViewById(R.id.meeting_sao_btn).performClick();
        Intent in = shadowOf(d).getNextStartedActivityForResult().intent;
        // Only created, not resumed; its result code and intent are read straight after onCreate.
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, in).create().get();
        // Hands the scanner's result back to the check-in screen as if it had returned, which
        // drives that screen's onActivityResult.
        shadowOf(d).receiveResult(in, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** Runs job with n copies of row appended to a server table, then takes them out again. */
    private static void withRows(String table, int n, String row, Runnable job) {
        // Remembers the size n0 before appending; the finally clears every index from n0 to the
        // end. Example: a table of 3 with n = 10 grows to 13, then goes back to 3 even if job
        // fails.
        JSONArray t = server.table(table);
        int n0 = t.size();
        // Each copy is parsed on its own, so the n rows are distinct objects and a change to one
        // does not show in the others.
        for (int i = 0; i < n; i++) t.add(JSONObject.parseObject(row));
        try {
            job.run();
        } finally {
            t.subList(n0, t.size()).clear();
        }
    }

    /** The list's first load fails: a pull-down ends its spinner, and a pull-up afterwards ends it without a crash. */
    private static void failedLoad(Supplier<Activity> screen, String path) {
        ListView lv;
        ShadowToast.reset();
        // The path answers with status 500 while the screen loads; the entry is removed in the
        // finally even if the wait fails.
        server.failing.put(path, NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            lv = screen.get().findViewById(R.id.common_lv);
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            // Positive distance pulls down; pullList and pullDone take negative values for
            // pull-ups.
            pullDone(lv, 300);
        } finally {
            server.failing.remove(path);
        }
        // Runs after the failure entry is gone, so any request the pull-up sends reaches a working
        // path.
        pullDone(lv, -300);
    }

    /**
     * Linear search for the row of the given meeting and user id u1; returns null when there is
     * none, and callers then get a NullPointerException on getBooleanValue.
     */
    private JSONObject attendee(String meeting) {
        for (Object o : server.table("attendees")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("meetingId").equals(meeting) && a.getString("userId").equals("u1")) return a;
        }
        return null;
    }

    @Test
    public void meetingBadgeOpensMeetings() {
        MainActivity m = office();
        View badge = m.findViewById(R.id.manage_meeting_count_box);
        // The badge is shown only once the meeting count has loaded, so it is waited for before
        // its text is read.
        waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000);
        assertEquals("1", text(m, R.id.manage_meeting_count_box_txt));
        m.findViewById(R.id.manage_hy).performClick();
        MettingActivity mt = start(MettingActivity.class, shadowOf(m).getNextStartedActivity());
        list(mt, 3);
        assertEquals("会议", text(mt, R.id.title_bar_txt));
    }

    /**
     * Has no assertion: it passes if adding ManageFragment with no user and login off throws
     * nothing; commitNow runs the fragment's lifecycle at once.
     */
    @Test
    public void officeTabWithoutUser() {
        app.setLogin(false);
        app.setUsers(null);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.getSupportFragmentManager().beginTransaction().add(new ManageFragment(), "office").commitNow();
    }

    @Test
    public void failedLoadsEndPulls() {
        failedLoad(() -> Robolectric.buildActivity(KaohemeActivity.class).setup().get(), "/kaohe/list");
        failedLoad(() -> Robolectric.buildActivity(KaoheSelectActivity.class).setup().get(), "/kaohe/list");
        failedLoad(() -> Robolectric.buildActivity(ShenbaoMainActivity.class).setup().get(), "/shenbao/list");
        failedLoad(() -> Robolectric.buildActivity(User_dzbd_layout.class).setup().get(), "/meeting/list");
        // Checks the most recent dialog any of the four screens opened; it must be closed after
        // the failed load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void declarationsRefreshAndMore() {
        // Ten seeded rows plus the two this member already has (see declarations) make 12; the
        // first page shows 10 and the pull-up brings in the other 2.
        withRows("shenbaos", 10, "{\"userId\":\"u1\",\"type\":1,\"title\":\"x\",\"createDate\":1}", () -> {
            ListView lv = list(Robolectric.buildActivity(ShenbaoMainActivity.class).setup().get(), 10);
            pullDone(lv, 300);
            pullList(lv, -300);
            waitFor(() -> rows(lv).getCount() == 12 && !spinning(lv), 5000);
        });
    }

    @Test
    public void meetingsLoadMore() {
        // Ten rows for meeting m3 plus the three the member already has make 13 after the pull-up.
        withRows("attendees", 10, "{\"meetingId\":\"m3\",\"userId\":\"u1\",\"read\":false,\"confirmed\":false,\"sign\":false}", () -> {
            ListView lv = list(Robolectric.buildActivity(User_dzbd_layout.class).setup().get(), 10);
            pullList(lv, -300);
            waitFor(() -> rows(lv).getCount() == 13 && !spinning(lv), 5000);
            // lv.getAdapter() includes headers, so position 0 is the header with the filter
            // selectors; choosing the first entry reloads from page one and the count drops back
            // to 10.
            choose(lv.getAdapter().getView(0, null, lv).findViewById(R.id.meeting_top_type_queren), 0);
            waitFor(() -> rows(lv).getCount() == 10, 5000);
        });
    }

    @Test
    public void declarations() {
        MainActivity m = office();
        m.findViewById(R.id.manage_sb).performClick();
        Activity sb = start(ShenbaoMainActivity.class, shadowOf(m).getNextStartedActivity());
        // getView is called with a null parent, so the row is not attached; performClick fires the
        // row's own click listener, not the list's item click.
        View row = rows(list(sb, 2)).getView(0, null, null);
        assertEquals("2024年度项目资金申报", text(row, R.id.shenbao_main_item_title));
        row.performClick();
        ShenbaoDetailsActivity d = start(ShenbaoDetailsActivity.class, shadowOf(sb).getNextStartedActivity());
        assertEquals("申报详情|2024年度项目资金申报", text(d, R.id.title_bar_txt) + "|" + text(d, R.id.details_title));
    }

    @Test
    public void qrSignIn() throws Exception {
        User_dzbd_layout d = Robolectric.buildActivity(User_dzbd_layout.class).setup().get();
        list(d, 3);
        scan(d, "m2");
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The scan must also change the server's attendee row, not only the toast.
        assertTrue(attendee("m2").getBooleanValue("sign"));
    }

    @Test
    public void signInChecks() throws Exception {
        User_dzbd_layout d = Robolectric.buildActivity(User_dzbd_layout.class).setup().get();
        list(d, 3);
        scan(d, null);
        // Checked without waiting: the blank picture is refused before any request is sent.
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        scan(d, "m1");
        // Meeting m1 is already signed in the seeded data, so scanning it gives the already-signed
        // toast.
        waitFor(() -> "您已签到".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void meetingListRefused() {
        // An id the server does not know: the list request is refused, the scan button stays
        // hidden and the screen closes within 3000 ms.
        app.getUsers().setId("nobody");
        User_dzbd_layout d = Robolectric.buildActivity(User_dzbd_layout.class).setup().get();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(View.GONE, d.findViewById(R.id.meeting_sao_btn).getVisibility());
        waitFor(d::isFinishing, 3000);
    }

    @Test
    public void meetingFiltersAndDetails() {
        User_dzbd_layout d = Robolectric.buildActivity(User_dzbd_layout.class).setup().get();
        ListView lv = list(d, 3);
        // Taken from the header-including adapter, so the header's label can be read after the
        // filter changes.
        View header = lv.getAdapter().getView(0, null, lv);
        // Entry 2 leaves one of the three meetings.
        choose(header.findViewById(R.id.meeting_top_type_queren), 2);
        waitFor(() -> rows(lv).getCount() == 1, 5000);
        assertEquals("待确认", text(header, R.id.meeting_top_type_queren_txt));
        rows(lv).getView(0, null, null).performClick();
        DzdbDetailsActivity dt = start(DzdbDetailsActivity.class, shadowOf(d).getNextStartedActivity());
        assertEquals("电子报到|精准扶贫推进会", text(dt, R.id.title_bar_txt) + "|" + text(dt, R.id.details_title));
    }

    @Test
    public void contactsFromOffice() {
        MainActivity m = office();
        m.findViewById(R.id.manage_txl).performClick();
        assertEquals(TongXunLuActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Turning off the user's contact visibility makes the same button show a toast instead of
        // starting the contacts screen.
        app.getUsers().getContact().setShow(false);
        m.findViewById(R.id.manage_txl).performClick();
        assertEquals("您没有查看权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchKaohe() {
        KaoheSelectActivity k = Robolectric.buildActivity(KaoheSelectActivity.class).setup().get();
        ListView lv = list(k, 3);
        SearchView sv = k.findViewById(R.id.searchView);
        Object before = lv.getAdapter();
        sv.setQuery("玛沁", false);
        // setQuery with submit false only changes the text; a new adapter shows that typing alone
        // reloads the list.
        waitFor(() -> lv.getAdapter() != before, 5000);
        sv.setQuery("玛沁", true);
        waitFor(() -> rows(lv).getCount() == 2, 5000);
        rows(lv).getView(0, null, null).findViewById(R.id.kaohe_me_down).performClick();
        // The download button opens the file's URL on the test server; the path gains the /a
        // prefix.
        assertEquals(server.url() + "/a/upload/kh3.pdf", shadowOf(k).getNextStartedActivity().getDataString());
    }

    @Test
    public void kaoheTypingShowsFirstPage() {
        withRows("kaohes", 10, "{\"title\":\"x\",\"originalFilename\":\"x.pdf\",\"fileUrl\":\"/upload/kh1.pdf\",\"createDate\":1}", () -> {
            KaoheSelectActivity k = Robolectric.buildActivity(KaoheSelectActivity.class).setup().get();
            // 3 seeded rows plus 10 added make 13, so the first load shows a full page of 10.
            ListView lv = list(k, 10);
            Object before = lv.getAdapter();
            ((SearchView) k.findViewById(R.id.searchView)).setQuery("x", false);
            waitFor(() -> lv.getAdapter() != before, 5000);
            // After typing, the list still holds only the first page of 10, not every match.
            assertEquals(10, rows(lv).getCount());
        });
    }

    @Test
    public void myKaohe() {
        KaohemeActivity k = Robolectric.buildActivity(KaohemeActivity.class).setup().get();
        ListView lv = list(k, 2);
        assertEquals("我的考核|2017年度玛沁县委办考核.pdf", text(k, R.id.title_bar) + "|" + text(rows(lv).getView(1, null, null), R.id.kaohe_me_title));
    }
}
