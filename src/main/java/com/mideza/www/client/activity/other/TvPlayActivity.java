/*
 * Shows a three-column grid of TV programme entries loaded from the article list API for one fixed
 * root column. Each cell shows the entry's title and cover image, and tapping it opens
 * WebView_video_Activity with the entry's link. The request in initData replaces tvDataList and
 * attaches TvAdapter only when the response reports data. Otherwise it shows a toast. The video
 * player is released when the screen is paused or closed from the title bar, and back presses go
 * to the player first.
 */
package com.mideza.www.client.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.WebView_video_Activity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.BeanGl.TvObject;
import com.mideza.www.client.utils.Utils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class TvPlayActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.title_back)
    LinearLayout title_back;

    //视频播放器
    @BindView(R.id.video_online)
    JZVideoPlayerStandard video_online;

    @BindView(R.id.tv_menu_list)
    RecyclerView tv_menu_list;

    private Utils utils;
    private MyApplaction app;
    private ArrayList<String> strings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_play_layout);
        ButterKnife.bind(this);
        utils = new Utils();
        utils.hidewindowtop(getWindow());
        app = (MyApplaction) getApplication();
        initView();
        initData();

    }

    /**
     * Entries shown in the grid. TvAdapter reads it for the count, the binding and click lookups.
     */
    private ArrayList<TvObject> tvDataList;
    private void initData() {
        // Requests the first page with a page size of 20 for the fixed root column id.
        final String url = app.getApi()+"/cms/article/list?pageSize=20&currentPage=1&rootColumnId=40288af6656598c4016565c7cc8c0000";
        tvDataList = new ArrayList<>();
        // The layout manager is set before the request, so the adapter can be attached as soon as
        // data arrives.
        tv_menu_list.setLayoutManager(new GridLayoutManager(this,3));

        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResObject resObject = utils.IsPageList(s);
                // utils.IsPageList turns the body into a ResObject. Its getIshave decides between
                // building the grid and showing the server's message.
                if(resObject.getIshave()){
                    // The list is replaced before the adapter is created, so the adapter's first
                    // count reads the parsed entries.
                    tvDataList = (ArrayList<TvObject>) JSON.parseArray(resObject.getData(), TvObject.class);
                    tv_menu_list.setAdapter(new TvAdapter());
                    initPlayVideo();

                }else{
                    Toast.makeText(getBaseContext(),resObject.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(getBaseContext(), R.string.apierror, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("电视点播");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_back){
            // Playback is released before the activity finishes.
            JZVideoPlayer.releaseAllVideos();
            finish();
        }
    }


    private class TvAdapter extends RecyclerView.Adapter<TvAdapter.ViewHolder>{


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated without a parent.
            View view= View.inflate(getBaseContext(), R.layout.tv_menu_list_tiem_layout,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textview.setText(tvDataList.get(position).getTitle());
            // The image URL is the application's image base followed by the entry's cover path.
            // defaultbg is shown while loading and on error, and fit() scales the image to the
            // ImageView's size.
            Picasso.with(getBaseContext()).load(app.getImgurl()+tvDataList.get(position).getCoverImageUrl())
                    .placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(holder.img);
        }

        @Override
        public int getItemCount() {
            return tvDataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView textview;
            private ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
                textview = (TextView)itemView.findViewById(R.id.textview_center);
                img = (ImageView) itemView.findViewById(R.id.imageview_center);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getLayoutPosition finds the entry at the moment of the click, so the
                        // holder does not keep a stale index.
                        TvObject tvObject = tvDataList.get(getLayoutPosition());
                        System.out.println(tvObject);

                        Intent intent = new Intent(getBaseContext(), WebView_video_Activity.class);
                        intent.putExtra("url",tvObject.getHref());
                        intent.putExtra("title", "新闻");
                        startActivity(intent);

                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any playing video is released every time the activity pauses.
        JZVideoPlayer.releaseAllVideos();
    }

    private void initPlayVideo() {

    }


}
