/*
 * Shows a grid of friendly links loaded from the server, where tapping a cell opens its href in
 * Learning_WebView_Activity. onCreate shows the back button, sets the title and calls initData,
 * which fetches the list. When the response's success flag is true and it has a data array, the
 * array is parsed into the links field and an adapter is attached. The adapter reads that field
 * each time it is asked for a count or a cell, so it always shows the latest parsed list.
 */
package com.mideza.www.client.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Learn.Learning_WebView_Activity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.PrintString;
import com.mideza.www.client.utils.bean.Links;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserLink extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts as an empty list and is replaced by the parsed server list. Until then, no adapter is
     * set, so the grid shows nothing.
     */
    private ArrayList<Links> links;
    private MyApplaction app;

    private PrintString printString;

    @BindView(R.id.user_link_gv)
    GridView user_link_gv;
    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.title_bar)
    TextView title_bar;
    private List<Map<String, Object>> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_link_layout);
        ButterKnife.bind(this);
        printString = new PrintString();
        app = (MyApplaction) this.getApplication();
        links = new ArrayList<>();
        title_back.setOnClickListener(this);
        title_back.setVisibility(View.VISIBLE);
        title_bar.setText("友情链接");


        initData();///初始化数据
    }

    void initData() {
        OkHttpUtils
                .get(app.getApi() + "/cms/friendlyLink/list")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // The server's success flag decides between parsing the data and showing
                        // the failure toast. A network or HTTP failure reaches onError and shows
                        // the same toast.
                        Boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // If the array is absent, the grid is left without an adapter and no
                            // message is shown.
                            if (jsonArray != null && !jsonArray.toString().equals("")) {
                                // The parsed list becomes the adapter's data source through the
                                // field, not through a copy.
                                links = (ArrayList<Links>) JSON.parseArray(jsonArray.toString(), Links.class);

                                initGridViewData();
                            }

                        } else {
                            printString.toast(getBaseContext(),"数据获取失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        printString.toast(getBaseContext(),"数据获取失败");
                    }
                });
    }

    private void initGridViewData() {

        // A new adapter is attached on every successful load, so the grid always reflects the
        // current links field.
        user_link_gv.setAdapter(new Myadapter());///设置适配器

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The cell count follows the current size of links, for example 6 parsed links give 6
            // cells.
            return links.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call; convertView is not reused.
            View v = getLayoutInflater().inflate(R.layout.user_link_items_layout, null);
            TextView user_link_items_name = (TextView) v.findViewById(R.id.user_link_items_name);
            ImageView user_link_items_img = (ImageView) v.findViewById(R.id.user_link_items_img);

            user_link_items_name.setText(links.get(position).getTitle());
            // The icon URL is the image base URL followed by the link's icon path, and the default
            // background is shown if the load fails.
            Picasso.with(getBaseContext()).load(app.getImgurl() + links.get(position).getIcon()).error(R.drawable.defaultbg).fit().into(user_link_items_img);///加载友情链接图标
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), Learning_WebView_Activity.class);
                    // The web screen receives the link's href under "iurl" and a fixed page title
                    // under "webname"; position is captured per cell, so each cell opens its own
                    // link.
                    intent.putExtra("iurl", links.get(position).getHref());
                    intent.putExtra("webname", "友情链接");
                    startActivity(intent);
                }
            });
            return v;
        }
    }
}
