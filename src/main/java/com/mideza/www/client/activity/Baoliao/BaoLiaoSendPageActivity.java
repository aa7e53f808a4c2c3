/*
 * Lets a user write a report with a category, a title, a body and up to three images or a list of
 * videos, then posts it as one multipart upload. onCreate reads the category list from the
 * launching intent, sets up the title bar, configures the shared ImagePicker and builds the image
 * grid. The add tile opens a source dialog: camera and album start the image picker, and video
 * starts the video picker. onActivityResult fills selImageList or selVideoList, swaps the grid's
 * adapter and sets isfiletype. The send button checks category, title and body in turn, collects
 * the files that exist from the list isfiletype selects, and posts them with the text fields to
 * app.getApiFile() + "/addXinfang".
 */
package com.mideza.www.client.activity.Baoliao;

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
import com.mideza.www.client.utils.BeanGl.BaoliaoNavObject;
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
 *
 *   报料发布界面
 * */
public class BaoLiaoSendPageActivity extends AppCompatActivity implements View.OnClickListener , ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * ButterKnife fills these fields inside ButterKnife.bind in onCreate, through
     * BaoLiaoSendPageActivity_ViewBinding, so they are null until then.
     */
    @BindView(R.id.title_back) LinearLayout back_liner;
    @BindView(R.id.title_bar_img) ImageView title_bar_img;
    @BindView(R.id.title_bar_txt) TextView title_bar_txt;
    @BindView(R.id.titlebar_right_txt_box) LinearLayout titlebar_right_txt_box;
    @BindView(R.id.titlebar_right_txt) TextView titlebar_right_txt;

    @BindView(R.id.image_selectedlm_box) LinearLayout image_selectedlm_box;  //选择栏目
    @BindView(R.id.textview_lm) TextView textview_lm;    //显示选择栏目
    @BindView(R.id.title) TextView bltitle;    //报料标题 输入
    @BindView(R.id.edittext_TXT) EditText blContent;    //报料内容 输入


    //Loadding提示
    private Dialog mDailog;
    private Utils utils;
    private MyApplaction app;
    /**
     * Used only to close the loading dialog after the upload's reply; message 1 is the only one
     * handled.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                Loadding.closeDialog(mDailog);
            }
        }
    };
    //图片 视频 信息
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Both request codes, and TAKE_CHECK for videos, are routed in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ArrayList<VideoItem> selVideoList; //当前选择的所有视频

    /**
     * Rebuilt on every send tap, so files from an earlier attempt never pile up.
     */
    private ArrayList<File> files;
    /**
     * Used both as the picker's selection limit and as the adapter's capacity, so at most 3 images
     * are held.
     */
    private int maxImgCount = 3;               //允许选择图片最大数
    private RecyclerView recyclerView;

    /**
     * Marks which list the send action uploads: 0 sends selImageList as type "image", 1 sends
     * selVideoList as type "mp4". onActivityResult sets it from the last picker that returned; a
     * cancelled pick leaves it.
     */
    private int vidie_count=0;
    private int isfiletype=0;
    private MyVideoAdatper myVideoAdatper;
    private final static int TAKE_VIDEO = 200;
    private final static int TAKE_CHECK = 300;
    /**
     * "0" means no category has been picked yet, and send refuses until the category dialog
     * replaces it with a real id.
     */
    private String cateid = "0";
    public int selecttype = 0;
    private static Boolean ISPOST = false;
    private String upDataType;
    private ArrayList<BaoliaoNavObject> baoliaoNavObjects;
    private String voidePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baoliao_seng_page_layout);
        ButterKnife.bind(this);
        utils = new Utils();
        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        // "typelist" holds a JSON array parsed into BaoliaoNavObject items, and this parse
        // replaces the empty list made on the line below.
        String typeListJson = getIntent().getExtras().getString("typelist");
        baoliaoNavObjects = new ArrayList<>();
        baoliaoNavObjects = (ArrayList<BaoliaoNavObject>) JSON.parseArray(typeListJson,BaoliaoNavObject.class);
        utils.hidewindowtop(getWindow());
        app=(MyApplaction) getApplication();
        // The order matters: initView needs the views bound by ButterKnife, and initWidget creates
        // both selection lists before any picker result can come back.
        initView();    //初始化界面
        initImagePicker();
        initWidget();
    }
    /**
     * 初始化 界面
     * */
    private void initView(){
        //返回
        this.back_liner.setVisibility(View.VISIBLE);
        // Back closes the screen at once and discards whatever was typed or picked.
        this.back_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.title_bar_img.setVisibility(View.GONE);
        //标题
        this.title_bar_txt.setVisibility(View.VISIBLE);
        this.title_bar_txt.setText("发报料");
        //右边文本内容
        this.titlebar_right_txt_box.setVisibility(View.VISIBLE);
        this.titlebar_right_txt.setText("发送");
        // Both the send text and the category box use this activity's onClick(View), which tells
        // them apart by view id.
        this.titlebar_right_txt.setOnClickListener(this);
        this.image_selectedlm_box.setOnClickListener(this);
    }
    /**
     * 初始化 图片属性
     * */
    private void initImagePicker() {
        // getInstance returns a shared picker, so these settings stay in force for any other
        // screen that uses it.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoaders());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);               //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * 初始化 图片 GroidLayout布局
     * */
    private void initWidget() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        selVideoList = new ArrayList<VideoItem>();

        // The adapter is given selImageList itself, and onActivityResult later clears and refills
        // that same list before calling setImages.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Four columns, with room for the 3 images plus the add tile.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示选择 dialog方法
     * */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // While the activity is finishing, the dialog is built and returned but never shown.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId==R.id.image_selectedlm_box){       //选择栏目
            final List<String> names = new ArrayList<>();
            // names keeps the same index order as baoliaoNavObjects, so a dialog position maps
            // straight back to its object. For example, position 2 gives the third category's id
            // and name.
            for (int i = 0; i < this.baoliaoNavObjects.size(); i++) {
                names.add(baoliaoNavObjects.get(i).getName());
            }
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cateid = baoliaoNavObjects.get(position).getId();
                    textview_lm.setText(names.get(position));
                }
            }, names);
        }else if(viewId==R.id.titlebar_right_txt){
            files = new ArrayList<>();
            // The checks run in order (category, title, content), and the first that fails shows
            // its toast and stops the send. A title or body made only of spaces counts as empty
            // because of trim().
            if(cateid.toString().equals("0")){
                utils.toast(this, "请选择栏目");
            }else{
                if(this.bltitle.getText().toString().trim().equals("")){
                    utils.toast(this, "标题不能为空");
                }else{
                    if(this.blContent.getText().toString().trim().equals("")){
                        utils.toast(this, "内容不能为空");
                    }else{
                        HashMap<String,String> strmap = new HashMap<String,String>();
                        // Only one list is uploaded, chosen by isfiletype. Paths whose files no
                        // longer exist are skipped without notice, so an empty list still posts
                        // with no files.
                        if(isfiletype==0){   //发布的图片
                            strmap.put("type","image");
                            for(int i=0;i<selImageList.size();i++){
                                File file = new File(selImageList.get(i).getPath());
                                if(file.exists()){
                                    files.add(file);
                                }
                            }
                        }else{
                            strmap.put("type","mp4");
                            for(int i=0;i<selVideoList.size();i++){
                                File file = new File(selVideoList.get(i).getPath());
                                if(file.exists()){
                                    files.add(file);
                                }
                            }
                        }
                        // A new loading dialog is made on every send; a reply closes it, 300 ms
                        // later through mHandler, and onError finishes the screen instead.
                        mDailog = Loadding.createLoadingDialog(this,"上传中...");
                        // Title and content go out untrimmed, even though they were trimmed for
                        // the emptiness check.
                        strmap.put("xinfangTypeId",cateid);           //栏目id
                        strmap.put("userId",app.getUsers().getId());            //用户id值
                        strmap.put("title",this.bltitle.getText().toString());                  //报料标题
                        strmap.put("content",this.blContent.getText().toString());                //报料内容
                        OkHttpUtils.post(app.getApiFile()+"/addXinfang")
                                .params(strmap)
                                .addFileParams("file",files)         //报料视频 图片地址
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String msg, Call call, Response response) {

                                        // A reply without a "success" key counts as a failure. On
                                        // success, the dialog closes at 300 ms and the screen
                                        // finishes at 500 ms.
                                        JSONObject res = JSON.parseObject(msg);

                                        if(res.getBooleanValue("success")){
                                            mHandler.sendEmptyMessageDelayed(1,300);
                                            utils.toast(getBaseContext(),"发布成功");
                                            // The 500 ms delay is longer than the 300 ms dialog
                                            // close, so the dialog is dismissed before the screen
                                            // finishes.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            },500);
                                        }else{
                                            // On a rejected reply the screen stays open, so the
                                            // user can change the input and send again.
                                            mHandler.sendEmptyMessageDelayed(1,300);
                                            utils.toast(getBaseContext(), "发布失败");
                                        }
                                    }

                                    @Override
                                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                                        //回调上传进度
                                        System.out.println("percent:"+Utils.percent(progress));
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // The error toast is shown first, and the screen finishes
                                        // 300 ms later.
                                        utils.toast(getBaseContext(), "发布失败");
                                        new Handler().postDelayed(new Runnable(){
                                            public void run() {
                                                finish();
                                            }
                                        }, 300);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * 选择图片（图片、视频）
     * */
    @Override
    public void onItemClick(View view, int position) {
        // Reset on every grid tap; nothing else shown in this class reads it.
        selecttype = 0;
        switch (position) {
            case IMAGE_ITEM_ADD:
                showSelectType();
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items",true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }
    private void showSelectType(){
        final List<String> types = new ArrayList<>();
        types.add("拍照");
        types.add("相册");
        types.add("视频");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The limit is set again before each image pick because the shared picker
                        // may hold a value left by another screen.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);
                        Intent intent = new Intent(BaoLiaoSendPageActivity.this, ImageGridActivity.class);
                        // The camera option differs from the album option only by this TAKE extra;
                        // both use REQUEST_CODE_SELECT.
                        intent.putExtra("TAKE",true);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);
                        Intent albumIntent = new Intent(BaoLiaoSendPageActivity.this, ImageGridActivity.class);
                        startActivityForResult(albumIntent, REQUEST_CODE_SELECT);
                        break;
                    case 2:
                        // The video result comes back under TAKE_CHECK and is handled by the last
                        // branch of onActivityResult.
                        Intent videoIntent = new Intent(getBaseContext(), VideoGridActivity.class);
                        startActivityForResult(videoIntent, TAKE_CHECK);
                        break;
                    default:
                        break;
                }
            }
        }, types);
    }
    /**
     * 接收选择的 图片视频信息 拍照
     * */
   ArrayList<ImageItem> images = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches test resultCode before requestCode. The video branch runs only when resultCode
        // is neither picker code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {       //图片选择
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                isfiletype = 0;
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null){
                    selImageList.clear();
                    selImageList.addAll(images);
                    // Setting the image adapter again brings back the image grid if the video
                    // adapter was showing.
                    adapter.setImages(selImageList);
                    recyclerView.setAdapter(adapter);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {     //预览图片返回
            // isfiletype returns to images here even when data is null and the list is left as it
            // was.
            isfiletype = 0;
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null){
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    recyclerView.setAdapter(adapter);
                }
            }
        }else if (requestCode == TAKE_CHECK){    //视频文件选择
            // When the video pick is cancelled, data can be null. getSerializableExtra then
            // throws, and the catch turns that into a toast.
            try{
                ArrayList<VideoItem> videoList = (ArrayList<VideoItem>) data.getSerializableExtra("extra_result_items");
                if (videoList != null){
                    // The type switches to video only when a list actually came back.
                    isfiletype = 1;      //视频文件格式标记
                    selVideoList.clear();
                    // Copying before the adapter is built keeps the adapter's blank trailing item
                    // out of selVideoList, so it is never uploaded.
                    selVideoList.addAll(videoList);
                    myVideoAdatper = new MyVideoAdatper(getBaseContext(),videoList);
                    recyclerView.setAdapter(myVideoAdatper);
                }
                System.out.println(requestCode);
            }catch (Exception e){
                Toast.makeText(this,"您没有选择视频文件",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows each picked video's thumbnail plus one trailing tile that reopens the source dialog.
     */
    private class MyVideoAdatper extends RecyclerView.Adapter<MyVideoAdatper.ViewHolder> {
        private final Context context;
        private ArrayList<VideoItem> datas;


        /**
         * Appends an empty VideoItem to the list it is given, so the last index is always the add
         * tile. For example, two videos give a size of 3, with index 2 as the add tile.
         */
        public MyVideoAdatper(Context context, ArrayList<VideoItem> datas){
            this.context = context;
            VideoItem addv = new VideoItem();
            this.datas = datas;
            this.datas.add(addv);
        }

        @NonNull
        @Override
        public MyVideoAdatper.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.list_item_image,null);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyVideoAdatper.ViewHolder holder, int position) {
            VideoItem videoItem = datas.get(position);
            // The add tile is never loaded and keeps the layout's own image. Thumbnails skip both
            // memory and disk caches.
            if(position != datas.size()-1){
                Glide.with(BaoLiaoSendPageActivity.this).load(videoItem.path).placeholder(R.mipmap.default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_icon;
            private TextView tv_title;

            public ViewHolder(View view) {
                super(view);
                iv_icon = (ImageView) view.findViewById(R.id.iv_img);
                tv_title = (TextView) view.findViewById(R.id.iv_img_txt);
                iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the last position reopens the source dialog, and any other
                        // position hands that video's path to an external viewer as video/mp4.
                        int position = getLayoutPosition();
                        if(position == datas.size()-1){
                            showSelectType();
                        }else {
                            Uri uri = Uri.parse(datas.get(getLayoutPosition()).path);
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setDataAndType(uri, "video/mp4");
                            startActivity(it);
                        }
                    }
                });

            }
        }
    }
}
