/*
 * Shows one of four paged lists, chosen by the type extra: the user's likes, the user's comments,
 * one article's comments, or the user's study items. onCreate builds the base request URL and
 * title in initSource, then initdata fetches page after page with OkHttpUtils. It parses the JSON
 * through StringToObject and either replaces or extends the list model behind one of three inner
 * adapters. The pull layout drives refresh and load-more, and the pages, limit and ismorepage
 * fields are the paging state those callbacks share. Row taps open the matching article, web page
 * or study screen, and for an article's comments a bottom dialog posts a new comment.
 */
package com.mideza.www.client.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dalong.dialoglib.BottomDialog;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Learn.Learn_WebView_Content_Activity;
import com.mideza.www.client.activity.Learn.Learning_WebView_Activity;
import com.mideza.www.client.activity.User.UserShoucangActivity;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;
import com.mideza.www.client.activity.news.ImageViewActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.DianzanDbs;
import com.mideza.www.client.utils.bean.LearnDbs;
import com.mideza.www.client.utils.bean.PinglunDbs;
import com.mideza.www.client.utils.bean.StringToObject;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as click listener for the back area and the comment bar, and as refresh listener for
 * pull-down refresh and pull-up load-more.
 */
public class Common_lv_Activity extends AppCompatActivity implements OnClickListener, PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.pullToRefreshLayout_common)
    PullToRefreshLayout pull;
    @BindView(R.id.common_lv)
    ListView lv;
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_line)
    View title_line;
    @BindView(R.id.common_article_bottom_coment)
    LinearLayout common_article_bottom_coment;
    //标题相关区域
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.title_back_img)
    ImageView title_back_img;
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.title_back_txt)
    TextView title_back_txt;
    @BindView(R.id.titlebar_layout)
    RelativeLayout titlemainbox;

    /**
     * Log tag; its text comes from UserShoucangActivity's class name, not from this class.
     */
    private final static String TAG = UserShoucangActivity.class.getSimpleName();
    private StringToObject strToObj;
    private Utils utils;
    /**
     * Set for this instance in initSource. If a type matches no case, it stays null.
     */
    private String url = null;
    /**
     * One of dianzan, pinglun, comment or learn; it picks the URL, the parser and the adapter used
     * for every page.
     */
    private String sourceType;
    /**
     * Article whose comments are listed; it is also sent as articleId when a new comment is
     * posted.
     */
    private String articleid;
    /**
     * Shared by the pinglun and comment sources, both rendered by myPinglunAdapter.
     */
    private PinglunDbs pinglunlist;
    private DianzanDbs dianzanlist;
    private LearnDbs learnlist;
    private BottomDialog comment;
    private MyApplaction app;
    /**
     * Last inflated no-more-data footer; each end-of-data response inflates and adds a new one,
     * and a replacing load removes only the one held here.
     */
    private View footer;
    private myPinglunAdapter pinglunAdapter;
    private Mydianzan dianzanAdapter;
    private MyLearnAdapter myLearnAdapter;
    private EditText mEditText;
    private TextView mButton;
    private String sourcetype2 = "";
    /**
     * Next page number to request; it starts at 1, is raised only after a full page arrives, and
     * is reset to 1 by onRefresh.
     */
    private int pages = 1;
    /**
     * Page size from the application; a response with exactly this many items is taken to mean
     * another page may exist.
     */
    private int limit;
    /**
     * True only after the last response held a full page; onLoadMore checks it before fetching, so
     * a load-more never runs before a list model exists.
     */
    private Boolean ismorepage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout);
        ButterKnife.bind(this);
        // The application object supplies the API base, image base, page size, login state and
        // current user used throughout.
        app = (MyApplaction) getApplication();
        limit = app.getPagelimit();
        utils = new Utils();
        utils.hidewindowtop(getWindow());
        pull.setOnRefreshListener(this);
        strToObj = new StringToObject();
        // The launching intent must carry extras: type selects the source and aid names the
        // article for the comment source.
        this.sourceType = getIntent().getExtras().getString("type");
        this.articleid = getIntent().getExtras().getString("aid");
        // initSource must run before initdata, because initdata appends the paging parameters to
        // the url set there.
        this.initSource(this.sourceType);//动态设置title
        this.initView();
        // First load: neither refresh nor paging, so the replacing branch builds the list from
        // page 1.
        this.initdata(false, false);
    }

    private void initSource(String source) {
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        // Switching on a null type throws NullPointerException; an unknown type also leaves the
        // title text as the layout has it.
        switch (source) {
            case "dianzan":
                // The user id goes into the query string, so the user-based sources need a user
                // loaded in the application.
                this.url = app.getApi() + "/cms/article/myZan?userId=" + app.getUsers().getId();
                title_bar_txt.setText("我的点赞");
                break;
            case "pinglun":
                this.url = app.getApi() + "/cms/article/comments?userId=" + app.getUsers().getId();
                title_bar_txt.setText("我的评论");
                break;
            // Only this source shows the bottom comment bar and routes its clicks to onClick.
            case "comment":
                this.url = app.getApi() + "/cms/article/comments?articleId=" + getIntent().getExtras().getString("aid");
                title_bar_txt.setText("评论列表");
                common_article_bottom_coment.setVisibility(View.VISIBLE);
                common_article_bottom_coment.setOnClickListener(this);
                break;
            case "learn":
                this.url = app.getApi() + "/study/myStudys?userId=" + app.getUsers().getId();
                title_bar_txt.setText("我的学习");
                break;
        }
    }


    /**
     * Makes the title back area visible and routes its clicks to onClick, which finishes the
     * activity.
     */
    private void initView() {
        //显示title返回区域
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    /**
     * Loads one page of the current source. With ispagemore false, the list model and adapter are
     * replaced, as on first load or refresh. With ispagemore true, the new items are appended to
     * the existing list. The isrefresh flag only marks a pull-down refresh, so the refresh indicator is
     * closed and a toast is shown.
     */
    private void initdata(final Boolean isrefresh, final Boolean ispagemore) {
        // Paging contract: pages is the next page to fetch and limit is the page size. With limit
        // 10 and pages 2, the request is &pageSize=10&currentPage=2.
        String url2 = this.url + "&pageSize=" + limit + "&currentPage=" + this.pages;
        // Logs the full request URL under the tag joined with the source type.
        this.utils.out(TAG + this.sourceType, url2);
        // Both callbacks decide which pull indicator to close from the isrefresh and ispagemore
        // flags captured here.
        OkHttpUtils.get(url2).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body must be a JSON object with a boolean success field; the list data is
                // then parsed from the same string by StringToObject.
                if (JSON.parseObject(s).getBoolean("success")) {
                    if (!ispagemore) {
                        // A replacing load drops the last end-of-data footer, so a refresh that
                        // now finds a full page no longer shows it.
                        lv.removeFooterView(footer);
                        if (Common_lv_Activity.this.sourceType.equals("dianzan")) {
                            dianzanlist = strToObj.dianzanlist(s);
                            // Full-page check: with limit 10, ten items move pages from 1 to 2 and
                            // enable load-more; seven items end paging and add the footer.
                            if (dianzanlist.getList().size() == limit) {
                                pages += 1;
                                ismorepage = true;
                            } else {
                                ismorepage = false;
                                initNoMoreData();
                            }
                            // A new adapter is set each time, so the list is redrawn from the
                            // freshly parsed model.
                            dianzanAdapter = new Mydianzan();
                            lv.setAdapter(dianzanAdapter);
                        } else if (Common_lv_Activity.this.sourceType.equals("pinglun")) {
                            pinglunlist = strToObj.pinglunlist(s);
                            if (pinglunlist.getList().size() == limit) {
                                pages += 1;
                                ismorepage = true;
                            } else {
                                ismorepage = false;
                                initNoMoreData();
                            }
                            pinglunAdapter = new myPinglunAdapter();
                            lv.setAdapter(pinglunAdapter);
                        } else if (Common_lv_Activity.this.sourceType.equals("comment")) {
                            pinglunlist = strToObj.pinglunlist(s);
                            if (pinglunlist.getList().size() == limit) {
                                pages += 1;
                                ismorepage = true;
                            } else {
                                ismorepage = false;
                                initNoMoreData();
                            }
                            pinglunAdapter = new myPinglunAdapter();
                            lv.setAdapter(pinglunAdapter);
                        } else if (Common_lv_Activity.this.sourceType.equals("learn")){
                            learnlist = strToObj.learnlist(s);
                            if (learnlist.getList().size() == limit) {
                                pages += 1;
                                ismorepage = true;
                            } else {
                                ismorepage = false;
                                initNoMoreData();
                            }
                            myLearnAdapter = new MyLearnAdapter();
                            lv.setAdapter(myLearnAdapter);
                        }
                        // Only a refresh closes the refresh indicator here; the first load from
                        // onCreate has no indicator to close.
                        if (isrefresh) {
                            //下拉刷新时候
                            pull.refreshFinish(true);
                            utils.toast(getBaseContext(), "更新成功");
                        }
                    } else {
                        // Appending branch: the new page is added to the existing model and the
                        // full-page test uses only this page's size, so with limit 10 a page of 10
                        // moves pages from 2 to 3 while a page of 3 stops paging.
                        if (Common_lv_Activity.this.sourceType.equals("dianzan")) {
                            DianzanDbs dbs = strToObj.dianzanlist(s);
                            for (int i = 0; i < dbs.getList().size(); i++) {
                                dianzanlist.getList().add(dbs.getList().get(i));
                            }
                            if (dbs.getList().size() == limit) {
                                pages += 1;
                                ismorepage = true;
                            } else {
                                ismorepage = false;
                                initNoMoreData();
                            }
                            // notifyDataSetChanged makes the existing adapter pick up the appended
                            // items.
                            dianzanAdapter.notifyDataSetChanged();
                            // The load-more indicator is finished as success once the items are
                            // in.
                            pull.loadMoreFinish(true);
                        } else if (Common_lv_Activity.this.sourceType.equals("pinglun")) {
                            PinglunDbs dbs = strToObj.pinglunlist(s);
                            for (int i = 0; i < dbs.getList().size(); i++) {
                                pinglunlist.getList().add(dbs.getList().get(i));
                            }
                            if (dbs.getList().size() == limit) {
                                pages += 1;
                                ismorepage = true;
                            } else {
                                ismorepage = false;
                                initNoMoreData();
                            }
                            pinglunAdapter.notifyDataSetChanged();
                            pull.loadMoreFinish(true);
                        } else if (Common_lv_Activity.this.sourceType.equals("comment")) {
                            PinglunDbs dbs = strToObj.pinglunlist(s);
                            for (int i = 0; i < dbs.getList().size(); i++) {
                                pinglunlist.getList().add(dbs.getList().get(i));
                            }
                            if (dbs.getList().size() == limit) {
                                pages += 1;
                                ismorepage = true;
                            } else {
                                ismorepage = false;
                                initNoMoreData();
                            }
                            pinglunAdapter.notifyDataSetChanged();
                            pull.loadMoreFinish(true);
                        } else if (Common_lv_Activity.this.sourceType.equals("learn")) {
                            // Learn pages append the same way, into learnlist.
                            LearnDbs dbs = strToObj.learnlist(s);
                            for (int i = 0; i < dbs.getList().size(); i++) {
                                learnlist.getList().add(dbs.getList().get(i));
                            }
                            if (dbs.getList().size() == limit) {
                                pages += 1;
                                ismorepage = true;
                            } else {
                                ismorepage = false;
                                initNoMoreData();
                            }
                            myLearnAdapter.notifyDataSetChanged();
                            pull.loadMoreFinish(true);
                        }
                    }
                } else {
                    // When success is false, the list and paging state are left unchanged and an
                    // open pull indicator is finished as failed.
                    utils.toast(getApplicationContext(), "数据加载失败");
                    if (isrefresh) pull.refreshFinish(false);
                    if (ispagemore) pull.loadMoreFinish(false);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network error a toast is shown and an open refresh or load-more indicator
                // is finished as failed.
                utils.toast(getApplicationContext(), "数据加载失败");
                if (isrefresh) pull.refreshFinish(false);
                if (ispagemore) pull.loadMoreFinish(false);
            }
        });

    }

    /**
     * 数据已经加载完成,ListView底部显示没有更多数据
     */
    private void initNoMoreData() {
        // Inflated with no parent and added below the list rows; each call adds one more footer
        // view.
        footer = this.getLayoutInflater().inflate(R.layout.no_moredata, null);
        lv.addFooterView(footer);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        pull.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resetting to page 1 first makes the request fetch the first page and the
                // replacing branch rebuild the list.
                pages = 1;
                initdata(true, false);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        pull.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a further page no request is made; the indicator is still finished, here
                // as success, so the load-more state ends.
                if (!ismorepage) {
                    utils.toast(getBaseContext(), "没有更多数据");
                    pull.loadMoreFinish(true);
                } else {
                    initdata(false, true);
                }

            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.common_article_bottom_coment:
                // Without a login, a tap on the comment bar does nothing.
                if (app.getLogin()) {
                    showCommentDialog();
                }
                break;
        }

    }

    private void showCommentDialog() {
        // The dialog is kept in comment so the post callbacks can dismiss it; its views are wired
        // in Comment once the dialog binds its layout.
        this.comment = BottomDialog.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_comment_view) //dialog布局
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        Comment(v);
                    }
                })
                .setDimAmount(0.6f)     //Dialog window背景透明度（0-1）
                .setCancelOutside(false)     //点击外部区域是否可关闭
                .setTag("comment")     //设置tag
                .show();
    }

    /**
     * Called with the dialog's inflated layout; it stores the edit text and button and attaches
     * the send handler.
     */
    private void Comment(View view) {
        this.mEditText = (EditText) view.findViewById(R.id.edit_text);
        this.mButton = (TextView) view.findViewById(R.id.comment_btn);
        this.mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = app.getApi() + "/cms/article/addComment";
                // Form fields: articleId from the aid extra, the logged-in user's id, and the text
                // as typed; the content is sent even when empty.
                HashMap hashMap = new HashMap<>();
                hashMap.put("articleId", articleid);
                hashMap.put("userId", app.getUsers().getId());
                hashMap.put("content", mEditText.getText().toString());
                PostRequest request = (PostRequest) OkHttpUtils.post(url).params(hashMap);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (JSON.parseObject(s).getBoolean("success")) {
                            utils.toast(getBaseContext(), "评论成功");
                        } else {
                            utils.toast(getBaseContext(), "评论失败");
                        }
                        // The dialog closes on success and on failure alike; the shown list is not
                        // reloaded, so a new comment appears only after a refresh.
                        comment.dismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        utils.toast(getBaseContext(), "评论失败");
                        comment.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Renders pinglunlist for both the pinglun and comment sources; getItem and getItemId return
     * placeholders, so no row data comes through them.
     */
    private class myPinglunAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pinglunlist.getList().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each row is inflated anew and the recycled view passed in is ignored.
            view = getLayoutInflater().inflate(R.layout.user_pinglun_lv_items, null);
            TextView uname = (TextView) view.findViewById(R.id.user_pinglun_iv_item_name);
            TextView utime = (TextView) view.findViewById(R.id.user_pinglun_iv_item_time);
            TextView ucontent = (TextView) view.findViewById(R.id.user_pinglun_iv_item_content);
            TextView usource = (TextView) view.findViewById(R.id.user_pinglun_iv_item_source);
            ImageView uimg = (ImageView) view.findViewById(R.id.user_pinglun_iv_item_img);
            // For the user's own comments every row shows the logged-in user's avatar; for an
            // article's comment list the avatar comes from each comment and the source-title line
            // is hidden.
            String imgurl = sourceType.equals("comment") ? null : app.getImgurl() + app.getUsers().getAvatar();
            if (sourceType.equals("comment")) {
                imgurl = app.getImgurl() + pinglunlist.getList().get(i).getAvatar();
                usource.setVisibility(View.GONE);
            }
            // Picasso loads the avatar into the image view and falls back to the logged-out header
            // drawable on error.
            Picasso.with(getBaseContext()).load(imgurl).error(R.drawable.user_header_logout).fit().into(uimg);
            uname.setText(pinglunlist.getList().get(i).getUsername());
            // The create date is formatted by utils.timeformat in its ms mode.
            utime.setText(utils.timeformat(pinglunlist.getList().get(i).getCreateDate(), "ms"));
            ucontent.setText(pinglunlist.getList().get(i).getContent());
            usource.setText("原文:" + pinglunlist.getList().get(i).getTitle());
            // Rows get a click handler only when the source extra equals user; a missing extra
            // makes getString return null and leaves the row without one, and the default user is
            // kept only when reading the extras throws.
            String source = "user";
            try {
                source = getIntent().getExtras().getString("source");
            } catch (Exception e) {

            }

            if (source != null && source.equals("user")) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String id = pinglunlist.getList().get(i).getArticleId();
                        // A comment carries only its article id, so the article is fetched first
                        // to learn its href and type.
                        OkHttpUtils.get(app.getApi() + "/cms/article/detail?articleId=" + id).execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                if (JSON.parseObject(s).getBoolean("success")) {
                                    Articles article = strToObj.Article(s);
                                    // A non-empty href opens the link in the web view; otherwise
                                    // type picks the screen: 0 text details, 1 image gallery, 2
                                    // details with the video extra, anything else a toast.
                                    if (article.getHref() != null && !article.getHref().equals("")) {
                                        Intent intent = new Intent(getBaseContext(), Learning_WebView_Activity.class);
                                        intent.putExtra("iurl", article.getHref());
                                        intent.putExtra("webname", "新闻详情");
                                        startActivity(intent);
                                    } else {
                                        switch (article.getType()) {
                                            case 0://文字文章
                                                Intent intent = new Intent(getBaseContext(), ArticleDetailsActivity.class);
                                                intent.putExtra("cid", id);
                                                startActivity(intent);
                                                break;
                                            case 1://图集文章
                                                Intent intent1 = new Intent(getBaseContext(), ImageViewActivity.class);
                                                intent1.putExtra("cid", id);
                                                startActivity(intent1);
                                                break;
                                            case 2://视频文章
                                                Intent intent2 = new Intent(getBaseContext(), ArticleDetailsActivity.class);
                                                intent2.putExtra("cid", id);
                                                intent2.putExtra("type", "video");
                                                startActivity(intent2);
                                                break;
                                            default:
                                                Toast.makeText(Common_lv_Activity.this.getBaseContext(), "无效文章", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                } else {
                                    Toast.makeText(Common_lv_Activity.this.getBaseContext(), "文章获取失败", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {

                            }
                        });

                    }
                });
            }
            return view;
        }
    }

    /**
     * Renders the liked articles as title-only rows; each entry already carries its article, so a
     * tap routes without a network call.
     */
    private class Mydianzan extends BaseAdapter {

        @Override
        public int getCount() {
            return dianzanlist.getList().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = getLayoutInflater().inflate(R.layout.user_shoucang_lv_items, null);
            TextView title = (TextView) view.findViewById(R.id.user_shoucang_lv_items_title);
            title.setText(dianzanlist.getList().get(i).getArticle().getTitle());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing href counts as empty.
                    if (dianzanlist.getList().get(i).getArticle().getHref() != null && !dianzanlist.getList().get(i).getArticle().getHref().equals("")) {
                        Intent intent = new Intent(getBaseContext(), Learning_WebView_Activity.class);
                        intent.putExtra("iurl", dianzanlist.getList().get(i).getArticle().getHref());
                        intent.putExtra("webname", "新闻详情");
                        startActivity(intent);
                    } else {
                        // Same routing as for comments: 0 text details, 1 image gallery, 2 details
                        // with the video extra, other types a toast.
                        switch (dianzanlist.getList().get(i).getArticle().getType()) {
                            case 0://文字文章
                                Intent intent = new Intent(getBaseContext(), ArticleDetailsActivity.class);
                                intent.putExtra("cid", dianzanlist.getList().get(i).getArticle().getId());
                                startActivity(intent);
                                break;
                            case 1://图集文章
                                Intent intent1 = new Intent(getBaseContext(), ImageViewActivity.class);
                                intent1.putExtra("cid", dianzanlist.getList().get(i).getArticle().getId());
                                startActivity(intent1);
                                break;
                            case 2://视频文章
                                Intent intent2 = new Intent(getBaseContext(), ArticleDetailsActivity.class);
                                intent2.putExtra("cid", dianzanlist.getList().get(i).getArticle().getId());
                                intent2.putExtra("type", "video");
                                startActivity(intent2);
                                break;
                            default:
                                utils.toast(getBaseContext(), "未知文章..");

                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Renders the study list as title-only rows that open the study content screen.
     */
    private class MyLearnAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return learnlist.getList().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = getLayoutInflater().inflate(R.layout.user_shoucang_lv_items, null);
            TextView title = (TextView) view.findViewById(R.id.user_shoucang_lv_items_title);
            title.setText(learnlist.getList().get(i).getStudy().getTitle());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), Learn_WebView_Content_Activity.class);
                    // The whole study object is serialized to JSON and passed as the content extra
                    // for the next screen to read.
                    intent.putExtra("content",JSON.toJSONString(learnlist.getList().get(i).getStudy()));
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
