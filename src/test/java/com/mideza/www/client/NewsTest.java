/*
 * Robolectric tests for the news side of the app: the news tab's column tabs and tiles, the column
 * order screen, search, column and sub-column lists, hot news, article details with like, collect,
 * share and read-aloud, photo sets, link articles, comments, and how lists and dialogs behave when
 * server paths fail. Article screens are opened with the intent the app itself builds for a stored
 * row, and results are checked both on screen and in the server tables. The server is static and
 * shared, so tests that make a path fail or edit a row undo it in finally. Waits poll with a time
 * limit because loads finish asynchronously.
 */
package com.mideza.www.client;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.Request;
import com.mideza.www.client.activity.WebView_All_Activity;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;
import com.mideza.www.client.activity.news.CommonNewsActivity;
import com.mideza.www.client.activity.news.CommonNewsActivityRoot;
import com.mideza.www.client.activity.news.HotNewsActivity;
import com.mideza.www.client.activity.news.ImageViewActivity;
import com.mideza.www.client.activity.news.NewsSelectActivity;
import com.mideza.www.client.activity.other.Lanmu_Order_Activity;
import com.mideza.www.client.activity.other.NewsbroadcastActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Common_lv_Activity;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.Articles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import fi.iki.elonen.NanoHTTPD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends TestApp {
    /**
     * Id of the column whose tab is titled "头条"; the tile and order-screen tests expect it as the
     * cid extra.
     */
    private static final String TOUTIAO = "40288af66565e852016565fe5a330014";

    private static MyApplaction app() {
        return (MyApplaction) RuntimeEnvironment.getApplication();
    }


    private static JSONObject row(String table, String id) {
        // Returns the live row object from the server table, so edits to it change what the server
        // answers; findFirst().get() throws NoSuchElementException when no row has that id.
        return server.table(table).stream().map(o -> (JSONObject) o).filter(o -> id.equals(o.getString("id"))).findFirst().get();
    }

    /** The intent the app's open-article builds for a stored article. */
    private static Intent open(String id) {
        // The row is turned into JSON text and parsed as Articles, so getArticleType gets the same
        // bean type the app reads and picks the target screen for that article, just as a tap in a
        // list would.
        return new Utils().getArticleType(app(), JSON.parseObject(row("articles", id).toJSONString(), Articles.class));
    }

    /**
     * Counts rows in the given table that match both the user and the article, for example likes
     * in "zans" or saves in "collects".
     */
    private static long count(String table, String userId, String articleId) {
        return server.table(table).stream().map(o -> (JSONObject) o)
                .filter(o -> userId.equals(o.getString("userId")) && articleId.equals(o.getString("articleId"))).count();
    }

    /**
     * Returns -1 while the list has no adapter, so waits on a row count stay false until the
     * adapter is set. The adapter count includes header and footer views, so these are subtracted:
     * ten rows plus one footer gives 11 - 0 - 1 = 10.
     */
    private static int rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a == null ? -1 : a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text already satisfies
     * the wait; tests reset ShadowToast before expecting the same text again.
     */
    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * The second child of the tab bar opens the news tab; the columns load asynchronously, so the
     * pager adapter is awaited before returning. The controller is returned so callers can pause
     * and resume the screen.
     */
    private static ActivityController<MainActivity> newsTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) c.get().findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        ViewPager pager = c.get().findViewById(R.id.moretab_viewPager);
        waitFor(() -> pager.getAdapter() != null, 5000);
        return c;
    }

    private static String tab(MainActivity main, int i) {
        // The indicator's first child is the strip of tab views, and child i of it is the title of
        // tab i.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.moretab_indicator)).getChildAt(0);
        return ((TextView) strip.getChildAt(i)).getText().toString();
    }

    // N1
    @Test
    public void newsTabShowsColumnTabsAndTiles() {
        MainActivity main = newsTab().get();
        ViewPager pager = main.findViewById(R.id.moretab_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("头条", tab(main, 0));
        GridView grid = main.findViewById(R.id.comm_gv);
        // getCount() - 4 picks the fourth tile from the end; getView with a null convertView
        // builds a fresh tile with its click handler, so it can be clicked without being laid out.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 4, null, grid).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TOUTIAO, next.getStringExtra("cid"));
    }

    // N2
    @Test
    public void columnOrderMovesHidesAndShowsColumnsAndKeepsIt() {
        // The main screen is built only after the app's column-change flag reads true.
        waitFor(() -> app().getCommNavChange(), 5000);
        ActivityController<MainActivity> main = newsTab();
        main.get().findViewById(R.id.btn_add_menu).performClick();
        Lanmu_Order_Activity order = Robolectric.buildActivity(Lanmu_Order_Activity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        GridView shown = order.findViewById(R.id.userGridView), hidden = order.findViewById(R.id.userGridViewex);
        // text_item is clicked once before the changes and once after them; the checks after
        // resume show the new order took effect.
        order.findViewById(R.id.text_item).performClick();
        // Idling the main looper runs posted work so the grid has its child views before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View target = shown.getChildAt(2);
        // A long click on the first tile starts a drag, and the move and release land 5 px inside
        // the third tile, so the first column is dropped at position 2; that is why "头条" is
        // expected as tab 2.
        shown.getOnItemLongClickListener().onItemLongClick(shown, shown.getChildAt(0), 0, 0);
        shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
        ((ViewGroup) shown.getAdapter().getView(3, null, shown)).getChildAt(1).performClick();
        hidden.performItemClick(null, 0, 0);
        order.findViewById(R.id.text_item).performClick();
        // Pausing and resuming makes the main screen show the saved order without being rebuilt.
        main.pause().resume();
        waitFor(() -> "果洛报".equals(tab(main.get(), 0)), 3000);
        assertEquals("头条|政务公开", tab(main.get(), 2) + "|" + tab(main.get(), 3));
        assertEquals(4, ((ViewPager) main.get().findViewById(R.id.moretab_viewPager)).getAdapter().getCount());
        // A newly built main screen shows the same order, so the order was stored rather than kept
        // only in the old screen.
        MainActivity rebuilt = newsTab().get();
        assertEquals("果洛报|头条|政务公开", tab(rebuilt, 0) + "|" + tab(rebuilt, 2) + "|" + tab(rebuilt, 3));
    }

    private static NewsSelectActivity search(String q) {
        // setQuery with submit false only changes the text, so the search has to run on text
        // change for the tests to get results.
        NewsSelectActivity a = Robolectric.buildActivity(NewsSelectActivity.class, new Intent(app(), NewsSelectActivity.class)).setup().get();
        ((SearchView) a.findViewById(R.id.searchView)).setQuery(q, false);
        return a;
    }

    // N3
    @Test
    public void searchListsMatchingTitlesAndOpensOne() {
        NewsSelectActivity a = search("雪山");
        ListView lv = a.findViewById(R.id.common_lv);
        // Two stored titles match "雪山"; the row at position 1 is article a24.
        waitFor(() -> rows(lv) == 2, 5000);
        lv.getAdapter().getView(1, null, lv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a24", next.getStringExtra("cid"));
    }

    @Test
    public void searchPagesByTenThenSaysNoMore() {
        // "果洛" matches thirteen articles: ten on the first page, three on the second, and a third
        // load-more answers "没有更多数据".
        NewsSelectActivity a = search("果洛");
        ListView lv = a.findViewById(R.id.common_lv);
        waitFor(() -> rows(lv) == 10, 5000);
        a.onLoadMore(null);
        waitFor(() -> rows(lv) == 13, 5000);
        a.onLoadMore(null);
        waitToast("没有更多数据");
        // The latest toast already reads "没有更多数据", so waitToast would pass at once; counting
        // toasts instead proves a new one is shown while the rows stay at 13.
        int toasts = ShadowToast.shownToastCount();
        a.onLoadMore(null);
        waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000);
        assertEquals(13, rows(lv));
    }

    // N4
    @Test
    public void columnListOpensTappedArticle() {
        CommonNewsActivity a = Robolectric.buildActivity(CommonNewsActivity.class, new Intent(app(), CommonNewsActivity.class)
                .putExtra("cid", TOUTIAO).putExtra("name", "头条")).setup().get();
        ListView lv = a.findViewById(R.id.lv_common_tp1);
        waitFor(() -> rows(lv) == 10, 5000);
        assertEquals("头条", ((TextView) a.findViewById(R.id.title_bar_txt)).getText().toString());
        // Position 2 holds a photo-set article, which opens ImageViewActivity with the article
        // JSON in the "data" extra.
        lv.performItemClick(null, 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("图说果洛：雪域高原春意浓", JSON.parseObject(next.getStringExtra("data")).getString("title"));
    }

    // N5
    @Test
    public void rootColumnShowsSubColumnBlocks() {
        CommonNewsActivityRoot a = Robolectric.buildActivity(CommonNewsActivityRoot.class, new Intent(app(), CommonNewsActivityRoot.class)
                .putExtra("cid", "40288af6656598c4016565c802720001").putExtra("name", "走进果洛")).setup().get();
        ListView lv = a.findViewById(R.id.lv_common_tp2);
        // The list gets three header views once the sub-columns load; position 1 of the adapter is
        // therefore the second header, the block for sub-column c_zj1.
        waitFor(() -> lv.getHeaderViewsCount() == 3, 5000);
        View block = lv.getAdapter().getView(1, null, lv);
        // The count label fills in after the block's own article load, so it is awaited separately
        // from the headers.
        waitFor(() -> "全部(2)".equals(((TextView) block.findViewById(R.id.type3_title_count)).getText().toString()), 5000);
        ((ViewGroup) block.findViewById(R.id.common_type3_ll)).getChildAt(0).performClick();
        assertEquals("a24", shadowOf(a).getNextStartedActivity().getStringExtra("cid"));
        // The block's title bar opens the full list of that sub-column with type "gzzn", which the
        // next test uses as its intent.
        block.findViewById(R.id.type3_title_bar).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals("c_zj1", all.getStringExtra("cid"));
        assertEquals("gzzn", all.getStringExtra("type"));
    }

    @Test
    public void columnListWithoutBannerOpensFirstRow() {
        Intent in = new Intent(app(), CommonNewsActivity.class).putExtra("cid", "c_zj1").putExtra("name", "景点").putExtra("type", "gzzn");
        CommonNewsActivity a = Robolectric.buildActivity(CommonNewsActivity.class, in).setup().get();
        ListView lv = a.findViewById(R.id.lv_common_tp1);
        waitFor(() -> rows(lv) == 2, 5000);
        // With type "gzzn" the list has no banner header, so item position 0 is the first row,
        // a24.
        assertEquals(0, lv.getHeaderViewsCount());
        lv.performItemClick(null, 0, 0);
        assertEquals("a24", shadowOf(a).getNextStartedActivity().getStringExtra("cid"));
    }

    // N6
    @Test
    public void broadcastShowsSubColumnTabsAndOpensAnArticle() {
        NewsbroadcastActivity a = Robolectric.buildActivity(NewsbroadcastActivity.class, new Intent(app(), NewsbroadcastActivity.class)
                .putExtra("cid", "40288af66540bf8f016540c1cde10000").putExtra("name", "新闻联播")).setup().get();
        ViewPager pager = a.findViewById(R.id.moretab_viewPager);
        // The loading dialog must have closed as well as the pager being filled before the pages
        // are checked.
        waitFor(() -> pager.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals(2, pager.getAdapter().getCount());
        // The list lives in a pager page whose view appears after the adapter is set, so it is
        // checked for null before its rows are counted.
        waitFor(() -> a.findViewById(R.id.lv_common_tp1) != null && rows(a.findViewById(R.id.lv_common_tp1)) == 2, 5000);
        ListView lv = a.findViewById(R.id.lv_common_tp1);
        lv.performItemClick(null, 0, 0);
        assertEquals(ArticleDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // N7
    @Test
    public void hotNewsListsHotArticles() {
        HotNewsActivity a = Robolectric.buildActivity(HotNewsActivity.class, new Intent(app(), HotNewsActivity.class)).setup().get();
        ListView lv = a.findViewById(R.id.common_lv);
        waitFor(() -> rows(lv) == 5, 5000);
        // All five hot articles arrive on the first page and the list keeps one footer, so the
        // load-more that follows answers "没有更多数据".
        assertEquals(1, lv.getFooterViewsCount());
        lv.performItemClick(null, 0, 0);
        assertEquals("a01", shadowOf(a).getNextStartedActivity().getStringExtra("cid"));
        a.onLoadMore(null);
        waitToast("没有更多数据");
    }

    // N8
    @Test
    public void textArticleLikeCollectShare() {
        // login makes the user "u1" whose likes and saves are then counted in the server tables.
        login("13800000001", "123456");
        ArticleDetailsActivity a = Robolectric.buildActivity(ArticleDetailsActivity.class, open("a07")).setup().get();
        assertEquals("州医院新门诊楼投入使用", ((TextView) a.findViewById(R.id.article_title)).getText().toString());
        a.findViewById(R.id.article_zan_box).performClick();
        waitToast("点赞成功");
        a.findViewById(R.id.article_collect_box).performClick();
        waitToast("收藏成功");
        assertEquals(2, count("zans", "u1", "a07") + count("collects", "u1", "a07"));
        a.findViewById(R.id.article_share_box).performClick();
        // The share goes out as a chooser intent, and Intent.createChooser keeps the share intent
        // in EXTRA_INTENT, whose text ends with the article's share link.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/index.html?id=a07"));
    }

    @Test
    public void articleReadAloudPausesAndEnds() {
        // Granting storage permission first lets the read-aloud tap go straight to text-to-speech
        // instead of asking for permission.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArticleDetailsActivity a = Robolectric.buildActivity(ArticleDetailsActivity.class, open("a05")).setup().get();
        a.findViewById(R.id.article_audio_box).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test calls the init callback itself with SUCCESS, after which the article text is
        // spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> shadowOf(tts).getLastSpokenText() != null, 3000);
        assertEquals("全州春耕生产有序推进。", shadowOf(tts).getLastSpokenText());
        // A second tap stops speech and a third starts it again; reporting the utterance as done
        // must then lead to shutdown.
        a.findViewById(R.id.article_audio_box).performClick();
        assertTrue(shadowOf(tts).isStopped());
        a.findViewById(R.id.article_audio_box).performClick();
        shadowOf(tts).getUtteranceProgressListener().onDone("a0");
        waitFor(() -> shadowOf(tts).isShutdown(), 3000);
    }

    @Test
    public void videoArticleLoadsItsPlayer() {
        ArticleDetailsActivity a = Robolectric.buildActivity(ArticleDetailsActivity.class, open("a03")).setup().get();
        View video = a.findViewById(R.id.article_video);
        waitFor(() -> video.getVisibility() == View.VISIBLE, 5000);
        assertEquals("视频：阿尼玛卿雪山航拍", ((TextView) a.findViewById(R.id.article_title)).getText().toString());
    }

    @Test
    public void articleActionsCheckLoginPermissionAndToggle() {
        ArticleDetailsActivity a = Robolectric.buildActivity(ArticleDetailsActivity.class, open("a08")).setup().get();
        a.findViewById(R.id.article_zan_box).performClick();
        // Without login a like answers "请先登录" and nothing is sent.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.article_audio_box).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Denying the storage request must end in the "无权限无法朗读内容" toast rather than speech.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无权限无法朗读内容", ShadowToast.getTextOfLatestToast());
        login("13800000001", "123456");
        a.findViewById(R.id.article_zan_box).performClick();
        waitToast("点赞成功");
        // A second like on the same article removes it, so no like row remains for u1 and a08.
        a.findViewById(R.id.article_zan_box).performClick();
        waitToast("已取消点赞");
        assertEquals(0, count("zans", "u1", "a08"));
    }

    @Test
    public void unknownArticleShowsFailure() {
        // No stored article has id "none", so both the detail screen and the photo screen must
        // answer "文章获取失败".
        Intent in = new Intent(app(), ArticleDetailsActivity.class).putExtra("cid", "none");
        Robolectric.buildActivity(ArticleDetailsActivity.class, in).setup();
        waitToast("文章获取失败");
        // The toast is reset because the second screen shows the same text, which the wait would
        // otherwise find at once.
        ShadowToast.reset();
        Robolectric.buildActivity(ImageViewActivity.class, in.setClass(app(), ImageViewActivity.class)).setup();
        waitToast("文章获取失败");
    }

    // N9
    @Test
    public void photoSetPagesThroughPictures() {
        ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent(app(), ImageViewActivity.class).putExtra("cid", "a02")).setup().get();
        TextView countTxt = a.findViewById(R.id.imageview_count);
        // The counter shows current page plus one over the picture count, so three pictures start
        // at "1/3" and page index 2 gives "3/3".
        waitFor(() -> "1/3".equals(countTxt.getText().toString()), 5000);
        ((ViewPager) a.findViewById(R.id.imageview_pager)).setCurrentItem(2);
        // Checked without a wait, so the counter is expected to change as soon as setCurrentItem
        // returns.
        assertEquals("3/3", countTxt.getText().toString());
    }

    // N10
    @Test
    public void linkArticleOpensItsPage() {
        WebView_All_Activity a = Robolectric.buildActivity(WebView_All_Activity.class, open("a04")).setup().get();
        assertEquals("新闻", ((TextView) a.findViewById(R.id.title_bar_txt)).getText().toString());
        assertEquals("https://news.example.org/a04.html", shadowOf((WebView) a.findViewById(R.id.webwiew_all)).getLastLoadedUrl());
    }

    private static Common_lv_Activity comments(String articleId) {
        ArticleDetailsActivity d = Robolectric.buildActivity(ArticleDetailsActivity.class, open(articleId)).setup().get();
        d.findViewById(R.id.article_comment_box).performClick();
        // The comment box starts the comment list screen, which is built from that intent so it
        // gets the article id the detail screen passed.
        return Robolectric.buildActivity(Common_lv_Activity.class, shadowOf(d).getNextStartedActivity()).setup().get();
    }

    private static DialogFragment commentDialog(Common_lv_Activity c) {
        c.findViewById(R.id.common_article_bottom_coment).performClick();
        // Fragment transactions run on the main looper, so it is idled before the "comment"
        // fragment is looked up; null means no dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) c.getSupportFragmentManager().findFragmentByTag("comment");
    }

    // N11
    @Test
    public void commentsListAndAddOne() {
        login("13800000001", "123456");
        Common_lv_Activity c = comments("a01");
        ListView lv = c.findViewById(R.id.common_lv);
        long n = server.table("comments").stream().filter(o -> "a01".equals(((JSONObject) o).getString("articleId"))).count();
        // The first page holds at most ten comments, so the list shows the smaller of ten and the
        // article's stored count.
        waitFor(() -> rows(lv) == Math.min(10, n), 5000);
        DialogFragment dialog = commentDialog(c);
        ((EditText) dialog.getView().findViewById(R.id.edit_text)).setText("会议很重要");
        dialog.getView().findViewById(R.id.comment_btn).performClick();
        waitToast("评论成功");
        // A new comment is appended to the end of the table, so the last row is the one just
        // posted.
        JSONObject last = (JSONObject) server.table("comments").get(server.table("comments").size() - 1);
        assertEquals("会议很重要", last.getString("content"));
        assertEquals("u1|a01", last.getString("userId") + "|" + last.getString("articleId"));
    }

    @Test
    public void commentNeedsLoginAndContent() {
        Common_lv_Activity c = comments("a05");
        // Without login the comment button opens no dialog.
        assertNull(commentDialog(c));
        login("13800000001", "123456");
        DialogFragment dialog = commentDialog(c);
        int before = server.table("comments").size();
        // Sending with an empty box answers "评论失败", closes the dialog and adds no row.
        dialog.getView().findViewById(R.id.comment_btn).performClick();
        waitToast("评论失败");
        waitFor(() -> !dialog.isAdded(), 3000);
        assertEquals(before, server.table("comments").size());
    }

    @Test
    public void columnListPullsFinishWhenLoadsFailAndLoadMoreWaitsForAPage() {
        // With the list path failing from the start, the sequence checks that a failed refresh
        // finishes, that load-more before any page answers "没有更多数据", that a later refresh fills
        // ten rows and stops spinning, and that a failed pull-up also finishes.
        server.failing.put("/cms/article/list", NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            CommonNewsActivity a = Robolectric.buildActivity(CommonNewsActivity.class, new Intent(app(), CommonNewsActivity.class)
                    .putExtra("cid", TOUTIAO).putExtra("name", "头条").putExtra("type", "gzzn")).setup().get();
            ListView lv = a.findViewById(R.id.lv_common_tp1);
            waitToast("数据加载失败");
            pullDone(lv, 400);
            server.failing.remove("/cms/article/list");
            pullList(lv, -400);
            waitToast("没有更多数据");
            pullList(lv, 400);
            waitFor(() -> rows(lv) == 10 && !spinning(lv), 5000);
            server.failing.put("/cms/article/list", NanoHTTPD.Response.Status.INTERNAL_ERROR);
            pullDone(lv, -400);
        } finally {
            server.failing.remove("/cms/article/list");
        }
    }

    @Test
    public void searchLoadsNothingBeforeTypingShowsOnlyTheLatestQueryAndFinishesAFailedLoad() throws Exception {
        NewsSelectActivity a = Robolectric.buildActivity(NewsSelectActivity.class, new Intent(app(), NewsSelectActivity.class)).setup().get();
        ListView lv = a.findViewById(R.id.common_lv);
        // Before any query is typed there is nothing to page through, so pulling up answers
        // "没有更多数据".
        pullList(lv, -400);
        waitToast("没有更多数据");
        SearchView sv = a.findViewById(R.id.searchView);
        // The replies for "果" and then "雪山" are both handled, yet only the two rows for the latest
        // query may remain.
        typeFast(sv, "果", "雪山");
        assertEquals(2, rows(lv));
        typeFast(sv, "果", "果洛");
        assertEquals(10, rows(lv));
        server.failing.put("/cms/article/search", NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            pullDone(lv, -400);
        } finally {
            server.failing.remove("/cms/article/search");
        }
        // After the failed pull-up a load-more still brings the list from 10 to 13 rows, so the
        // failed load did not use up the second page.
        a.onLoadMore(null);
        waitFor(() -> rows(lv) == 13, 5000);
    }

    /** Types the second query before the first one's reply is handled, then handles both replies in order. */
    private static void typeFast(SearchView sv, String first, String second) throws InterruptedException {
        sv.setQuery(first, false);
        // Each sleep gives the request for that query time to get its reply before the main looper
        // is idled and both replies are handled in order.
        Thread.sleep(1500);
        sv.setQuery(second, false);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commentsListKeepsItsArticleFinishesFailedPullsAndLoadsMoreOnlyAfterAPage() {
        long n = server.table("comments").stream().filter(o -> "a01".equals(((JSONObject) o).getString("articleId"))).count();
        server.failing.put("/cms/article/comments", NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            Common_lv_Activity c = comments("a01");
            ListView lv = c.findViewById(R.id.common_lv);
            waitToast("数据加载失败");
            pullDone(lv, 400);
            server.failing.remove("/cms/article/comments");
            pullList(lv, -400);
            waitToast("没有更多数据");
            // Opening the comments of another article must not change this list, so the refresh
            // that follows still shows the rows of a01.
            comments("a05");
            pullList(lv, 400);
            waitFor(() -> rows(lv) == Math.min(10, n) && !spinning(lv), 5000);
        } finally {
            server.failing.remove("/cms/article/comments");
        }
    }

    @Test
    public void columnTabsThatFailToLoadCloseTheDialogAndSaySo() {
        server.failing.put("/cms/column/list", NanoHTTPD.Response.Status.INTERNAL_ERROR);
        try {
            // Opening the news tab while the column path fails must show "数据加载失败" and close the
            // loading dialog.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
            waitToast("数据加载失败");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            ShadowToast.reset();
            Robolectric.buildActivity(NewsbroadcastActivity.class, new Intent(app(), NewsbroadcastActivity.class)
                    .putExtra("cid", "40288af66540bf8f016540c1cde10000").putExtra("name", "新闻联播")).setup();
            waitToast("数据加载失败");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.failing.remove("/cms/column/list");
        }
    }

    @Test
    public void columnOrderTileOpensItsColumn() {
        MainActivity main = newsTab().get();
        main.findViewById(R.id.btn_add_menu).performClick();
        Lanmu_Order_Activity order = Robolectric.buildActivity(Lanmu_Order_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView shown = order.findViewById(R.id.userGridView);
        // Tapping a shown tile opens that column and finishes the order screen.
        shown.performItemClick(null, 0, 0);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(CommonNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TOUTIAO + "|头条", next.getStringExtra("cid") + "|" + next.getStringExtra("name"));
        assertTrue(order.isFinishing());
    }

    @Test
    public void rootColumnRowWithoutLinkOpensItsArticle() {
        JSONObject a24 = row("articles", "a24");
        // The live a24 row loses its href, so its entry in the block opens the article screen
        // instead of a link; the finally block puts the value back so later tests see the row
        // unchanged.
        Object href = a24.remove("href");
        try {
            CommonNewsActivityRoot a = Robolectric.buildActivity(CommonNewsActivityRoot.class, new Intent(app(), CommonNewsActivityRoot.class)
                    .putExtra("cid", "40288af6656598c4016565c802720001").putExtra("name", "走进果洛")).setup().get();
            ListView lv = a.findViewById(R.id.lv_common_tp2);
            waitFor(() -> lv.getHeaderViewsCount() == 3, 5000);
            View block = lv.getAdapter().getView(1, null, lv);
            // The block holds two article rows once its load is done, and the first of them is
            // a24.
            waitFor(() -> ((ViewGroup) block.findViewById(R.id.common_type3_ll)).getChildCount() == 2, 5000);
            ((ViewGroup) block.findViewById(R.id.common_type3_ll)).getChildAt(0).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("a24", next.getStringExtra("cid"));
        } finally {
            a24.put("href", href);
        }
    }

    private static ImageView loading(View v) {
        // Glide keeps the request of a view target in that view's tag, so the first ImageView
        // found depth first with a Request tag is an image still tied to a load.
        if (v instanceof ImageView && v.getTag() instanceof Request) return (ImageView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = loading(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void bannerImageLoadsEndWithTheirScreen() {
        ActivityController<CommonNewsActivity> c = Robolectric.buildActivity(CommonNewsActivity.class, new Intent(app(), CommonNewsActivity.class)
                .putExtra("cid", TOUTIAO).putExtra("name", "头条")).setup();
        waitFor(() -> loading(c.get().getWindow().getDecorView()) != null, 5000);
        Request load = (Request) loading(c.get().getWindow().getDecorView()).getTag();
        // After the screen is paused, stopped and destroyed and posted work has run, the banner's
        // image request must be cancelled.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(load.isCancelled());
    }
}
