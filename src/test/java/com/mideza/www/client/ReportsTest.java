/*
 * Robolectric tests drive the report screens and the street-photo screens against the `server`
 * inherited from `TestApp`, whose tables and URLs the assertions read back. The tests cover list
 * loading, detail pages, the login gate, posting with a picked image or video, and how the screens
 * react to refused connections or to failures the server is told to return. The private helpers at
 * the bottom walk view trees to find text or views, and `click` climbs to a clickable ancestor.
 * `pick` runs a picker activity and hands its result back, while `row` and `served` fetch what the
 * server stored so uploads can be compared byte for byte. Every entry put into `server.failing` is
 * removed in a `finally` block, so later tests see a normal server.
 */
package com.mideza.www.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.video.VideoGridActivity;
import com.mideza.www.client.activity.Baoliao.BaoLiaoSendPageActivity;
import com.mideza.www.client.activity.Interactive.XinFangDetailsActivity;
import com.mideza.www.client.activity.Suishoupai.SuiShouPaiActivity;
import com.mideza.www.client.activity.Suishoupai.Suishoupai_Add_Activity;
import com.mideza.www.client.activity.Suishoupai.Suishoupai_Me_Activity;
import com.mideza.www.client.activity.Suishoupai.Suishoupai_details_Activity;
import com.mideza.www.client.activity.User.UserRegPhone;
import com.mideza.www.client.base.MyApplaction;

