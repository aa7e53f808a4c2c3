/*
 * Robolectric tests for the interactive area: posting a letter with a category and a picture, the
 * letter lists in two row styles, surveys, assessment lists with region, unit and year filters,
 * and assessment details. @Before signs in and builds a bare host Activity for each test. Each
 * list section is a plain object given a URL with setUrl; its getLayoutInflater call returns a
 * view whose common_lv fills asynchronously, and rows started from it are recorded on the host's
 * shadow. Tests force server errors through server.failing, remove those entries in finally, and
 * trim any rows they add to server tables. choose() opens a select box and retries until its
 * dialog has enough choices.
 */
package com.mideza.www.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.mideza.www.client.activity.Interactive.InterActiveAddActivity;
import com.mideza.www.client.activity.Interactive.Inter_Active_Kaohe;
import com.mideza.www.client.activity.Interactive.Inter_Active_KaoheSelect;
import com.mideza.www.client.activity.Interactive.Inter_Active_ManYi;
import com.mideza.www.client.activity.Interactive.Inter_Active_Top_Xf;
import com.mideza.www.client.activity.Interactive.KaoheDetails;
import com.mideza.www.client.activity.Interactive.XinFangDetailsActivity;
import com.mideza.www.client.activity.Learn.Learning_WebView_Activity;
import com.mideza.www.client.base.MyApplaction;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Interactive area (jobs I1–I6): letters, surveys and assessments. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InteractiveTest extends TestApp {
    private MyApplaction app;
    /**
     * The host serves as the context, the inflater source and the parent of every list section, so
     * rows tapped in those sections record their started intents on this activity's shadow.
     */
    private Activity host;

    @Before
    public void login() throws Exception {
        app = (MyApplaction) RuntimeEnvironment.getApplication();
        login("13800000001", "123456");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens a select box (retrying until its choices have loaded) and picks choice i. */
    static void choose(View box, int i) {
        // A tap before the choices have loaded shows a short or empty dialog; it is dismissed and
        // the tap repeated, so dialogs do not stack. For example, i=1 needs at least two items.
        waitFor(() -> {
            box.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && list(d).getCount() > i) return true;
            if (d != null) d.dismiss();
            return false;
        }, 5000);
        // After the wait, the newest dialog is one with more than i items, and its row i is
        // clicked with position and id both set to i.
        list(ShadowDialog.getLatestDialog()).performItemClick(null, i, i);
    }

    static ListView list(Dialog d) {
        // The dialog's content view wraps one container whose first child is the choice list; this
        // helper depends on that layout.
        return (ListView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static ListAdapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // The wrapper is unwrapped, so counts and positions leave out header and footer views. In
        // kaoheFilters, row 0 of the full adapter is the filter header, while rows() counts only
        // the data.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static ListView loaded(View v) {
        ListView lv = v.findViewById(R.id.common_lv);
        // The list only gets an adapter once its first load completes.
        waitFor(() -> lv.getAdapter() != null, 5000);
        return lv;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private InterActiveAddActivity addScreen() {
        InterActiveAddActivity a = Robolectric.buildActivity(InterActiveAddActivity.class).setup().get();
        LinearLayout cates = a.findViewById(R.id.init_active_add_pop_content_items_box);
        // The screen is usable once three category entries exist, since choose() on the category
        // box needs them.
        waitFor(() -> cates.getChildCount() == 3, 5000);
        return a;
    }

    @Test
    public void letterChecks() {
        InterActiveAddActivity a = addScreen();
        View post = a.findViewById(R.id.init_active_add_select_lm_post);
        post.performClick();
        // Posting without a category is refused first, before the content is checked.
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());
        choose(a.findViewById(R.id.init_active_add_select_lm_box), 1);
        assertEquals("环境保护", text(a, R.id.init_active_add_select_lm_name));
        ((EditText) a.findViewById(R.id.init_active_add_editText)).setText("   ");
        post.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void letterCategoryFaults() {
        // The category list fails with a server error, so the screen toasts and the category box
        // opens a dialog with no choices.
        server.failing.put("/xinfang/xinfangTypeList", NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            InterActiveAddActivity a = Robolectric.buildActivity(InterActiveAddActivity.class).setup().get();
            waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            a.findViewById(R.id.init_active_add_select_lm_box).performClick();
            assertEquals(0, list(ShadowDialog.getLatestDialog()).getCount());
        } finally {
            // The entry is removed in finally, so the rest of this test gets categories again even
            // if an assertion above fails.
            server.failing.remove("/xinfang/xinfangTypeList");
        }
        // The category chosen on one screen is not carried over: screen b has content but no
        // category, and it is refused.
        choose(addScreen().findViewById(R.id.init_active_add_select_lm_box), 0);
        InterActiveAddActivity b = addScreen();
        ((EditText) b.findViewById(R.id.init_active_add_editText)).setText("路面坑洼");
        b.findViewById(R.id.init_active_add_select_lm_post).performClick();
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postLetter() throws Exception {
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "letter.png");
        pic.getParentFile().mkdirs();
        // An 8x8 PNG is written to the public pictures directory so the image picker has a file to
        // list.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", pic);
        InterActiveAddActivity a = addScreen();
        // The first cell of the picture strip opens a select box, and its choice 1 starts the
        // image picker for result.
        choose(((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0), 1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker is built from the request intent itself, so it runs with the options the add
        // screen asked for.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        GridView gv = (GridView) root.getChildAt(1);
        // Only the grid item that equals the written file is selected.
        for (int i = 0; i < gv.getCount(); i++) if (pic.equals(gv.getItemAtPosition(i))) gv.performItemClick(null, i, i);
        // The first child of the picker's root is tapped to confirm the selection.
        root.getChildAt(0).performClick();
        // The picker's result is passed back to the add screen by hand, because separately built
        // activities do not exchange results.
        shadowOf(a).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        choose(a.findViewById(R.id.init_active_add_select_lm_box), 2);
        ((EditText) a.findViewById(R.id.init_active_add_editText)).setText("团结路口雨后积水");
        a.findViewById(R.id.init_active_add_select_lm_post).performClick();
        // A second tap while the first post is in flight must be rejected with the
        // duplicate-submit toast.
        a.findViewById(R.id.init_active_add_select_lm_post).performClick();
        assertEquals("提交中,请勿重复操作", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The newly posted letter is the last row of the xinfangs table.
        JSONObject row = server.table("xinfangs").getJSONObject(server.table("xinfangs").size() - 1);
        // Content, category id and user id are joined so one assertion shows all three; xt3
        // corresponds to category choice 2 picked above.
        assertEquals("团结路口雨后积水|xt3|u1", row.getString("content") + "|" + row.getString("xinfangTypeId") + "|" + row.getString("userId"));
        assertEquals(1, row.getJSONArray("picList").size());
    }

    /** The last row of a letter list: the seeded letter, older than any posted in the tests. */
    static View oldest(ListView lv) {
        // Rows come from the unwrapped adapter and are built with no parent, which is enough to
        // read their texts.
        return rows(lv).getView(rows(lv).getCount() - 1, null, null);
    }

    private ListView letters(String type, String cate) {
        Inter_Active_Top_Xf xf = new Inter_Active_Top_Xf();
        // The category id is appended directly to the list URL, and the type picks the row style
        // ("xf" or "ts").
        xf.setUrl(app.getApi() + "/xinfang/xinfangList?xinfangTypeId=" + cate);
        xf.setType(type);
        return loaded(xf.getLayoutInflater(host, host.getLayoutInflater()));
    }

    @Test
    public void browseLetters() {
        View row = oldest(letters("xf", "xt2"));
        // Title, category and status are joined with "|" so a single assertion covers the row.
        assertEquals("格曲河下游有生活垃圾堆放。|环境保护|待处理", text(row, R.id.inter_active_main_xf_items_title) + "|"
                + text(row, R.id.inter_active_main_xf_items_type) + "|" + text(row, R.id.inter_active_main_xf_items_status));
        row.performClick();
        // The row's tap starts its activity through the host, so the intent is read from the
        // host's shadow.
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals(XinFangDetailsActivity.class.getName(), it.getComponent().getClassName());
        // The "content" extra is the whole letter as JSON, and its content field matches the row
        // title.
        assertEquals("格曲河下游有生活垃圾堆放。", JSON.parseObject(it.getStringExtra("content")).getString("content"));
    }

    @Test
    public void letterRowStyles() {
        assertEquals("已处理", text(oldest(letters("xf", "xt1")), R.id.inter_active_main_xf_items_status));
        View complaint = oldest(letters("ts", "xt3"));
        assertEquals("张明|团结路路灯夜间不亮。", text(complaint, R.id.inter_active_main_ts_items_title) + "|" + text(complaint, R.id.inter_active_main_ts_items_content));
        View handled = oldest(letters("ts", "xt1"));
        // The two rows show their status views in opposite ways: the xt3 complaint shows the plain
        // status and hides status_true, and the xt1 letter does the reverse, giving
        // VISIBLE|GONE|GONE|VISIBLE.
        assertEquals(View.VISIBLE + "|" + View.GONE + "|" + View.GONE + "|" + View.VISIBLE,
                complaint.findViewById(R.id.inter_active_main_xf_items_status).getVisibility() + "|" + complaint.findViewById(R.id.inter_active_main_xf_items_status_true).getVisibility()
                + "|" + handled.findViewById(R.id.inter_active_main_xf_items_status).getVisibility() + "|" + handled.findViewById(R.id.inter_active_main_xf_items_status_true).getVisibility());
    }

    /** A list whose first page fails: pulls finish on failure and success, load-more waits for a first page. */
    private void pullsFinish(String path, String table, Supplier<View> build) {
        // n records the table's size, so the finally block can trim it back to its seeded rows.
        JSONArray t = server.table(table);
        int n = t.size();
        server.failing.put(path, NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            View v = build.get();
            // The view is set as the host's content, which attaches it to a window for the pull
            // calls below.
            host.setContentView(v);
            ListView lv = v.findViewById(R.id.common_lv);
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            // Here pullDone with 400 is the first-page reload and -400 is the load-more, as the
            // toast and row count after each show.
            pullDone(lv, 400);
            server.failing.remove(path);
            pullDone(lv, -400);
            // Load-more before any page has loaded just reports that everything is shown.
            assertEquals("已显示全部信息", ShadowToast.getTextOfLatestToast());
            // Ten extra copies of the first row are appended, and after the reload the list must
            // show ten rows.
            for (int i = 0; i < 10; i++) t.add(t.get(0));
            pullDone(lv, 400);
            assertEquals(10, rows(lv).getCount());
            // The path is then marked with an OK status in server.failing for one load-more, and
            // cleared for the next, so both calls must finish.
            server.failing.put(path, NanoHTTPD.Response.Status.OK);
            pullDone(lv, -400);
            server.failing.remove(path);
            pullDone(lv, -400);
        } finally {
            server.failing.remove(path);
            while (t.size() > n) t.remove(n);
        }
    }

    @Test
    public void listPullsFinish() {
        Inter_Active_Top_Xf xf = new Inter_Active_Top_Xf();
        xf.setUrl(app.getApi() + "/xinfang/xinfangList?xinfangTypeId=");
        xf.setType("xf");
        pullsFinish("/xinfang/xinfangList", "xinfangs", () -> xf.getLayoutInflater(host, host.getLayoutInflater()));
        Inter_Active_ManYi my = new Inter_Active_ManYi();
        my.setUrl(app.getApi() + "/manyidu/list?type=1");
        pullsFinish("/manyidu/list", "manyidus", () -> my.getLayoutInflater(host, host.getLayoutInflater()));
        Inter_Active_Kaohe k = new Inter_Active_Kaohe();
        k.setUrl(app.getApi() + "/kaohe/list?year=2017");
        pullsFinish("/kaohe/list", "kaohes", () -> k.getLayoutInflater(host, host.getLayoutInflater()));
        Inter_Active_KaoheSelect ks = new Inter_Active_KaoheSelect();
        ks.setUrl(app.getApi() + "/kaohe/list");
        // The select variant takes the host for both arguments.
        pullsFinish("/kaohe/list", "kaohes", () -> ks.getLayoutInflater(host, host));
    }

    @Test
    public void surveys() {
        Inter_Active_ManYi my = new Inter_Active_ManYi();
        my.setUrl(app.getApi() + "/manyidu/list?type=1");
        // Two survey rows are expected.
        ListAdapter rows = rows(loaded(my.getLayoutInflater(host, host.getLayoutInflater())));
        assertEquals(2, rows.getCount());
        View row = rows.getView(0, null, null);
        assertEquals("2024年政务服务满意度调查", text(row, R.id.inter_active_main_xf_items_title));
        row.performClick();
        Intent it = shadowOf(host).getNextStartedActivity();
        // The survey row passes its page address in the "iurl" extra.
        assertEquals("https://survey.example.org/my1.html", it.getStringExtra("iurl"));
        // The web screen is built from the same intent and must show the survey title.
        Activity web = Robolectric.buildActivity(Learning_WebView_Activity.class, it).setup().get();
        assertEquals("满意度调查", text(web, R.id.title_bar));
    }

    @Test
    public void kaoheList() {
        Inter_Active_Kaohe k = new Inter_Active_Kaohe();
        k.setUrl(app.getApi() + "/kaohe/list?year=2017");
        ListAdapter rows = rows(loaded(k.getLayoutInflater(host, host.getLayoutInflater())));
        assertEquals(2, rows.getCount());
        View row = rows.getView(0, null, null);
        // The first row shows the assessment's file name.
        assertEquals("2017年度玛沁县政府办考核.pdf", text(row, R.id.kaohe_me_title));
        row.performClick();
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals(KaoheDetails.class.getName(), it.getComponent().getClassName());
        // The "data" extra is the row as JSON, and its fileUrl is what the details screen opens.
        assertEquals("/upload/kh3.pdf", JSON.parseObject(it.getStringExtra("data")).getString("fileUrl"));
    }

    @Test
    public void kaoheFilters() {
        Inter_Active_KaoheSelect ks = new Inter_Active_KaoheSelect();
        ks.setUrl(app.getApi() + "/kaohe/list");
        ListView lv = loaded(ks.getLayoutInflater(host, host));
        // Three data rows are expected without filters; the header is not counted.
        assertEquals(3, rows(lv).getCount());
        // Position 0 of the full adapter is the filter header that holds the three select boxes.
        View header = lv.getAdapter().getView(0, null, lv);
        header.findViewById(R.id.manage_kaohe_danwui).performClick();
        // The unit box refuses to open until a region has been chosen.
        assertEquals("请选择单位", ShadowToast.getTextOfLatestToast());
        choose(header.findViewById(R.id.manage_kaohe_type), 0);
        // Choosing region 0 narrows the list to two rows, and unit 1 narrows it to one.
        waitFor(() -> rows(lv).getCount() == 2, 5000);
        choose(header.findViewById(R.id.manage_kaohe_danwui), 1);
        waitFor(() -> rows(lv).getCount() == 1, 5000);
        assertEquals("玛沁县|玛沁县政府办", text(header, R.id.manage_kaohe_type_txt) + "|" + text(header, R.id.manage_kaohe_danwui_txt));
        // Choosing year index 17 reloads a different row and resets the region and unit labels to
        // their defaults.
        choose(header.findViewById(R.id.manage_kaohe_nian), 17);
        waitFor(() -> "2016年度班玛县政府办考核.pdf".equals(text(rows(lv).getView(0, null, null), R.id.kaohe_me_title)), 5000);
        assertEquals("区域|单位", text(header, R.id.manage_kaohe_type_txt) + "|" + text(header, R.id.manage_kaohe_danwui_txt));
    }

    @Test
    public void kaoheTypeListsFail() {
        Inter_Active_KaoheSelect ks = new Inter_Active_KaoheSelect();
        ks.setUrl(app.getApi() + "/kaohe/list");
        ListView lv = loaded(ks.getLayoutInflater(host, host));
        View quyu = lv.getAdapter().getView(0, null, lv).findViewById(R.id.manage_kaohe_type);
        // Taps are repeated until the region dialog has at least one choice.
        waitFor(() -> {
            quyu.performClick();
            return list(ShadowDialog.getLatestDialog()).getCount() > 0;
        }, 5000);
        // The type-list path is marked with an OK status, and picking a region must still end in
        // the load-failure toast.
        server.failing.put("/kaohe/kaokeTypeList", NanoHTTPD.Response.Status.OK);
        try {
            list(ShadowDialog.getLatestDialog()).performItemClick(null, 0, 0);
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
            // Toasts are reset so the next wait cannot match the earlier failure toast.
            ShadowToast.reset();
            server.failing.put("/kaohe/kaokeTypeList", NanoHTTPD.Response.Status.INTERNAL_ERROR);
            // Calling getLayoutInflater again reloads the section, which now meets the
            // server-error status.
            ks.getLayoutInflater(host, host);
            waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            server.failing.remove("/kaohe/kaokeTypeList");
        }
    }

    @Test
    public void kaoheDetails() {
        // The first seeded assessment row is passed as the JSON "data" extra.
        Intent in = new Intent().putExtra("data", server.table("kaohes").getJSONObject(0).toJSONString());
        KaoheDetails d = Robolectric.buildActivity(KaoheDetails.class, in).setup().get();
        assertEquals("考核详情|2017年度玛沁县委办考核.pdf", text(d, R.id.title_bar) + "|" + text(d, R.id.details_file_title));
        d.findViewById(R.id.details_file_box).performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        // The file opens as an ACTION_VIEW of server.url() + "/a" + fileUrl; "/upload/kh1.pdf"
        // becomes server.url() + "/a/upload/kh1.pdf".
        assertEquals(Intent.ACTION_VIEW + " " + server.url() + "/a/upload/kh1.pdf", view.getAction() + " " + view.getDataString());
    }
}
