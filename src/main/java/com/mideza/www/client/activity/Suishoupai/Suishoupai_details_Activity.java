/*
 * Shows the details of one posted item. onCreate reads a JSON string from the launching intent's
 * "data" extra, parses it into an XinFang and then calls initData, which fills in the header, the
 * text, the audit status and the media. Entries typed as images are joined into one HTML page
 * shown in the WebView set up by initWebView. Every other entry becomes a thumbnail that, when
 * tapped, opens its URL through an ACTION_VIEW intent. A loading dialog created in onCreate is
 * closed by mHandler 800 ms after initData starts.
 */
package com.mideza.www.client.activity.Suishoupai;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Interactive.XinFangDetailsActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.PicList;
import com.mideza.www.client.utils.bean.XinFang;

import java.util.ArrayList;

public class Suishoupai_details_Activity extends AppCompatActivity {

    @BindView(R.id.inter_active_main_ts_items_title)
    TextView username;

    @BindView(R.id.inter_active_main_ts_items_img)
    ImageView userlogo;

    @BindView(R.id.inter_active_main_tx_items_time)
    TextView times;

    @BindView(R.id.inter_active_main_ts_items_content)
    TextView contents;

    @BindView(R.id.inter_active_details_return_content_no)
    TextView contents_no;

    @BindView(R.id.titlebar_layout)
    RelativeLayout titlebar_layout;

    @BindView(R.id.title_back)
    LinearLayout title_back;

    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;

    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;

    @BindView(R.id.inter_active_video)
    LinearLayout inter_active_video;

    @BindView(R.id.inter_active_main_xf_items_status_true)
    LinearLayout statusTrue;

    @BindView(R.id.inter_active_main_xf_items_status)
    LinearLayout status;

    @BindView(R.id.inter_active_main_ts_items_img_content)
    LinearLayout inter_active_main_ts_items_img_content;

    @BindView(R.id.inter_active_details_return_content)
    TextView returnContent;

    @BindView(R.id.inter_active_wv_level)
    LinearLayout inter_active_wv_level;

    @BindView(R.id.inter_active_wv)
    WebView wv;

    private static final String TAG= XinFangDetailsActivity.class.getSimpleName();

    /**
     * Loading dialog shown while the page fills; it is opened in onCreate and closed only by
     * mHandler.
     */
    private Dialog mDailog;

    /**
     * Raw JSON taken from the intent extra "data"; it is kept only so it can be parsed into xf.
     */
    private String content;

    /**
     * Application object whose getImgurl() prefix is joined to every relative avatar, image,
     * thumbnail and video path.
     */
    private MyApplaction app;

    private Utils utils;

