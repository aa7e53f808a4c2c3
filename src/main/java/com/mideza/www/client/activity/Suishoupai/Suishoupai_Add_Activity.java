/*
 * Lets a user post a titled text entry with up to three images or with picked videos, shown in a
 * four-column grid, and upload it in one multipart request. Image picks come back through
 * onActivityResult into selImageList and the ImagePickerAdapter. Video picks fill selVideoList and
 * swap the grid's adapter for MyVideoAdatper. isfiletype records which list the last pick filled,
 * and onClick sends only that list. Tapping the add tile in either adapter calls showSelectType,
 * which starts the camera, gallery or video picker with a request code that onActivityResult
 * matches.
 */
package com.mideza.www.client.activity.Suishoupai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.bean.VideoItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.ui.video.VideoGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Image.ImagePickerAdapter;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.SelectDialog;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.imageloader.GlideImageLoaders;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen state lives in fields that the click handlers, the picker results and the upload
 * callbacks all read and write on the main thread.
 */
@SuppressWarnings("ConstantConditions")
public class Suishoupai_Add_Activity extends AppCompatActivity implements View.OnClickListener , ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Position value for the grid's add tile; onItemClick compares against it to tell the add tile
     * from a real image.
     */
    public static final int IMAGE_ITEM_ADD = -1;//控件图标显示
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private static final int TAKE_VIDEO = 200;
    private static final int TAKE_CHECK = 300;
    @BindView(R.id.title_back) LinearLayout title_back;
    @BindView(R.id.titlebar_layout) RelativeLayout titlebar_layout;
    @BindView(R.id.title_bar_img) ImageView title_bar_img;
    @BindView(R.id.title_bar_txt) TextView title_bar_txt;
    @BindView(R.id.titlebar_right_txt_box) LinearLayout titlebar_right_txt_box;
    @BindView(R.id.titlebar_right_txt) TextView titlebar_right_txt;
    /*选择栏目盒子引用*/
    @BindView(R.id.image_selectedlm_box) LinearLayout image_selectedlm_box;
    @BindView(R.id.textview_lm) TextView textview_lm;
    /*标题部分引用开始*/
    @BindView(R.id.title) TextView bltitle;
    @BindView(R.id.edittext_TXT) EditText blContent;
    @BindView(R.id.split_line_2) TextView split_line_2;
    /********************************* 图片显示 *********************************/
    public int selecttype = 0;
    private ImagePickerAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<ImageItem> selImageList;
    private ArrayList<VideoItem> selVideoList;
    /**
     * Used both as the adapter's tile limit and as the picker's selection limit, so the grid and
     * the picker agree on three images.
     */
    private int maxImgCount = 3;
    private MyApplaction app;
    private Utils utils;
    private String upDataType;
    private MyVideoAdatper myVideoAdatper;
    private String voidePath;
    private int vidie_count = 0;
    /**
     * No shown code reads or writes this flag.
     */
    private static Boolean ISPOST = false;
    /**
     * 0 sends the image list with type "image"; 1 sends the video list with type "mp4". Only the
     * most recent pick result sets it; a cancelled pick leaves it.
     */
    private int isfiletype = 0;
    /**
     * Rebuilt on every upload tap, so files from an earlier attempt never carry over.
     */
    private ArrayList<File> files;
    private Dialog mDailog;
    /**
     * No shown code reads this value.
     */
    private String cateid = "0";
    /**
     * Message 1 closes the loading dialog. It is sent delayed after the upload's reply, so on
     * success the dialog stays up briefly before the screen finishes.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    Loadding.closeDialog(mDailog);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baoliao_seng_page_layout);
        //绑定control
        ButterKnife.bind(this);
        //初始化utils
        utils = new Utils();
        utils.hidewindowtop(getWindow());
        app = (MyApplaction) getApplication();
        // Order matters: initView styles the title bar bound by ButterKnife.bind above, and
        // initWidget creates the lists that onActivityResult and onClick later use.
        initView();
        initImagePicker();
        initWidget();
    }
    private void initView() {
        //设置头部样式
        titlebar_layout.setBackgroundColor(getResources().getColor(R.color.defaultColor));
        //头部-返回按钮
        title_back.setVisibility(View.VISIBLE);
        title_back.setVisibility(View.VISIBLE);
        // The back button just finishes the screen; nothing picked or typed is kept.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("随手拍");

        titlebar_right_txt_box.setVisibility(View.VISIBLE);
        titlebar_right_txt.setText("上传");
        // Only the right-hand "上传" text gets this activity as its listener, so it is the only view
        // that reaches onClick's upload case.
        titlebar_right_txt.setOnClickListener(this);
        /*
         *    把选择栏目的盒子隐藏
         * */
        image_selectedlm_box.setVisibility(View.GONE);
        split_line_2.setVisibility(View.GONE);
    }
    private void initImagePicker() {
        // ImagePicker is a process-wide singleton, so these settings stay in force for any later
        // picker screen until something changes them.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoaders());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                 //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);           //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                      //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                    //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }
    private void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        selVideoList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Four columns means the three-image limit plus the add tile fill one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Creates the chooser dialog but shows it only while the activity is not finishing, and
     * returns it either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_selectedlm_box:
                break;
            case R.id.titlebar_right_txt:
                // Upload path: validate both texts, collect the files of the active media type,
                // show a loading dialog, then post everything to the addSsp endpoint.
                files = new ArrayList<File>();
                // Emptiness is checked after trimming, but the text is later sent untrimmed; "  hi
                // " passes and is posted with its spaces.
                if(bltitle.getText().toString().trim().equals("")){
                    utils.toast(this, "标题不能为空");
                    return;
                }
                if(blContent.getText().toString().trim().equals("")){
                    utils.toast(this, "内容不能为空");
                    return;
                }
                HashMap<String, String> param_img = new HashMap<String ,String>();
                if(isfiletype==0){
                    param_img.put("type","image");
                    // Only paths that still exist on disk are added; a deleted file is skipped
                    // silently, so the list may be shorter than the grid or empty.
                    for (int i = 0; i < selImageList.size(); i++){
                        File file = new File(selImageList.get(i).getPath());
                        if(file.exists()){
                            files.add(file);
                        }
                    }
                }else{
                    param_img.put("type","mp4");
                    // selVideoList never holds MyVideoAdatper's add-tile placeholder, because that
                    // item is appended to a separate list after the copy, so every entry here is a
                    // picked video.
                    for(int j =0 ; j < selVideoList.size() ; j++){
                        File videoFile = new File(selVideoList.get(j).getPath());
                        if(videoFile.exists()){
                            files.add(videoFile);
                        }
                    }
                }
                // The dialog is created before the request starts; every reply schedules its close.
                mDailog = Loadding.createLoadingDialog(Suishoupai_Add_Activity.this, "上传中...");
                //开始发布
                param_img.put("userId" ,app.getUsers().getId());
                param_img.put("title", bltitle.getText().toString());
                param_img.put("content", blContent.getText().toString());
                // Multipart POST: the four text fields go in param_img and every collected file
                // goes under the single part name "file".
                OkHttpUtils.post(app.getApiFile()+"/addSsp")
                        .params(param_img)
                        .addFileParams("file", files)
                        .execute(new StringCallback() {

                            @Override
                            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                                // Progress is only printed to standard output; the loading dialog
                                // shows no percentage.
                                String percent = utils.percent(progress);
                                System.out.println("percent:"+percent);
                            }

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                JSONObject res = JSON.parseObject(s);
                                // getBooleanValue yields false when the key is absent, so a reply
                                // without "success" is treated as a failed post.
                                if(res.getBooleanValue("success")){
                                    // On success the dialog closes at 800 ms and the screen
                                    // finishes at 900 ms, so the close always runs about 100 ms
                                    // before finish.
                                    mHandler.sendEmptyMessageDelayed(1, 800);
                                    utils.toast(getBaseContext(), "发布成功");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 900);
                                }else{
                                    mHandler.sendEmptyMessageDelayed(1, 800);
                                    utils.toast(getBaseContext(), "发布失败");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Network or HTTP failures land here; the dialog still closes
                                // after 800 ms and the form stays filled so the user can retry.
                                mHandler.sendEmptyMessageDelayed(1, 800);
                                utils.toast(getBaseContext(), "发布失败");
                            }
                        });
                break;
        }
    }
    @Override
    public void onItemClick(View view, int position) {
        selecttype = 0 ;
        // Any position other than the add tile opens the deletable preview on the adapter's
        // current images; the edited list returns under REQUEST_CODE_PREVIEW.
        if (position == IMAGE_ITEM_ADD) {
            showSelectType();
        } else {
            //打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        }
    }

    private void showSelectType() {
        final List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        names.add("视频");
        // The chooser's position maps to the source: 0 camera, 1 album, 2 video.
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                switch (position){
                    case 0: // 多项选择直接调用系统相机
                        // The limit is reset before each image pick because the singleton setting
                        // may have been changed elsewhere.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);
                        Intent intent = new Intent(Suishoupai_Add_Activity.this, ImageGridActivity.class);
                        // With this extra set, the grid screen goes straight to the camera, and
                        // results come back under the same REQUEST_CODE_SELECT as album picks.
                        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1://调用系统相册
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);
                        Intent intentAlbum = new Intent(Suishoupai_Add_Activity.this, ImageGridActivity.class);
                        startActivityForResult(intentAlbum, REQUEST_CODE_SELECT);
                        break;
                    case 2: //打开视频
                        Intent intent_video = new Intent(getBaseContext(), VideoGridActivity.class);
                        // Videos use TAKE_CHECK, which onActivityResult handles apart from the two
                        // image request codes.
                        startActivityForResult(intent_video, TAKE_CHECK);
                        break;
                }
            }
        }, names);
    }
    /**
     * Holds the last image list read back from the picker or preview; only onActivityResult uses
     * it.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*
        * 拍照操作放回
        *
        * */
        super.onActivityResult(requestCode, resultCode, data);
        // Branches go by resultCode first, so the video branch runs only when the result code is
        // neither the picker's items code nor its back code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // An image result makes images the upload type, even if videos were picked
                // earlier.
                isfiletype = 0;
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null){
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    // The adapter is set again because a video pick may have replaced it with
                    // MyVideoAdatper.
                    recyclerView.setAdapter(adapter);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            /*
            * 取消的操作返回
            * */
            isfiletype = 0;
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null){
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    recyclerView.setAdapter(adapter);
                }
            }
        }else if (requestCode == TAKE_CHECK) {
            // If the video picker returns no Intent, data is null and the call below throws; the
            // catch turns that into the "no video selected" toast.
            try{
                ArrayList<VideoItem> images_video = (ArrayList<VideoItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images_video != null) {
                    // The type switches to video only when a list actually came back.
                    isfiletype=1;
                    selVideoList.clear();
                    selVideoList.addAll(images_video);
                    // The adapter gets images_video, not selVideoList, so its added placeholder
                    // item never reaches the upload list.
                    myVideoAdatper = new MyVideoAdatper(getBaseContext(), images_video);
                    recyclerView.setAdapter(myVideoAdatper);
                }
                System.out.println(requestCode);
            }catch (Exception e){
                Toast.makeText(this , "您没有选择视频文件" , Toast.LENGTH_SHORT).show();
            }
        }
    }
    /*
    * 视频选择适配器
    * */
    private class MyVideoAdatper extends RecyclerView.Adapter<MyVideoAdatper.ViewHolder>{
        private ArrayList<VideoItem> datas;
        private final Context context;

        public MyVideoAdatper(Context context , ArrayList<VideoItem> datas){
            super();
            this.context = context;
            VideoItem item = new VideoItem();
            this.datas = datas;
            this.datas.add(item);
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(this.context, R.layout.list_item_image, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            VideoItem item = datas.get(position);
            // 最后一项是添加按钮，不加载缩略图
            if (position != datas.size()-1){
                // Caching is switched off in memory and on disk, so each thumbnail is decoded
                // again from the video path on every bind.
                Glide.with(Suishoupai_Add_Activity.this)
                        .load(item.path)
                        .placeholder(R.mipmap.default_image)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iv_icon);
            }
        }
        @Override
        public int getItemCount() {
            return datas.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_icon;
            private TextView tv_title;

            public ViewHolder(View itemView) {
                super(itemView);
                this.iv_icon = itemView.findViewById(R.id.iv_img);
                this.tv_title = itemView.findViewById(R.id.iv_img_txt);
                this.iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The last position is the placeholder, so tapping it reopens the source
                        // chooser instead of trying to play an empty path.
                        if(getLayoutPosition() != datas.size()-1){
                            Uri uri = Uri.parse(datas.get(getLayoutPosition()).path);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Playback is handed to whatever installed app handles "video/mp4" for
                            // this path.
                            intent.setDataAndType(uri,"video/mp4");
                            startActivity(intent);
                        }else{
                            showSelectType();
                        }
                    }
                });
            }
        }
    }
}
