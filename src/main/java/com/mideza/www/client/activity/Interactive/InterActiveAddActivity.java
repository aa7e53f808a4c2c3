/*
 * Screen where a user writes a post, picks a category and attaches up to three images, then
 * submits them together in one multipart upload. onCreate binds views, then sets listeners, starts
 * the category fetch, configures the shared image picker and builds the thumbnail grid, in that
 * order. Categories arrive asynchronously into xinfangcate, which the selection dialog and the
 * category item list both read by index. Picked images live in selImageList, shared with the grid
 * adapter and updated from picker and preview results. The post button reads that list, the chosen
 * category and the text, and uses ISPOST to block a second submission while one is in flight.
 */
package com.mideza.www.client.activity.Interactive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Image.ImagePickerAdapter;
import com.mideza.www.client.utils.SelectDialog;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.XinFangCate;
import com.mideza.www.client.utils.imageloader.GlideImageLoaders;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles two kinds of clicks: view clicks, switched on the view id, and grid item clicks from the
 * image adapter, where position IMAGE_ITEM_ADD marks the add tile.
 */
public class InterActiveAddActivity extends AppCompatActivity implements View.OnClickListener,ImagePickerAdapter.OnRecyclerViewItemClickListener{
    private static final String TAG = InterActiveAddActivity.class.getSimpleName();
    Thread downLoadThread ;
    @BindView(R.id.init_active_add_pop_box)
    RelativeLayout init_active_add_pop_box;
    @BindView(R.id.init_active_add_select_lm_box)
    RelativeLayout init_active_add_select_lm_box;
    @BindView(R.id.init_active_add_editText)
    EditText editText;
    @BindView(R.id.init_active_add_select_lm_name)
    TextView tv_lm_name;
    @BindView(R.id.init_active_add_select_lm_post)
    LinearLayout init_active_add_select_lm_post;
    @BindView(R.id.init_active_add_pop_content_items_box)
    LinearLayout init_active_add_pop_content_items_box;
    @BindView(R.id.init_active_add_pop_content_box)
    LinearLayout init_active_add_pop_content_box;
    @BindView(R.id.title_back)
    LinearLayout  title_back;

    private Context mContext;
    private MyApplaction app;
    private Utils utils;
    private StringToObject strToObj;

    /**
     * Replaced wholesale by initData on success; its indexes match the row positions of the
     * selection dialog and of the list built in initXinfangCate.
     */
    private ArrayList<XinFangCate> xinfangcate = new ArrayList<>();//栏目分类
    /**
     * Set only by a choice on this screen, so each opening starts without a category.
     */
    private String cateid ;//分类id
    /**
     * Rebuilt on every post attempt, so files from an earlier submit never carry over.
     */
    private ArrayList<File> imagefile;//上传的图片文件
    /**
     * Being static, this flag is shared by every instance of the activity in the process and
     * outlives a finished screen; it is set just before the upload starts and cleared in both
     * upload callbacks.
     */
    private static Boolean ISPOST = false;//是否发布中

    private ImagePickerAdapter adapter;
    /**
     * The same list object is handed to the adapter, and onActivityResult changes it in place
     * before calling setImages.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Caps both the adapter's tiles and the picker's select limit; the picker limit is later
     * narrowed to the slots still free.
     */
    private int maxImgCount = 3;               //允许选择图片最大数