import fi.iki.elonen.NanoHTTPD.Response.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends TestApp {

    @Test
    public void browseReportsByCategoryWithTheirPictures() {
        // `setup()` runs the activity through create, start and resume, so its views exist before
        // the tab bar is searched for the tab label.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m.findViewById(R.id.main_tab_bar), "报料");
        View pager = m.findViewById(R.id.inter_active_viewpager);
        // The pager fills from the network, so the test polls for up to 8 seconds for a known
        // report title before touching any row.
        waitFor(() -> text(pager, "幸福小区三号楼供暖温度偏低。") != null, 8000);
        assertNotNull(text(m.findViewById(R.id.interActive_top_xfsl_main_top_bar), "交通出行"));
        View row = text(pager, "幸福小区三号楼供暖温度偏低。");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        ImageView picture = row.findViewById(R.id.img_1), avatar = row.findViewById(R.id.imageview_user);
        // Both images must end up as drawables fetched from the server, not placeholder or error
        // resources, which is what `loadedFromServer` tells apart.
        waitFor(() -> loadedFromServer(picture) && loadedFromServer(avatar), 8000);
        click(pager, "幸福小区三号楼供暖温度偏低。");
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(XinFangDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The list passes the whole report as a JSON string in the `content` extra, which
        // `viewReportDetails` feeds straight back to the details screen.
        assertEquals("小区供暖不足", JSON.parseObject(i.getStringExtra("content")).getString("title"));
    }

    @Test
    public void reportEditIsBehindLogin() throws IOException {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m.findViewById(R.id.main_tab_bar), "报料");
        View edit = m.findViewById(R.id.title_baoliao_edit);
        // The edit button is clicked only after the category bar has loaded, so the type list that
        // later travels in the `typelist` extra is already fetched.
        waitFor(() -> text(m.findViewById(R.id.interActive_top_xfsl_main_top_bar), "民生服务") != null, 8000);
        edit.performClick();
        // Before login the same click starts the phone login screen instead of the send page.
        assertEquals(UserRegPhone.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "123456");
        edit.performClick();
        assertEquals("已经登录", ShadowToast.getTextOfLatestToast());
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(BaoLiaoSendPageActivity.class.getName(), i.getComponent().getClassName());
        // Three types are expected in the `typelist` extra handed to the send page.
        assertEquals(3, JSON.parseArray(i.getStringExtra("typelist")).size());
    }

    @Test
    public void viewReportDetails() throws IOException {
        // The first report of type `xt1` is fetched straight from the API through `list`, the same
        // JSON shape the list screen puts into its extra.
        String xf = list("/xinfang/xinfangList?xinfangTypeId=xt1").getString(0);
        Activity a = Robolectric.buildActivity(XinFangDetailsActivity.class, new Intent().putExtra("content", xf)).setup().get();
        assertEquals("张明", ((TextView) a.findViewById(R.id.inter_active_main_ts_items_title)).getText().toString());
        assertEquals("已转交供热公司，现已恢复正常供暖。", ((TextView) a.findViewById(R.id.inter_active_details_return_content)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.inter_active_main_xf_items_status_true).getVisibility());
        // The body shown in the web view must contain the image path already made absolute against
        // the server, for example `server.url()` followed by `/a/img/xf1.png`.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.inter_active_wv)).getLastLoadDataWithBaseURL().data.contains(server.url() + "/a/img/xf1.png"));
    }

    @Test
    public void sendReportWithImage() throws IOException {
        login("13800000001", "123456");
        // The file is written first so that the image grid lists it, and its bytes are kept to
        // check the upload later.
        byte[] data = device(Environment.DIRECTORY_PICTURES, "report.png");
        Activity a = sendPage();
        a.findViewById(R.id.image_selectedlm_box).performClick();
        // Row 1 of the category dialog is picked, which the server row must then record as type
        // `xt2`.
        choose(1);
        fill(a, "河边垃圾", "河堤上有垃圾");
        pick(a, 1, ImageGridActivity.class);
        a.findViewById(R.id.titlebar_right_txt).performClick();
        // A successful send closes the page, so waiting for `isFinishing` waits for the whole
        // upload.
        waitFor(a::isFinishing, 10000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = row("xinfangs", "河边垃圾");
        assertEquals("xt2", row.getString("xinfangTypeId"));
        // `served` downloads the first stored picture, so equal bytes prove the picked file
        // reached the server unchanged.
        assertArrayEquals(data, served(row));
    }

    @Test
    public void reportSendRules() throws IOException {
        login("13800000001", "123456");
        // The row count is taken up front so the end of the test can show that a failed send adds
        // nothing.
        int n = server.table("xinfangs").size();
        Activity a = sendPage();
        fill(a, "标题", "内容");
        a.findViewById(R.id.titlebar_right_txt).performClick();
        // No category has been chosen yet, and that check comes before the title and content
        // checks.
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.image_selectedlm_box).performClick();
        choose(0);
        assertEquals("民生服务", ((TextView) a.findViewById(R.id.textview_lm)).getText().toString());
        // A title of only a space is rejected as empty, so blank input counts as missing.
        fill(a, " ", "内容");
        a.findViewById(R.id.titlebar_right_txt).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        fill(a, "标题", "  ");
        a.findViewById(R.id.titlebar_right_txt).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Only the upload address is pointed at a closed port, so the checks above still pass and
        // the failure comes from the upload step.
        offline("ApiFile");
        fill(a, "标题", "内容");
        a.findViewById(R.id.titlebar_right_txt).performClick();
        // Unlike the street-photo page, this page closes itself even when the send fails.
        waitFor(a::isFinishing, 10000);
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
        assertEquals(n, server.table("xinfangs").size());
    }

    @Test
    public void browseStreetPhotos() {
        Activity a = Robolectric.buildActivity(SuiShouPaiActivity.class).setup().get();
        View lv = a.findViewById(R.id.common_lv);
        waitFor(() -> text(lv, "广场积水") != null, 8000);
        assertNotNull(text(lv, "4浏览"));
        // In this setup the box that opens the user's own photos and the add button are both
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.titlebar_right_txt_box).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.suishoupai_btn).getVisibility());
        click(lv, "广场积水");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Suishoupai_details_Activity.class.getName(), i.getComponent().getClassName());
        // The details screen receives the item as JSON in the `data` extra; its `content` field is
        // checked here.
        assertEquals("雨后格萨尔广场积水严重。", JSON.parseObject(i.getStringExtra("data")).getString("content"));
    }

    @Test
    public void streetPhotoListNetworkError() {
        // With the main API address refused, the list load fails and the app's generic API error
        // string is shown as a toast.
        offline("Api");
        Robolectric.buildActivity(SuiShouPaiActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 8000);
        assertEquals(app().getString(R.string.apierror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streetPhotoListFailuresAndPaging() {
        // A page limit of 1 makes each page hold one row, so the row counts below equal the number
        // of pages loaded.
        ReflectionHelpers.setField(app(), "pagelimit", 1);
        // The list endpoint starts in a failing state, so the first load and the first pull both
        // fail before any data arrives.
        server.failing.put("/cms/sspList", Status.INTERNAL_ERROR);
        try {
            Activity a = Robolectric.buildActivity(SuiShouPaiActivity.class).setup().get();
            ListView lv = a.findViewById(R.id.common_lv);
            // The loading dialog must close before pulling, or the pull would overlap the first
            // request.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
            // The row counts asserted below show that a positive distance refreshes back to one
            // row and a negative one appends the next page.
            pullDone(lv, 400);
            // With the entry set to `OK`, the refresh is expected to run without producing rows,
            // before the entry is removed for real data.
            server.failing.put("/cms/sspList", Status.OK);
            pullDone(lv, 400);
            server.failing.remove("/cms/sspList");
            pullDone(lv, -400);
            pullDone(lv, 400);
            assertEquals(1, rows(lv));
            server.failing.put("/cms/sspList", Status.INTERNAL_ERROR);
            pullDone(lv, -400);
            server.failing.remove("/cms/sspList");
            // This pulls up once per row in the `ssps` table, running past the last page, for
            // example three loads for three rows. The refresh after it must still reset to one
            // row, and one more load must give two.
            for (int i = server.table("ssps").size(); i > 0; i--) pullDone(lv, -400);
            pullDone(lv, 400);
            assertEquals(1, rows(lv));
            pullDone(lv, -400);
            assertEquals(2, rows(lv));
        } finally {
            server.failing.remove("/cms/sspList");
        }
    }

    @Test
    public void myStreetPhotosAfterFailures() {
        // The street-photo account is logged in so the "my photos" screen asks for this user's
        // list.
        login("13800000003", "654321");
        server.failing.put("/cms/sspList", Status.INTERNAL_ERROR);
        try {
            Activity a = Robolectric.buildActivity(Suishoupai_Me_Activity.class).setup().get();
            ListView lv = a.findViewById(R.id.common_lv);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
            // A refresh and a load-more both run while the endpoint fails, then a refresh under
            // the `OK` entry. The final load must still fill the list.
            pullDone(lv, 400);
            pullDone(lv, -400);
            server.failing.put("/cms/sspList", Status.OK);
            pullDone(lv, 400);
            server.failing.remove("/cms/sspList");
            pullDone(lv, -400);
            assertNotNull(text(lv, "广场积水"));
        } finally {
            server.failing.remove("/cms/sspList");
        }
    }

    @Test
    public void myStreetPhotos() throws IOException {
        login("13800000003", "654321");
        Activity all = Robolectric.buildActivity(SuiShouPaiActivity.class).setup().get();
        // The header box opens this user's own list, and its intent is reused to build that
        // screen.
        all.findViewById(R.id.titlebar_right_txt_box).performClick();
        Intent i = shadowOf(all).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Suishoupai_Me_Activity.class, i).setup().get();
        View lv = a.findViewById(R.id.common_lv);
        waitFor(() -> text(lv, "广场积水") != null, 8000);
        // The list must show one title and not another, so it does not simply show every row.
        assertNull(text(lv, "人行道破损"));
        a.findViewById(R.id.suishoupai_btn).performClick();
        assertEquals(Suishoupai_Add_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postStreetPhotoVideo() throws IOException {
        login("13800000003", "654321");
        byte[] data = device(Environment.DIRECTORY_MOVIES, "street.mp4");
        Activity a = Robolectric.buildActivity(Suishoupai_Add_Activity.class).setup().get();
        fill(a, "井盖缺失", "路口井盖缺失");
        // Row 2 of the add dialog opens the video picker, and the server row records the file type
        // as `mp4`.
        pick(a, 2, VideoGridActivity.class);
        a.findViewById(R.id.titlebar_right_txt).performClick();
        waitFor(a::isFinishing, 10000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = row("ssps", "井盖缺失");
        assertEquals("mp4", row.getJSONArray("picList").getJSONObject(0).getString("type"));
        assertArrayEquals(data, served(row));
    }

    @Test
    public void streetPhotoPostRules() throws IOException {
        login("13800000003", "654321");
        int n = server.table("ssps").size();
        Activity a = Robolectric.buildActivity(Suishoupai_Add_Activity.class).setup().get();
        // On this page an empty title and an empty content are rejected in that order.
        fill(a, "", "内容");
        a.findViewById(R.id.titlebar_right_txt).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        fill(a, "标题", "");
        a.findViewById(R.id.titlebar_right_txt).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        offline("ApiFile");
        fill(a, "标题", "内容");
        a.findViewById(R.id.titlebar_right_txt).performClick();
        // The failure toast and the closing of the progress dialog are awaited one after the
        // other, since the send runs off the main thread.
        waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000);
        // After a failed upload the page stays open, so the user can try again.
        assertFalse(a.isFinishing());
        assertEquals(n, server.table("ssps").size());
    }

    @Test
    public void imagesKeptWhenVideoPickCancelled() throws IOException {
        login("13800000003", "654321");
        Activity r = sendPage();
        r.findViewById(R.id.image_selectedlm_box).performClick();
        // Row 2 of the category dialog is chosen only so the send page has a category and its send
        // is not stopped by that check.
        choose(2);
        sendImageAfterCancelledVideo(r, "/addXinfang", "xinfangs");
        // The same scenario runs on both send pages, each with its own endpoint path and server
        // table.
        sendImageAfterCancelledVideo(Robolectric.buildActivity(Suishoupai_Add_Activity.class).setup().get(), "/addSsp", "ssps");
    }

    @Test
    public void reportPagesAfterFailures() {
        // Both endpoints fail at first, so the first screen fails on the category list and shows
        // its toast.
        server.failing.put("/xinfang/xinfangTypeList", Status.INTERNAL_ERROR);
        server.failing.put("/xinfang/xinfangList", Status.INTERNAL_ERROR);
        try {
            MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(m.findViewById(R.id.main_tab_bar), "报料");
            waitFor(() -> "栏目分类获取失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            server.failing.remove("/xinfang/xinfangTypeList");
            // A fresh activity is built because the first one already gave up on loading the
            // categories.
            MainActivity m2 = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(m2.findViewById(R.id.main_tab_bar), "报料");
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            View pager = m2.findViewById(R.id.inter_active_viewpager);
            // Child 0 of the pager holds the first category's list, which the pulls below act on.
            ListView lv = ((ViewGroup) pager).getChildAt(0).findViewById(R.id.common_lv);
            server.failing.remove("/xinfang/xinfangList");
            pullDone(lv, -400);
            // With the endpoint working again, a load-more after an empty first load reports that
            // everything is shown.
            assertEquals("已显示全部信息", ShadowToast.getTextOfLatestToast());
            server.failing.put("/xinfang/xinfangList", Status.INTERNAL_ERROR);
            pullDone(lv, 400);
            server.failing.put("/xinfang/xinfangList", Status.OK);
            pullDone(lv, 400);
            server.failing.remove("/xinfang/xinfangList");
            pullDone(lv, 400);
            // After a failing refresh and a refresh under the `OK` entry, a normal refresh must
            // still fill the list.
            assertTrue(rows(lv) > 0);
        } finally {
            server.failing.remove("/xinfang/xinfangTypeList");
            server.failing.remove("/xinfang/xinfangList");
        }
    }

    @Test
    public void viewStreetPhotoDetails() throws IOException {
        JSONArray l = list("/cms/sspList?userId=u2");
        Activity a = Robolectric.buildActivity(Suishoupai_details_Activity.class, new Intent().putExtra("data", l.getString(l.size() - 1))).setup().get();
        assertEquals("王芳", ((TextView) a.findViewById(R.id.inter_active_main_ts_items_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.inter_active_details_return_content_no).getVisibility());
        ((ViewGroup) a.findViewById(R.id.inter_active_video)).getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(server.url() + "/a/video/sp2.mp4", i.getDataString());
    }

    private static MyApplaction app() {
        return (MyApplaction) RuntimeEnvironment.getApplication();
    }


    /** Points one of the app's server addresses at a closed port. */
    private static void offline(String field) {
        // Port 1 on the loopback address refuses connections, so any request to that field's
        // address fails at once.
        ReflectionHelpers.setField(app(), field, "http://127.0.0.1:1/i/api");
    }

    private static byte[] get(String url) throws IOException {
        // The call blocks on the test thread and returns the raw body bytes; the body is expected
        // to be present.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private static JSONArray list(String api) throws IOException {
        JSONObject d = JSON.parseObject(new String(get(server.url() + "/i/api" + api), "UTF-8")).getJSONObject("data");
        // Paged replies nest the list under `data.page`, while other replies keep it directly
        // under `data`; both shapes end at the `list` array.
        return (d.containsKey("page") ? d.getJSONObject("page") : d).getJSONArray("list");
    }

    private static JSONObject row(String table, String title) {
        // The first row whose `title` equals the given text is returned; if none matches, `get()`
        // throws and the test fails.
        return server.table(table).stream().map(o -> (JSONObject) o).filter(x -> title.equals(x.getString("title"))).findFirst().get();
    }

    private static byte[] served(JSONObject row) throws IOException {
        // Stored picture paths are relative, so the server's `/a` prefix is put before the first
        // entry's `imageUrl`.
        return get(server.url() + "/a" + row.getJSONArray("picList").getJSONObject(0).getString("imageUrl"));
    }

    /** Writes a small file into a folder of the device's storage and returns its bytes. */
    private static byte[] device(String folder, String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        // The content is made from the file name, for example `picked report.png`, so each fixture
        // file has known and distinct bytes.
        byte[] data = ("picked " + name).getBytes("UTF-8");
        Files.write(new File(dir, name).toPath(), data);
        return data;
    }

    private static Activity sendPage() {
        // The whole `xinfangTypes` table is passed as the `typelist` JSON, the same extra the
        // report tab sends when opening this page.
        Intent i = new Intent().putExtra("typelist", JSON.toJSONString(server.table("xinfangTypes")));
        return Robolectric.buildActivity(BaoLiaoSendPageActivity.class, i).setup().get();
    }

    private static void fill(Activity a, String title, String content) {
        ((TextView) a.findViewById(R.id.title)).setText(title);
        ((EditText) a.findViewById(R.id.edittext_TXT)).setText(content);
    }

    /** Taps a row of the open select dialog. */
    private static void choose(int position) {
        ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The dialog's list is taken as laid out and not scrolled, so child index and adapter
        // position are the same.
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    /** Opens the picker through the add tile and the dialog row, picks the newest file and returns the result. */
    private static void pick(Activity a, int row, Class<? extends Activity> picker) {
        // The add tile appears in the recycler only once the page has laid out its image list.
        waitFor(() -> text(a.findViewById(R.id.recyclerView), "添加") != null, 3000);
        click(a.findViewById(R.id.recyclerView), "添加");
        choose(row);
        // The picker is built from the intent the page started for a result, so it gets the
        // options the page asked for.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity p = Robolectric.buildActivity(picker, started).setup().get();
        // The first grid cell is selected before the confirm button is clicked; without a
        // selection the result would carry no file.
        find(p.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        find(p.getWindow().getDecorView(), Button.class).performClick();
        // Handing the picker's result code and intent to the page runs the page's result handling
        // as if the picker had closed.
        shadowOf(a).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** Picks an image, cancels the video picker, sends against a success-false reply, then for real. */
    private static void sendImageAfterCancelledVideo(Activity a, String path, String table) throws IOException {
        byte[] data = device(Environment.DIRECTORY_PICTURES, "kept.png");
        fill(a, "桥栏松动", "桥边栏杆松动");
        pick(a, 1, ImageGridActivity.class);
        waitFor(() -> text(a.findViewById(R.id.recyclerView), "添加") != null, 3000);
        click(a.findViewById(R.id.recyclerView), "添加");
        choose(2);
        // The video picker is answered with a cancel and no data, and the image already picked
        // must survive this.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Under this entry the send must end in the failure toast with the dialog closed, and the
        // page must stay ready to send again.
        server.failing.put(path, Status.OK);
        try {
            a.findViewById(R.id.titlebar_right_txt).performClick();
            waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        } finally {
            server.failing.remove(path);
        }
        // The second send runs with the entry removed, and the stored row must still hold the
        // earlier image, with type `image` and the same bytes.
        a.findViewById(R.id.titlebar_right_txt).performClick();
        waitFor(a::isFinishing, 10000);
        JSONObject row = row(table, "桥栏松动");
        assertEquals("image", row.getJSONArray("picList").getJSONObject(0).getString("type"));
        assertArrayEquals(data, served(row));
    }

    private static int rows(ListView lv) {
        // Footer views are counted by the list's adapter, so they are subtracted; for example an
        // adapter count of 2 with one footer gives 1 data row.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The search is depth first and includes the start view, returning the first match in
        // child order or null.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Picasso shows a fetched bitmap in its own drawable; its placeholder and error images are resources. */
    private static boolean loadedFromServer(ImageView v) {
        // Only the drawable's class name is compared, so the check needs no compile-time
        // dependency on Picasso internals.
        return v.getDrawable() != null && v.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private static TextView text(View v, String s) {
        // Only an exact match of the whole text counts; the first match in depth-first order wins,
        // and null means not found.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text. */
    private static void click(View root, String s) {
        View v = text(root, s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
}
