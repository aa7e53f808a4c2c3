/*
 * Shows the signed-in user's profile from the user object held by the application, and lets the
 * user change the avatar and sex through server calls. onCreate binds the views and sets up the
 * image picker and the "UserInfo" preferences, then initView wires the click handlers and fills
 * the fields. onClick routes each tap. The avatar row opens a single-image picker with a 200dp
 * square crop; its result comes back to onActivityResult under request code 100 and is uploaded.
 * The sex row shows a selection dialog whose choice is posted to the server. Both paths replace
 * the shared user data only after the server reports success.
 */
package com.mideza.www.client.activity.User;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.SelectDialog;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.bean.User;
import com.mideza.www.client.utils.imageloader.GlideImageLoaders;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoSetting extends AppCompatActivity implements View.OnClickListener {
    private MyApplaction app;
    private SharedPreferences sp;
    private Utils utils;
    private ImagePicker imagePicker;
    private StringToObject strToObj;
    /**
     * Holds the picker's last result and is passed back to the picker on the next launch through
     * EXTRAS_IMAGES; it is null until the first pick.
     */
    ArrayList<ImageItem> images = null;
    @BindView(R.id.user_info_logo_box)
    RelativeLayout user_info_logo_box;

    @BindView(R.id.user_info_logo_img)
    ImageView user_info_logo_img;

    @BindView(R.id.user_info_close_layout)
    TextView user_info_close_layout;

    @BindView(R.id.user_info_center_box)
    LinearLayout user_info_center_box;


    @BindView(R.id.user_info_zhiwu)
    TextView user_info_zhiwu;

    @BindView(R.id.user_info_sex)
    TextView user_info_sex;

    @BindView(R.id.user_info_username)
    TextView user_info_username;

    @BindView(R.id.user_info_email)
    TextView user_info_email;

    @BindView(R.id.user_info_sex_box)
    RelativeLayout user_info_sex_box;

    @BindView(R.id.user_info_email_box)
    RelativeLayout user_info_email_box;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_setting);
        ButterKnife.bind(this);
        strToObj = new StringToObject();
        imagePicker = ImagePicker.getInstance();
        utils = new Utils();
        // This private preferences file receives the user JSON under the key "users" after a
        // successful avatar upload.
        sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        imagePicker.setImageLoader(new GlideImageLoaders());
        // The application object is the single source of the current user and of the base URLs for
        // the API, file upload and images.
        app = (MyApplaction) this.getApplication();
        initView();
    }

    private void initView() {
        user_info_logo_box.setOnClickListener(this);
        user_info_close_layout.setOnClickListener(this);
        user_info_sex_box.setOnClickListener(this);
        user_info_email_box.setOnClickListener(this);
        initBindData();

    }

    /**
     * Fills every field from the application's user; the avatar URL is the image base URL followed
     * by the user's avatar path, with the default background shown while loading and on error.
     */
    private void initBindData() {
        ///加载用户头像
        Picasso.with(getApplication()).load(app.getImgurl() + app.getUsers().getAvatar()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(user_info_logo_img);
        ///根据用户所在的部门信息动态的添加部门名称
        for (int i = 0; i < app.getUsers().getDepartments().size(); i++) {
            // Each department gets its own inflated row inserted at index i + 2, so rows keep
            // department order after the box's first two children; for example, three departments
            // land at indices 2, 3 and 4.
            View v = getLayoutInflater().inflate(R.layout.user_info_bm_item, null);
            TextView user_info_bm_name = (TextView) v.findViewById(R.id.user_info_bm_name);
            user_info_bm_name.setText(app.getUsers().getDepartments().get(i).getName());
            ///不固定长度的ViewGroup的实现,添加到指定位置(i+2如果下标从0开始则添加到第2个控件的后面)
            user_info_center_box.addView(v, i + 2);
        }

        // Contact may be null, so the post falls back to a fixed placeholder text.
        if (app.getUsers().getContact() != null) {
            user_info_zhiwu.setText(app.getUsers().getContact().getPost());
        } else {
            user_info_zhiwu.setText("暂无");
        }

        user_info_sex.setText(app.getUsers().getSex());

        user_info_username.setText(app.getUsers().getName());

        user_info_email.setText(app.getUsers().getEmail());
    }

    /**
     * Creates the dialog every time but shows it only while the activity is not finishing; the
     * dialog is returned in both cases.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_close_layout:
                finish();///销毁当前界面
                break;
            case R.id.user_info_email_box:
                startActivity(new Intent(this, UserEmailActivity.class));
                break;
            case R.id.user_info_logo_box:///选择图片
                imagePicker.setImageLoader(new GlideImageLoaders());
                imagePicker.setMultiMode(false);
                imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                Integer w = 200;
                Integer h = 200;
                // Converts 200dp to pixels for the crop box; on a screen with density 2.0 this
                // gives 400 px for both width and height.
                Integer finalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, getResources().getDisplayMetrics());
                Integer finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, getResources().getDisplayMetrics());
                imagePicker.setFocusWidth(finalWidth);
                imagePicker.setFocusHeight(finalHeight);
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                // Request code 100 must match the check in onActivityResult, or the picked image
                // is never uploaded.
                startActivityForResult(intent, 100);
                break;
            case R.id.user_info_sex_box:
                final String[] sex = {"男", "女", "保密"};
                // Dialog positions index into this list, so position 0 posts the first option and
                // position 1 the second.
                final List<String> names = new ArrayList<>();
                names.add("男");
                names.add("女");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                        // Posts the user id and the chosen value to the update endpoint; nothing
                        // changes locally until the server answers.
                        String url = app.getApi() + "/user/updateUserInfo";
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", app.getUsers().getId());
                        map.put("sex", names.get(position));
                        OkHttpUtils
                                .post(url)
                                .params(map)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // On success the value is written to the application's
                                        // user object and to the label. Unlike the avatar path, it
                                        // is not saved to the preferences here.
                                        app.getUsers().setSex(names.get(position));
                                        user_info_sex.setText(app.getUsers().getSex());
                                        utils.toast(getBaseContext(),"修改成功");
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        utils.toast(getBaseContext(),"修改失败");
                                    }
                                });
                    }
                }, names);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code, such as a cancelled pick, are ignored without a
        // message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                //获取选中的图片并上传
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi-select mode is off, so only the first returned item is used.
                File file = new File(images.get(0).getPath());
                // Stops before any network call if the picked path no longer points to a file.
                if (file.exists() == false) {
                    Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("userId", app.getUsers().getId());
                // Sends a multipart post to the file-upload base URL with the user id and the
                // image as the "file" part.
                OkHttpUtils
                        .post(app.getApiFile() + "/updateUserHeadImage")
                        .params(map)
                        .params("file", file)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // The response is parsed into a full User that replaces the
                                // application's user and is stored as JSON, so the new avatar path
                                // survives a restart.
                                User users = strToObj.Users(s);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("users", JSON.toJSONString(users));
                                editor.commit();
                                app.setUsers(users);
                                /////加载用户头像
                                Picasso.with(getApplication()).load(app.getImgurl() + app.getUsers().getAvatar()).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(user_info_logo_img);

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Toast.makeText(getBaseContext(), "数据上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // Reached when the result code matched but the intent is null or the request code
                // is not 100.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the email every time the screen comes back to the foreground, for example after
        // returning from the email screen opened from the email row.
        user_info_email.setText(app.getUsers().getEmail());
    }
}
