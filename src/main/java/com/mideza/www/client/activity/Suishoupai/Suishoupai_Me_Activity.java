/*
 * Shows a pull-to-refresh list of posts fetched from the /cms/sspList endpoint for the user id
 * held by the application object, paged by the application's page limit. onCreate binds the views,
 * sets an adapter over an empty list and calls initData for page 1. Pulling down resets paging and
 * calls initData again, which replaces the list and the adapter. Pulling up calls
 * initDataPageMore, which appends the next page. Both loaders share pages and ismorepage: a full
 * page advances pages, and a short page stops further loading and adds a "no more data" footer.
 */
package com.mideza.www.client.activity.Suishoupai;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.squareup.picasso.Picasso;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.mideza.www.client.R;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.BeanGl.ResObject;
import com.mideza.www.client.utils.Loadding;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.bean.PicList;
import com.mideza.www.client.utils.bean.XinFang;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Suishoupai_Me_Activity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.titlebar_layout)
    RelativeLayout titlebar_layout;
    @BindView(R.id.title_back)
    LinearLayout title_back;
    @BindView(R.id.title_bar_txt)
    TextView title_bar_txt;
    @BindView(R.id.title_bar_img)
    ImageView title_bar_img;
    @BindView(R.id.common_lv)
    ListView common_lv;
    @BindView(R.id.titlebar_right_txt)
    TextView titlebar_right_txt;
    @BindView(R.id.titlebar_right_txt_box)
    LinearLayout titlebar_right_txt_box;
    @BindView(R.id.suishoupai_btn)
    ImageView suishoupai_btn;
    /**
     * Page number sent as currentPage on the next request. It starts at 1, goes up only after a
     * full page arrives, and goes back to 1 on pull-down refresh.
     */
    private int pages = 1;
    /**
     * Becomes false once a page returns fewer than limit items; onLoadMore then ends the gesture
     * without a request until a refresh sets it back to true.
     */
    private Boolean ismorepage = true;
    private PullToRefreshLayout mRefreshLayout;
    private MyAdapter myAdapter;
    private Utils utils;
    /**
     * Holds the footer added most recently by initNoMoreData; initData removes it before showing
     * reloaded data.
     */
    private View footer;
    /**
     * Page size from the application, used both as pageSize and as the end test: with limit 10, a
     * reply of 10 items means more may follow, and 7 items means this was the last page.
     */
    private int limit;
    private MyApplaction app;
    private Dialog mDailog;
    private ArrayList<XinFang> suishoupai_list;
    /**
     * Message 1 closes the loading dialog; both initData callbacks post it with an 800 ms delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Loadding.closeDialog(mDailog);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_header_layout_rel);
        ButterKnife.bind(this);
        utils = new Utils();
        app = (MyApplaction) getApplication();
        limit = app.getPagelimit();
        utils.hidewindowtop(getWindow());
        initView();
        suishoupai_list = new ArrayList<>();
        myAdapter=new MyAdapter();
        common_lv.setAdapter(myAdapter);
        mDailog = Loadding.createLoadingDialog(this, "加载中...");
        // Passes false because no pull-down refresh is running on first load, so there is no
        // refresh gesture to finish.
        initData(false);
    }

    /**
     * type is true only when called from onRefresh, so that refreshFinish ends the pull-down
     * gesture with the result; on first load it is false.
     */
    private void initData(final Boolean type) {
        String urls = app.getApi() + "/cms/sspList?pageSize=" + limit + "&currentPage=" + pages + "&userId=" + app.getUsers().getId();
        System.out.println("urls:" + urls);
        OkHttpUtils.get(urls).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // The dialog closes 800 ms after a response, not at once; onError does the same.
                mHandler.sendEmptyMessageDelayed(1, 800);

                ResObject resObject = utils.IsPageList(s);
                if (resObject.getIshave()) {
                    // Removes the earlier footer so that repeated refreshes do not pile up
                    // footers.
                    common_lv.removeFooterView(footer);
                    // Replaces the whole list instead of appending; this is why a refresh starts
                    // again from page 1.
                    suishoupai_list = (ArrayList<XinFang>) JSON.parseArray(resObject.getData(), XinFang.class);
                    // Trace with limit 10 and pages 1: ten items move pages to 2 and leave loading
                    // on; four items clear ismorepage, add the footer and keep pages at 1.
                    if (suishoupai_list.size() < limit) {
                        ismorepage = false;
                        initNoMoreData();
                    } else {
                        pages++;
                    }
                    // A new adapter is set because the list field now points to a new object; the
                    // adapter reads that field on every call.
                    myAdapter=new MyAdapter();
                    common_lv.setAdapter(myAdapter);
                    if (type) {
                        mRefreshLayout.refreshFinish(true);
                    }
                } else {
                    Toast.makeText(getBaseContext(), resObject.getMessage(), Toast.LENGTH_SHORT).show();
                    if (type) {
                        mRefreshLayout.refreshFinish(false);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mHandler.sendEmptyMessageDelayed(1, 800);
                Toast.makeText(getBaseContext(), getResources().getString(R.string.apierror), Toast.LENGTH_SHORT).show();
                if (type) {
                    mRefreshLayout.refreshFinish(false);
                }
            }
        });
    }

    /**
     * Appends the next page to the current list; onLoadMore calls it only while ismorepage is
     * true.
     */
    private void initDataPageMore() {
        String urls = app.getApi() + "/cms/sspList?pageSize=" + limit + "&currentPage=" + pages + "&userId=" + app.getUsers().getId();
        System.out.println("urls:" + urls);
        OkHttpUtils.get(urls).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResObject resObject = utils.IsPageList(s);
                // Ends the pull-up gesture as soon as any reply arrives, before the reply is
                // checked.
                mRefreshLayout.loadMoreFinish(true);
                if (resObject.getIshave()) {
                    ArrayList<XinFang> list = new ArrayList<>();
                    list = (ArrayList<XinFang>) JSON.parseArray(resObject.getData(), XinFang.class);
                    if (list.size() < limit) {
                        ismorepage = false;
                        initNoMoreData();
                    } else {
                        pages++;
                    }
                    // Items go into the same list object the adapter reads, so
                    // notifyDataSetChanged is enough to show them.
                    for (int i = 0; i < list.size(); i++) {
                        suishoupai_list.add(list.get(i));
                    }
                    myAdapter.notifyDataSetChanged();
                    Toast.makeText(getBaseContext(), "加载成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), resObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.apierror), Toast.LENGTH_SHORT).show();
                mRefreshLayout.loadMoreFinish(false);
            }
        });
    }

    /**
     * Inflates a new footer on each call and keeps only the newest one in footer.
     */
    private void initNoMoreData() {
        footer = LayoutInflater.from(getBaseContext()).inflate(R.layout.no_moredata, null);
        common_lv.addFooterView(footer);
    }

    private void initView() {
        titlebar_layout.setBackgroundColor(getResources().getColor(R.color.defaultColor));
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        title_bar_img.setVisibility(View.GONE);
        title_bar_txt.setVisibility(View.VISIBLE);
        title_bar_txt.setText("我的随手拍");

        suishoupai_btn.setVisibility(View.VISIBLE);
        suishoupai_btn.setOnClickListener(this);

        // The refresh layout is looked up here rather than bound, so it must be set before any
        // refresh or load-more callback uses it.
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout_common);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * After a 500 ms delay, resets paging state and reloads page 1 through initData.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pages = 1;
                ismorepage = true;
                initData(true);
            }
        }, 500);
    }

    /**
     * After 500 ms, fetches the next page, or only ends the gesture once the last page is known.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ismorepage) {
                    initDataPageMore();
                } else {
                    mRefreshLayout.loadMoreFinish(true);
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        // Back closes this screen; the button opens Suishoupai_Add_Activity.
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.suishoupai_btn:
                startActivity(new Intent(this, Suishoupai_Add_Activity.class));
                break;
        }
    }

    /**
     * Row count and row contents come straight from the activity's suishoupai_list field,
     * whichever list it points to at the time.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return suishoupai_list.size();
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call and the recycled view is not used.
            View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.suishoupai_item, null);
            ImageView item_img = (ImageView) itemView.findViewById(R.id.suihoupai_item_img);
            ImageView item_play_img = (ImageView) itemView.findViewById(R.id.suihoupai_item_play_img);
            TextView item_title = (TextView) itemView.findViewById(R.id.suihoupai_item_title);
            TextView item_time = (TextView) itemView.findViewById(R.id.suihoupai_item_timebefore);
            TextView item_count = (TextView) itemView.findViewById(R.id.suihoupai_item_count);

            TextView item_replay = (TextView) itemView.findViewById(R.id.suihoupai_item_replay);
            item_title.setText(suishoupai_list.get(position).getTitle());
            item_time.setText(utils.timeformat(suishoupai_list.get(position).getCreateDate(), "dot"));
            item_count.setText(suishoupai_list.get(position).getViewCount() + "浏览");
            // An audit flag of "0", after trimming, sets the status text and grey colour; any
            // other value keeps the layout's own text.
            if(suishoupai_list.get(position).getAuditFlag().trim().toString().equals("0"))
            {
                item_replay.setText("未处理");
                item_replay.setTextColor(getResources().getColor(R.color.rgb135));
            }
            // With no media, the default background is shown. Otherwise the first entry decides:
            // type "image" loads its imageUrl, and any other type shows the play icon and loads
            // its thumbnail. Both are prefixed with app.getImgurl().
            if (suishoupai_list.get(position).getPicList().size() == 0) {
                Picasso.with(getBaseContext()).load(R.drawable.defaultbg).error(R.drawable.defaultbg).fit().into(item_img);
            } else {
                if(suishoupai_list.get(position).getPicList().get(0).getType().trim().equals("image"))
                {
                    Picasso.with(getBaseContext()).load(app.getImgurl()+suishoupai_list.get(position).getPicList().get(0).getImageUrl()).error(R.drawable.defaultbg).fit().into(item_img);
                }else{
                    item_play_img.setVisibility(View.VISIBLE);
                    Picasso.with(getBaseContext()).load(app.getImgurl()+suishoupai_list.get(position).getPicList().get(0).getThumbnail()).error(R.drawable.defaultbg).fit().into(item_img);
                }

            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), Suishoupai_details_Activity.class);
                    // The whole item is serialized to JSON and passed as the "data" extra to the
                    // details screen.
                    intent.putExtra("data", JSON.toJSONString(suishoupai_list.get(position)));
                    startActivity(intent);
                }
            });
            return itemView;
        }
    }
}
