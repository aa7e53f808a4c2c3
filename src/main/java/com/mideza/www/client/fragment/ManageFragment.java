/*
 * Office tab fragment with three entries that open the contacts, declarations and meeting screens,
 * plus a badge showing how many meetings the server lists for the current user. initView inflates
 * and binds the layout and creates the helpers; initData relies on those views and objects, so it
 * must run afterwards. initData sets the title and click listeners and requests the meeting count
 * when a user is logged in. onResume repeats that request, but only for users whose type is
 * "member". The count reaches the screen through an asynchronous HTTP callback that shows or hides
 * the badge.
 */
package com.mideza.www.client.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Manage.MettingActivity;
import com.mideza.www.client.activity.Manage.ShenbaoMainActivity;
import com.mideza.www.client.activity.Users.TongXunLuActivity;
import com.mideza.www.client.base.BaseFragment;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.MeetingDbs;
import com.mideza.www.client.utils.bean.StringToObject;

import okhttp3.Call;
import okhttp3.Response;

public class ManageFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Tag used for this class's log lines.
     */
    private static final String TAG = "ManageFragment";
    @BindView(R.id.title_bar)
    TextView title;
    @BindView(R.id.manage_txl)
    RelativeLayout manage_txl;
    @BindView(R.id.manage_hy)
    RelativeLayout  manage_hy;
    @BindView(R.id.manage_sb)
    RelativeLayout  manage_sb;

    @BindView(R.id.manage_meeting_count_box)
    RelativeLayout  manage_meeting_count_box;
    @BindView(R.id.manage_meeting_count_box_txt)
    TextView manage_meeting_count_box_txt;

    /**
     * Created in initView together with the next two fields; every later method expects all three
     * to be set.
     */
    private Utils utils;
    private StringToObject strToObj;
    private MyApplaction app;

    @Override
    protected View initView() {
        Log.e(TAG,"管理栏目被初始化了...");
        // The application object supplies the login state, the current user and the API base
        // address used below.
        app = (MyApplaction) mContext.getApplicationContext();
        utils = new Utils();
        strToObj = new StringToObject();
        View view = getLayoutInflater().inflate(R.layout.manage_main_layout,null);
        // Binding fills the @BindView fields from this view; until this runs they are null.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        title.setText("办公");
        manage_txl.setOnClickListener(this);
        manage_sb.setOnClickListener(this);
        manage_hy.setOnClickListener(this);

        // Both checks are needed because the request reads the user's id.
        if(app.getLogin() && app.getUsers() != null){
            initMeetingCount();
        }
        initBindZzb();
    }

    /**
     * Builds the URL from the API base plus the user id and a fixed type of 3. For example, user
     * id 7 gives /meeting/list?userId=7&type=3 after the base address. The response arrives later,
     * in the callback below.
     */
    private void initMeetingCount(){

        // app.getUsers() is dereferenced here; callers check first that a user is logged in.
        OkHttpUtils
                .get(app.getApi() + "/meeting/list?userId=" + app.getUsers().getId() + "&type=3")
                .execute(
                        new StringCallback() {

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // The size of the parsed list drives the badge. A list of 4 shows
                                // the box with the text 4; an empty list hides the box and resets
                                // its text to 0.
                                MeetingDbs meetingDbs = strToObj.meeting(s);
                                if(meetingDbs.getList().size() > 0){
                                    manage_meeting_count_box.setVisibility(View.VISIBLE);
                                    // Concatenating with an empty string turns the count into
                                    // text. setText with a bare int would instead be read as a
                                    // string resource id.
                                    manage_meeting_count_box_txt.setText(""+meetingDbs.getList().size());
                                }else{
                                    manage_meeting_count_box.setVisibility(View.GONE);
                                    manage_meeting_count_box_txt.setText("0");
                                }

                            }

                            // Failures are ignored, so the badge keeps whatever it showed before.
                            @Override
                            public void onError(Call call, Response response, Exception e) {

                            }
                        }
                );
    }

    private void   initBindZzb(){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.manage_txl:
                // The contacts screen opens only when the user's contact settings allow it to be
                // shown; otherwise a toast reports that the user has no viewing permission.
                if(app.getUsers().getContact().getShow()){
                    Intent txl = new Intent(mContext, TongXunLuActivity.class);
                    mContext.startActivity(txl);
                }else{
                    utils.toast(mContext,"您没有查看权限");
                }

                break;
            // Declarations and meetings open without any permission check.
            case R.id.manage_sb:
                Intent sb = new Intent(mContext, ShenbaoMainActivity.class);
                mContext.startActivity(sb);
                break;
            case R.id.manage_hy:
                Intent meeting = new Intent(mContext, MettingActivity.class);
                mContext.startActivity(meeting);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(app.getLogin() && app.getUsers() != null){
            // Unlike initData, this refresh runs only for users whose type, compared as a string,
            // is "member".
            if(app.getUsers().getUserType().toString().equals("member")){
                initMeetingCount();
            }
        }
        initBindZzb();
    }
}