    /**
     * Parsed item that initData reads throughout; its users, picList and auditFlag are
     * dereferenced without checks, so they must be present in the JSON.
     */
    private XinFang xf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inter_active_details_layout);
        ButterKnife.bind(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras with a
        // "data" string holding the item JSON.
        content= this.getIntent().getExtras().getString("data");
        xf=new XinFang();
        xf= JSON.parseObject(content,XinFang.class);

        app=(MyApplaction) getApplication();
        utils=new Utils();
        utils.hidewindowtop(getWindow());

        // Created before initData runs so that the delayed message initData schedules has a dialog
        // to close.
        mDailog=Loadding.createLoadingDialog(this,"加载中...");
        initData();
    }

    /**
     * Closes the loading dialog when message 1 arrives; initData posts that message after 800 ms,
     * so the dialog closes after a fixed delay rather than when the images finish loading.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                Loadding.closeDialog(mDailog);
            }
        }
    };

    private void initData(){
        mHandler.sendEmptyMessageDelayed(1,800);
        inter_active_wv_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImageViewpager();
            }
        });
        titlebar_layout.setBackgroundColor(this.getResources().getColor(R.color.defaultColor));
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Suishoupai_details_Activity.this.finish();
            }
        });
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("随手拍");

        username.setText(xf.getUsers().getName());
        // The avatar path is relative and gets the server prefix; fit() scales the image to the
        // ImageView size, and defaultbg covers both loading and failure.
        Picasso.with(this).load(app.getImgurl()+xf.getUsers().getAvatar())
                .placeholder(R.drawable.defaultbg)
                .error(R.drawable.defaultbg)
                .fit()
                .into(userlogo);
        times.setText(utils.timeformat(xf.getCreateDate(),"dot"));
        contents.setText(xf.getContent());
        returnContent.setText(xf.getReply());

        utils.out(TAG,xf.getPicList().size());
        // An audit flag of "0" shows the status block and contents_no; any other value shows
        // statusTrue and hides contents_no, and the layout not named keeps its layout default.
        if(xf.getAuditFlag().equals("0")){
            status.setVisibility(View.VISIBLE);
            contents_no.setVisibility(View.VISIBLE);
        }else{
            statusTrue.setVisibility(View.VISIBLE);
            contents_no.setVisibility(View.GONE);
        }

        // The settings are applied before loadDataWithBaseURL below so that the page loads under
        // them.
        initWebView();

        String imagesHtml="";
        // path and videoUrlList are parallel lists: index i in both comes from the same non-image
        // entry, and the click handler relies on this to pair a thumbnail with its video.
        final ArrayList<String> path=new ArrayList<>();
        final ArrayList<String> videoUrlList=new ArrayList<>();
        for(int i=0; i<xf.getPicList().size(); i++){
            // Entries typed "image" (after trimming) become img tags, and every other type is
            // treated as video. Example: entries [image a.jpg, video b.mp4 with thumbnail b.jpg]
            // give one img tag for prefix+a.jpg, path [prefix+b.jpg] and videoUrlList
            // [prefix+b.mp4].
            if(xf.getPicList().get(i).getType().trim().trim().equals("image")){
                String url = app.getImgurl()+xf.getPicList().get(i).getImageUrl();
                // The URL is HTML-escaped so that quotes or ampersands in it cannot break out of
                // the src attribute.
                String img = "<img src=\""+TextUtils.htmlEncode(url)+"\">";
                imagesHtml=imagesHtml+img;
            }else{
                path.add(app.getImgurl()+xf.getPicList().get(i).getThumbnail());
                videoUrlList.add(app.getImgurl()+xf.getPicList().get(i).getImageUrl());
            }
        }

        // With no images, both the WebView and its container are hidden; the empty page is still
        // loaded below.
        if(imagesHtml.length()==0){
            wv.setVisibility(View.GONE);
            inter_active_wv_level.setVisibility(View.GONE);
        }

        // The CSS limits each image to the page width and centres it as a block with 10px vertical
        // margins on a white background.
        String html = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\">\n" +
                "  <title>Swiper demo</title><style>html, body {background-color:rgb(255,255,255);}* img{max-width:100%;display:block;margin:10px auto}</style></head><body>"+imagesHtml+"</body></html>";
        wv.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);

        if(path.size()>0){
            inter_active_video.setVisibility(View.VISIBLE);
            for (int i=0; i<path.size(); i++){
                LayoutInflater inflater=LayoutInflater.from(getBaseContext());
                // Inflated with a null parent, so the layout_* attributes on the item's root are
                // ignored when it is added to inter_active_video.
                View view=inflater.inflate(R.layout.suishoupai_details_video_item,null);

                ImageView videoImg=(ImageView) view.findViewById(R.id.suishoupai_video_img);
                Picasso.with(Suishoupai_details_Activity.this)
                        .load(path.get(i))
                        .error(R.drawable.defaultbg)
                        .into(videoImg);
                // Copy of the loop index for the listener to read, since the anonymous class can
                // only capture a final local.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(videoUrlList.get(finalI));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The type is fixed to video/mp4 for every entry, so the system offers
                        // apps that handle that type for the URL.
                        intent.setDataAndType(uri, "video/mp4");
                        startActivity(intent);
                    }
                });
                inter_active_video.addView(view);
            }
        }
    }

    /**
     * Enables JavaScript, DOM storage, databases and file and content access, and turns off zoom
     * and the HTTP cache so that images are fetched on each load. The plain WebViewClient keeps
     * link navigation inside this WebView instead of passing it to a browser.
     */
    private void initWebView(){
        wv.getSettings().setSupportMultipleWindows(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setAllowContentAccess(true);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
    }

    private void initImageViewpager(){
    }

    /**
     * Picasso transformation that shrinks bitmaps wider than tall to 400 wide, and other bitmaps
     * to fit within 500 wide by 600 high, keeping their aspect ratio; images already within those
     * limits pass through unchanged.
     */
    private class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Guards the divisions below against a zero dimension.
            if (source.getWidth() == 0 || source.getHeight() == 0) {
                return source;
            }
            int targetHeight=0;
            int targetWidth=0;
            int height=0;

            if(source.getWidth()>source.getHeight()){
                // Because width exceeds height in this branch, this condition returns any image
                // whose width is at most 400.
                if (source.getHeight() < 500 && source.getWidth()<=400) {
                    return source;
                }

                // Example 1000x500: aspectRatio 2, targetWidth 1000, targetHeight 200. Because the
                // ratio exceeds 1, targetWidth here always passes 400, so the result is 400x200.
                double aspectRatio = (double) source.getWidth() / (double) source.getHeight();
                height = 500;
                targetWidth = (int) (height * aspectRatio);
                targetHeight=(int) (400 / aspectRatio);

                if (targetWidth > 400) {
                    targetWidth = 400;
                    height=targetHeight;
                }
                // A zero size occurs when the int cast rounds an extreme ratio down to 0, and
                // createScaledBitmap rejects sizes of zero.
                if (targetWidth != 0 && height != 0) {
                    // A filter of false picks the nearest pixels without smoothing.
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, height, false);
                    // Picasso expects the source to be recycled whenever a different bitmap is
                    // returned.
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            }else{

                // Images narrower than 500 and at most 600 high are returned unchanged.
                if (source.getWidth() < 500 && source.getHeight()<=600) {
                    return source;
                }

                // Example 800x1600: aspectRatio 2 and height 1000, which is over 600, so the
                // result is 300x600. A 1000x1000 square gives 500x500 because height 500 stays
                // within 600.
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                targetWidth = 500;
                height = (int) (targetWidth * aspectRatio);
                targetHeight=(int) (600 / aspectRatio);

                if (height > 600) {
                    height = 600;
                    targetWidth=targetHeight;
                }
                if (targetWidth != 0 && height != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, height, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            }
        }

        /**
         * Picasso uses this string as part of the cache key for transformed results.
         */
        @Override
        public String key() {
            return "desiredWidth desiredHeight";
        }
    }

}