    /**
     * Position the adapter reports for the add tile, apart from any real image index, which is 0
     * or more.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inter_active_add_layout);
        // setContentView must come first so the ids resolve, and binding must finish before
        // initView touches the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        app = (MyApplaction) getApplication();
        utils = new Utils();
        strToObj = new StringToObject();
        initView();
        initData();
        // initImagePicker sets the limit to maxImgCount; initWidget then creates selImageList,
        // which the click handlers expect to be non-null.
        initImagePicker();
        initWidget();

    }

    private void initImagePicker() {
        // The picker is a process-wide singleton, so these settings also apply to any other screen
        // using it until they are changed.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoaders());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop frame is 800x800 px on screen, and the saved result is written at 1000x1000 px.
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }
    private void initWidget() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 网络获取栏目分类
     */
    private void initData() {
        // Loads categories once per creation. On failure xinfangcate stays empty, and the category
        // selector opens with no choices.
        String url = app.getApi()+"/xinfang/xinfangTypeList";
        utils.out(TAG,url);
        // The callback runs once the response arrives; on success it replaces xinfangcate and then
        // rebuilds the item list.
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject json = JSON.parseObject(s);
                Boolean isData = json.getBoolean("success");
                if(isData){//返回码正确
                    xinfangcate = strToObj.xinfangcate(s);
                    initXinfangCate();
                }else{
                    utils.toast(mContext,"数据获取失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                utils.toast(mContext,"数据获取失败");
            }
        });
    }

    /**
     * 初始化栏目分类列表
     */
    private void initXinfangCate() {
       // Cleared first so that a repeated load does not append a second copy of each row.
       init_active_add_pop_content_items_box.removeAllViews();
        for (int i = 0; i < xinfangcate.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.inter_active_add_cate_items_layout, null);
            TextView    tx = (TextView)view.findViewById(R.id.init_active_add_pop_txt);
            tx.setText(xinfangcate.get(i).getName());
            // Copied into a final local so the listener captures this row's index; tapping the row
            // sets both the label and cateid, then closes the pop box.
            int finalI = i;
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_lm_name.setText(xinfangcate.get(finalI).getName());
                    cateid = xinfangcate.get(finalI).getId();
                    hidePopBox();
                }
            });
            init_active_add_pop_content_items_box.addView(view);
        }
    }

    private void initView() {
        // The pop box starts hidden, and its content panel is shifted 300 px down with zero
        // duration, the same offset hidePopBox animates back to.
        init_active_add_pop_box.setVisibility(View.GONE);
        init_active_add_pop_box.setOnClickListener(this);
        init_active_add_select_lm_box.setOnClickListener(this);
        init_active_add_pop_content_box.animate()
                .translationY(300)
                .setDuration(0)
                .start();
        init_active_add_select_lm_post.setOnClickListener(this);
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       int id =  view.getId();
       switch (id){
           // Tapping the pop box background closes it.
           case R.id.init_active_add_pop_box:
                hidePopBox();
            break;
           case R.id.init_active_add_select_lm_box:
               //list列表
               List<String> data_list = null;
               // Names are copied in xinfangcate order, so the dialog's clicked position i is also
               // the index into xinfangcate; if categories have not loaded yet, the list is empty.
               data_list = new ArrayList<String>();
               for(int i=0;i<xinfangcate.size();i++){
                   data_list.add(xinfangcate.get(i).getName());
               }
               showDialog(new SelectDialog.SelectDialogListener() {
                   @Override
                   public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                       tv_lm_name.setText(xinfangcate.get(i).getName());
                       cateid = xinfangcate.get(i).getId();
                   }
               },  data_list);
            break;
           case R.id.init_active_add_select_lm_post:
               // Checks run in order: no upload in flight, a category chosen, then non-blank text;
               // the first check that fails shows its toast and nothing is sent.
               if(!ISPOST){//如果未正在提交
                   imagefile = new ArrayList<File>();
                   if(cateid != null){
                       // Blank means empty after trim, so text made only of whitespace is
                       // rejected, while the untrimmed text is what gets sent.
                       if(editText.getText().toString().trim().equals("")){
                           utils.toast(mContext,"内容不能为空");
                       }else{
                           // Paths whose file no longer exists are dropped silently; for example,
                           // three selected images with one deleted from disk upload as two files.
                           for (int i = 0 ; i<selImageList.size() ; i++){
                               File f = new File( selImageList.get(i).getPath());
                               if(f.exists()){
                                   imagefile.add(f);
                               }
                           }
                           HashMap<String, String> params = new HashMap<>();
                           params.put("xinfangTypeId", cateid);
                           params.put("userId", app.getUsers().getId());
                           params.put("content", editText.getText().toString());

                           // Set before the request is queued, so a second tap during the upload
                           // gets the submitting toast instead.
                           ISPOST = true;
                           //上传参数和图片
                           OkHttpUtils.post(app.getApiFile()+"/addXinfang")
                                   .params(params)
                                   .addFileParams("file", imagefile)
                                   .execute(new StringCallback() {
                                       @Override
                                       public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                           super.upProgress(currentSize, totalSize, progress, networkSpeed);
                                           // progress is a fraction from 0 to 1; multiplying by
                                           // 100 and casting gives a whole percent, so 0.456
                                           // becomes 45.
                                           Utils.percent(progress);
                                           System.out.println((int)(progress*100)+"----");
                                           Message msg = handler.obtainMessage();
                                           msg.arg1 = (int)(progress*100);
                                           handler.sendMessage(msg);


                                       }

                                       @Override
                                       public void onSuccess(String s, Call call, Response response) {
                                           JSONObject json = JSON.parseObject(s);
                                           Boolean isData = json.getBoolean("success");
                                           if(isData){//返回码正确
                                               utils.toast(mContext,"发布成功");
                                           }else{
                                               utils.toast(mContext,"发布失败");
                                           }
                                           // Cleared whether or not the server reports success, so
                                           // the user may post again.
                                           ISPOST = false ;
                                       }
                                       @Override
                                       public void onError(Call call, Response response, Exception e) {
                                           utils.toast(mContext,"发布失败");
                                           ISPOST = false ;
                                       }
                                   });
                       }
                   }else{
                    utils.toast(mContext,"请选择栏目");
                   }
               }else{
                   utils.toast(mContext,"提交中,请勿重复操作");
               }
            break;
           case R.id.title_back:
               finish();
              break;
       }
    }
    //隐藏分类弹框
    private void hidePopBox() {
        // Slides the panel back to its 300 px offset over 500 ms while the background fades over
        // 600 ms; the box is set to GONE at 500 ms, before the fade ends.
        init_active_add_pop_content_box.animate()
                .translationY(300)
                .setDuration(500)
                .start();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(600);
        init_active_add_pop_box.startAnimation(alphaAnimation);
        // Restores focus and cursor to the text field as the pop box closes.
        initEditText(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init_active_add_pop_box.setVisibility(View.GONE);
            }
        },500);
    }

    //初始化编辑文本框
    private void initEditText(boolean b){
        // true makes the field focusable by touch and shows the cursor; false turns both off and
        // hides the cursor.
        if(b){
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setCursorVisible(true);
        }else{
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
        }

    }
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is shown only while the activity is not finishing, but it is built and
        // returned either way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }



    @Override
    public void onItemClick(View view, int position) {
        // IMAGE_ITEM_ADD (-1) opens the camera or album chooser; any other position is an existing
        // image and opens the preview at that position.
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(InterActiveAddActivity.this, ImageGridActivity.class);
                                // This extra makes the grid screen launch the camera directly; the
                                // album branch leaves it out.
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent albumIntent = new Intent(mContext, ImageGridActivity.class);
                                startActivityForResult(albumIntent, REQUEST_CODE_SELECT);
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览

                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Passes the adapter's current list; the preview may delete items and returns the
                // ones that remain.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the current selection, while a preview result replaces it
        // entirely, because the preview returns the full remaining list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }
    /**
     * Holds the list read from the most recent result intent.
     */
    ArrayList<ImageItem> images = null;



    /**
     * Created on the main thread, so messages sent from upProgress, carrying the percent in arg1,
     * are delivered there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void initDialog() {

    }
}
