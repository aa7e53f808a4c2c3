/*
 * Builds the home screen: initView inflates and binds the layout, then starts separate
 * asynchronous HTTP loads for the banner carousel, the hot articles (which then feed the marquee)
 * and the weather, and each callback fills its own views when it arrives. Nearby places come from
 * the Baidu PoiSearch: the location button runs a nearby search around the Baidu-coordinate
 * position held by the application object, the listener stores the results in allPoi and posts a
 * message, and the handler then attaches the list adapter and shows the result box. Tapping a
 * row's navigation icon opens the first installed map app in a fixed preference order, converting
 * coordinates for the non-Baidu apps. Tiles and images go through one onClick switch to other
 * activities, most of them with a category id and a title. The GPS helpers convert a device fix to
 * Baidu coordinates and store it on the application; when a fix is available at once, they also
 * start the nearby search.
 */
package com.mideza.www.client.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mjr.marqueeview.XMarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.mideza.www.client.PhoneCore.PhoneTipController;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.Suishoupai.SuiShouPaiActivity;
import com.mideza.www.client.activity.WebView_video_Activity;
import com.mideza.www.client.activity.news.CommonNewsActivity;
import com.mideza.www.client.activity.news.CommonNewsActivityRoot;
import com.mideza.www.client.activity.news.HotNewsActivity;
import com.mideza.www.client.activity.other.NewsbroadcastActivity;
import com.mideza.www.client.activity.other.TvPlayActivity;
import com.mideza.www.client.activity.other.XianChangzbActivity;
import com.mideza.www.client.activity.shangpu.ShangPuListActivity;
import com.mideza.www.client.base.BaseFragment;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.BeanGl.GlWeathers;
import com.mideza.www.client.utils.LocationUtils;
import com.mideza.www.client.utils.OpenLocalMapUtil;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.adaper.MarqueeViewAdapter;
import com.mideza.www.client.utils.bean.Articles;
import com.mideza.www.client.utils.bean.ArticlesDb;
import com.mideza.www.client.utils.bean.StringToObject;
import com.mideza.www.client.utils.Image.GlideImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Home page fragment; it implements OnClickListener so that every tappable tile shares the single
 * onClick switch, keyed on the view id.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MainFragment";
    /**
     * Not bound by ButterKnife because it lives inside swiperView, a separately inflated layout;
     * initswiper finds it there.
     */
    private Banner banner;
    @BindView(R.id.main_guoluobao)
    LinearLayout main_guoluobao;
    @BindView(R.id.main_pagl)
    LinearLayout main_pagl;
    @BindView(R.id.main_liuxian_xinwen)
    ImageView main_liuxian_xinwen;
    @BindView(R.id.common_main_banner)
    LinearLayout common_main_banner;
    private MyApplaction app;
    private ArrayList<String> hostlist2;
    @BindView(R.id.top_imgs_bg)
    ImageView top_imgs_bg;
    @BindView(R.id.title_common_swiper)
    LinearLayout title_common_swiper;
    @BindView(R.id.title_common_swiper_img)
    ImageView title_common_swiper_img;
    /**
     * Set only in the hot-news success callback; the row click listeners and the marquee adapter
     * read its list later, so a click indexes whatever list is current at click time.
     */
    private ArticlesDb hotArticle;
    private StringToObject strToObj;
    /**
     * Inflated in initswiper and attached to common_main_banner in initViews, so initswiper must
     * run first or addView receives null.
     */
    private View swiperView;
    private Utils utils;
    @BindView(R.id.marquee1)
    XMarqueeView marquee1;
    @BindView(R.id.main_hot_more)
    TextView main_hot_more;
    @BindView(R.id.main_news_list_ll)
    LinearLayout main_news_list_ll;
    @BindView(R.id.main_xinwenlianbo)
    ImageView main_xinwenlianbo;
    @BindView(R.id.main_into_guoluo)
    LinearLayout main_into_guoluo;
    @BindView(R.id.main_jzfp)
    LinearLayout main_jzfp;
    @BindView(R.id.main_dangjianshe)
    LinearLayout main_dangjianshe;
    @BindView(R.id.main_lvyou)
    LinearLayout main_lvyou;
    @BindView(R.id.main_into_toutiao)
    LinearLayout main_into_toutiao;
    @BindView(R.id.main_sjsj_rl_box)
    RelativeLayout main_sjsj_rl_box;
    @BindView(R.id.main_sjsj_ll_box_close)
    TextView main_sjsj_ll_box_close;
    @BindView(R.id.main_img_lbs_btn)
    ImageView main_img_lbs_btn;
    @BindView(R.id.main_fjsp_lv)
    ListView main_fjsp_lv;
    @BindView(R.id.main_more_fjsp)
    TextView main_more_fjsp;
    @BindView(R.id.main_dianshidianbo)
    ImageView main_dianshidianbo;
    @BindView(R.id.main_zhibo_img)
    ImageView main_zhibo_img;
    @BindView(R.id.main_suishoupai)
    ImageView main_suishoupai;
    /**
     * Created in initView; initLBSLister registers the result listener on it, so it must exist
     * before that call.
     */
    private PoiSearch mPoiSearch;
    private OnGetPoiSearchResultListener poiListener;
    /**
     * Null until the first nearby search returns results; each new result replaces the whole list,
     * and MyFjspAdapter reads it on every getCount and getView.
     */
    private List<PoiInfo> allPoi;
    private DistanceUtil distanceUtil;
    private LatLng centger;
    private ArrayList<Articles> fjsplist;
    @BindView(R.id.app_view_count)
    TextView app_view_count;
    @BindView(R.id.titlebar_layout)
    RelativeLayout titlebar_layout;
    @BindView(R.id.title_time)
    TextView title_time;
    private PhoneTipController phoneTipController;
    @BindView(R.id.title_weather)
    LinearLayout title_weather;
    @BindView(R.id.title_weather_type)
    TextView title_weather_type;
    @BindView(R.id.title_weather_du)
    TextView title_weather_du;
    /**
     * The message code the POI listener uses to tell the handler that allPoi holds fresh results.
     */
    private final int GetLocation = 200;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment, so the adapter and visibility changes from the POI callback run there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == GetLocation) {
                // A new adapter is attached for each result set, and it reads allPoi live rather
                // than a copy; returning false only lets Handler's own default handleMessage run
                // as well.
                main_fjsp_lv.setAdapter(new MyFjspAdapter());
                main_sjsj_rl_box.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    /**
     * Order matters: initswiper must come before initViews, which adds swiperView; mPoiSearch must
     * be created before initLBSLister registers on it; utils must exist before the time label is
     * formatted.
     */
    @Override
    protected View initView() {
        System.out.println("首页被初始化....");
        app = (MyApplaction) mContext.getApplicationContext();
        View view = View.inflate(mContext, R.layout.fragment_main, null);
        ButterKnife.bind(this, view);
        /* 初始化数据解析对象*/
        strToObj = new StringToObject();
        /*初始化上部分轮播数据*/
        initswiper();
        /*初始化工具类*/
        utils = new Utils();
        /*初始化view*/
        initViews();
        /*初始化周边检索*/
        mPoiSearch = PoiSearch.newInstance();
        // Shows the carousel header and hides the static header image, so this screen uses the
        // swiper variant of the shared title layout.
        title_common_swiper.setVisibility(View.VISIBLE);
        title_common_swiper_img.setVisibility(View.GONE);

        // Formats the current time in milliseconds using the format key that Utils.timeformat
        // recognises for the title bar.
        title_time.setText(utils.timeformat(new Date().getTime(), "other123"));
        initLBSLister();
        /*初始化热点新闻*/
        initHotnews();
        /*距离计算初始化*/
        distanceUtil = new DistanceUtil();
        // Every tap builds a new PhoneTipController with the application context and a fixed
        // number, then shows it.
        titlebar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneTipController = new PhoneTipController(
                        mContext.getApplicationContext(),"13800000000");
                phoneTipController.show();
            }
        });

        // Fired last, and independently of the other loads; its callback fills the two weather
        // labels.
        queryWeatherCode();




        return view;
    }

    /**
     * Makes the weather block visible before the request returns, then fills it from the first
     * forecast entry; any parse failure is caught, and a request error is ignored, so in both
     * cases the labels keep their layout text.
     */
    public void queryWeatherCode(){
            title_weather.setVisibility(View.VISIBLE);
            // The host can be overridden through the "weather.host" system property, with a
            // built-in default otherwise; the city code in the path is fixed.
            OkHttpUtils.get(System.getProperty("weather.host", "http://t.weather.sojson.com") + "/api/weather/city/101150503").execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                        try{
                            GlWeathers weather = JSON.parseObject(s,GlWeathers.class);
                            // If data or forecast is missing, nothing changes; an empty forecast
                            // list makes get(0) throw, which the catch below absorbs.
                            if(weather.getData() != null && weather.getData().getForecast() != null){
                              // The label joins the low and high strings with a tilde: a low of
                              // "L" and a high of "H" become "L~H".
                              String temperature = weather.getData().getForecast().get(0).getLow() + "~" + weather.getData().getForecast().get(0).getHigh();
                                String climatetype = weather.getData().getForecast().get(0).getType();
                                title_weather_type.setText(climatetype);
                                title_weather_du.setText(temperature);
                            }
                        }catch (Exception e){
                            System.out.println("---");
                        }


                }

                // No feedback on a network error; the block stays visible with whatever text the
                // layout provides.
                @Override
                public void onError(Call call, Response response, Exception e) {

                }
            });
    }

    /**
     * Registers one listener on mPoiSearch; every later searchNearby call delivers its outcome to
     * these callbacks.
     */
    private void initLBSLister() {
        poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // The SDK returns null when the search found nothing; that case shows a toast and
                // leaves the previous list and adapter in place.
                allPoi = poiResult.getAllPoi();
                //连接集合并刷新
                if (allPoi != null) {
                    // Hands off to the handler instead of touching views here, so that attaching
                    // the adapter happens on the handler's looper.
                    Message msg = new Message();
                    msg.what = GetLocation;
                    handler.sendMessage(msg);
                } else {
                    Toast.makeText(mContext, "无商铺信息", Toast.LENGTH_SHORT).show();
                }
            }

            // The detail and indoor callbacks are required by the interface; they only print what
            // they receive and change no state.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                System.out.println(poiDetailResult);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                System.out.println(poiDetailSearchResult);

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                System.out.println(poiIndoorResult);
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

    }




    /**
     * Requests page 1 with four hot articles, inflates one row per article and appends it to
     * main_news_list_ll, then gives the same list to the marquee. Rows are appended without
     * clearing the container, so each successful response adds rows.
     */
    private void initHotnews() {
        int index = 1;
        String url = app.getApi() + "/cms/article/list?pageSize=4&currentPage=" + index + "&isHot=1";
        System.out.println(url);
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jsonObject = JSON.parseObject(s);
                // The response is read as a JSON object with a boolean "success" field; when it is
                // false, no rows are built and a toast is shown.
                boolean successStatus = jsonObject.getBoolean("success");
                if (successStatus) {
                    hotArticle = strToObj.Articlelist(s);
                    for(int i = 0; i< hotArticle.getList().size();i++){
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View view = inflater.inflate(R.layout.article_hot_layout,null);
                        // A copy of the loop index that the click listener can capture, since the
                        // listener needs an effectively final value.
                        final int finalI = i;
                        /*构造view内容*/
                        TextView hot_title = view.findViewById(R.id.type1_lv_title);
                        TextView hot_date = view.findViewById(R.id.type1_lv_timebefore);
                        TextView hot_count = view.findViewById(R.id.type1_lv_count);
                        ImageView type_pic_img = view.findViewById(R.id.type1_lv_img_1);
                        // An empty cover URL hides the image view; the title, date and count are
                        // still filled for that row.
                        if(hotArticle.getList().get(i).getCoverImageUrl().equals("")){
                            type_pic_img.setVisibility(View.GONE);
                        }
                        //转换日期格式
                        hot_title.setText(hotArticle.getList().get(i).getTitle());
                        // Formats the article's creation date with the "dot" format key handled by
                        // Utils.timeformat.
                        hot_date.setText(utils.timeformat(hotArticle.getList().get(i).getCreateDate(),"dot"));
                        // Shows the article's view count followed by a fixed suffix.
                        hot_count.setText(hotArticle.getList().get(i).getViewCount() + "次浏览");
                        String imgurl = app.getImgurl() + hotArticle.getList().get(i).getCoverImageUrl();
                        // Glide shows the error_imgload placeholder while loading and also on
                        // failure, so a bad URL never leaves the image empty.
                        Glide.with(mContext).load(imgurl).placeholder(R.mipmap.error_imgload).error(R.mipmap.error_imgload).into(type_pic_img);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Looks up the article at tap time through finalI;
                                // Utils.getArticleType picks the target intent from the article.
                                Articles articles = hotArticle.getList().get(finalI);
                                Intent intent = utils.getArticleType(mContext, articles);
                                mContext.startActivity(intent);
                            }
                        });
                        /*添加到容器*/
                        main_news_list_ll.addView(view);
                    }
                    /* 加载滚动列表*/
                    initHotlist();
                } else {
                    // Reached when the server answers but reports failure; a network error takes
                    // the onError toast below.
                    Toast.makeText(mContext, "热点数据获取宜昌", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(mContext, "热点数据获取宜昌", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Called only from the success path of initHotnews, so hotArticle is set by then.
     */
    private void initHotlist() {
        MarqueeViewAdapter adapter = new MarqueeViewAdapter(hotArticle.getList(), mContext);
        marquee1.setAdapter(adapter);
    }

    /**
     * Inflates the carousel layout at once, so initViews can attach it, and fills the banner
     * asynchronously from the banner list endpoint, which uses the getApiLocation base instead of
     * getApi.
     */
    private void initswiper() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        swiperView = inflater.inflate(R.layout.common_swiper_layout, null);
        //轮播数据适配
        banner = (Banner) swiperView.findViewById(R.id.type1_swiper);
        String url_swiper = app.getApiLocation() + "/cms/banner/list";
        OkHttpUtils.get(url_swiper).execute(new StringCallback() {
            // Held on the callback object so the banner click listener can map a position back to
            // its article.
            private ArrayList<Articles> swiper;

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Starts as an empty list, so a missing "data" array yields an empty banner
                // instead of null.
                swiper = new ArrayList<Articles>();
                /*加载数据*/
                JSONObject jsonObject = JSON.parseObject(s);
                JSONArray array = jsonObject.getJSONArray("data");
                // Only a present, non-empty array is parsed into articles; otherwise the empty
                // list from above stays.
                if (array != null && !array.toString().equals("")) {
                    swiper = (ArrayList<Articles>) JSON.parseArray(array.toString(), Articles.class);
                }
                List<String> lunbo = new ArrayList<>();
                ArrayList<String> title = new ArrayList<>();
                // Builds parallel lists: image URL i and title i both come from swiper.get(i), so
                // banner position i maps back to the same article when clicked.
                for (int i = 0; i < swiper.size(); i++) {
                    String imgUrl = app.getImgurl() + swiper.get(i).getCoverImageUrl();
                    lunbo.add(imgUrl);
                    title.add(swiper.get(i).getTitle());
                }
                // Each image URL is the application's image base plus the article's relative cover
                // path, and GlideImageLoader loads them.
                banner.setImages(lunbo).setBannerTitles(title)
                        .setImageLoader(new GlideImageLoader());
                //设置banner的点击监听
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int i) {
                        Intent intent = utils.getArticleType(mContext, swiper.get(i));
                        mContext.startActivity(intent);
                    }
                });
                //设置banner样式
                banner.setBannerStyle(5);
                //开始加载
                banner.start();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(mContext, "广告接口出现异常", Toast.LENGTH_SHORT).show();
            }


        });

    }

    /**
     * Attaches the carousel created by initswiper and registers this fragment as the click
     * listener for every tile, so all taps reach onClick.
     */
    private void initViews() {
        common_main_banner.addView(swiperView);
        main_xinwenlianbo.setOnClickListener(this);
        main_into_guoluo.setOnClickListener(this);
        main_jzfp.setOnClickListener(this);
        main_dangjianshe.setOnClickListener(this);
        main_lvyou.setOnClickListener(this);
        main_into_toutiao.setOnClickListener(this);
        main_guoluobao.setOnClickListener(this);
        main_pagl.setOnClickListener(this);
        main_liuxian_xinwen.setOnClickListener(this);
        main_sjsj_rl_box.setOnClickListener(this);
        main_sjsj_ll_box_close.setOnClickListener(this);
        main_img_lbs_btn.setOnClickListener(this);
        main_more_fjsp.setOnClickListener(this);
        main_dianshidianbo.setOnClickListener(this);
        main_zhibo_img.setOnClickListener(this);
        main_suishoupai.setOnClickListener(this);
        main_hot_more.setOnClickListener(this);
        /*设置访客数量*/
        app_view_count.setText("访问总量:" + app.getAppViewCount());
        top_imgs_bg.setOnClickListener(this);
    }


    /**
     * Adds nothing beyond the base class; nothing on this screen is reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Each case starts an activity, mostly with a "cid" category id and a "name" title as extras,
     * or toggles the nearby-shops box; ids without a case do nothing.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*新闻联播*/
            case R.id.main_xinwenlianbo:
                Intent intent1 = new Intent(mContext, NewsbroadcastActivity.class);
                intent1.putExtra("cid", "40288af66540bf8f016540c1cde10000");
                intent1.putExtra("name", "新闻联播");
                mContext.startActivity(intent1);
                break;
            case R.id.main_guoluobao:
                Intent intent2 = new Intent(mContext, CommonNewsActivity.class);
                intent2.putExtra("cid", "40288af66565e852016566009ff40020");
                intent2.putExtra("name", "果洛报");
                mContext.startActivity(intent2);
                break;
            case R.id.main_pagl:
                Intent intent3 = new Intent(mContext, CommonNewsActivity.class);
                intent3.putExtra("cid", "40288af66565e852016566036f8f0024");
                intent3.putExtra("name", "平安果洛");
                mContext.startActivity(intent3);
                break;
            case R.id.main_liuxian_xinwen:
                Intent intent4 = new Intent(mContext, NewsbroadcastActivity.class);
                intent4.putExtra("cid", "40288af6656598c4016565c8bfe90005");
                intent4.putExtra("name", "六县新闻");
                mContext.startActivity(intent4);
                break;
            // Hiding the box is the only thing the close label does; allPoi and the adapter stay
            // as they were.
            case R.id.main_sjsj_ll_box_close:
                main_sjsj_rl_box.setVisibility(View.GONE);
                break;
            // Works as a toggle: if the box is hidden, it searches when a Baidu coordinate is
            // known and otherwise tells the user the location is still being found; if the box is
            // showing, it hides it.
            case R.id.main_img_lbs_btn:
                /*基于位置寻找*/
                if (main_sjsj_rl_box.getVisibility() == View.GONE) {
                    if (app.getBaiduzb() != null) {
                        getLbsLocation();
                    } else {
                        Toast.makeText(mContext, "当前位置获取中,请稍后", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    main_sjsj_rl_box.setVisibility(View.GONE);
                }
                break;
            case R.id.main_dianshidianbo:
                //点击跳转到电视点播
                Intent intent5 = new Intent(mContext, TvPlayActivity.class);
                mContext.startActivity(intent5);
                break;
            case R.id.main_zhibo_img:
                //点击跳转到现场直播
                Intent intent6 = new Intent(mContext, XianChangzbActivity.class);
                mContext.startActivity(intent6);
                break;
            case R.id.main_suishoupai:
                //随手拍
                Intent intent7 = new Intent(mContext, SuiShouPaiActivity.class);
                mContext.startActivity(intent7);
                break;
            case R.id.main_hot_more:
                //热点资讯
                Intent intent8 = new Intent(mContext, HotNewsActivity.class);
                mContext.startActivity(intent8);
                break;
            case R.id.main_into_toutiao:
                //头条信息
                Intent intent9 = new Intent(mContext, CommonNewsActivity.class);
                intent9.putExtra("cid", "40288af66565e852016565fe5a330014");
                intent9.putExtra("name", "头条");
                mContext.startActivity(intent9);
                break;
            case R.id.main_dangjianshe:
                Intent intent10 = new Intent(mContext, NewsbroadcastActivity.class);
                intent10.putExtra("cid", "40288af6656598c4016565c82d800002");
                intent10.putExtra("name", "党的建设");
                mContext.startActivity(intent10);
                break;
            case R.id.main_more_fjsp:
                //附近商铺
                Intent intent11 = new Intent(mContext, ShangPuListActivity.class);
                mContext.startActivity(intent11);
                break;
            case R.id.top_imgs_bg:
                //进入五地联席会议
                Intent intent12 = new Intent(mContext, CommonNewsActivity.class);
                intent12.putExtra("cid", "2c9f5a9b735267580173cd1320a00135");
                intent12.putExtra("name", "五地联席会议");
                mContext.startActivity(intent12);
                break;
            case R.id.main_lvyou:
                // Opens the in-app web view with a fixed page and title; it calls the fragment's
                // own startActivity, not mContext's.
                Intent intent13 = new Intent(mContext, WebView_video_Activity.class);
                intent13.putExtra("url", "http://www.xnly.gov.cn:9000/wx/by/index");
                intent13.putExtra("title", "果洛旅游");
                startActivity(intent13);
                break;
            case R.id.main_into_guoluo:
                //进入果洛
                Intent intent14 = new Intent(mContext, CommonNewsActivityRoot.class);
                intent14.putExtra("cid", "40288af6656598c4016565c802720001");
                intent14.putExtra("name", "走进果洛");
                mContext.startActivity(intent14);
                break;
            case R.id.main_jzfp:
                Intent intent15 = new Intent(mContext, CommonNewsActivityRoot.class);
                intent15.putExtra("cid", "40288af6656598c4016565c85c590003");
                intent15.putExtra("name", "精准扶贫");
                mContext.startActivity(intent15);
                break;
        }
    }

    /**
     * Searches the categories in the keyword string, separated by "$", sorted from nearest to
     * farthest around the stored Baidu coordinate, and asks for the first page, numbered 0.
     * Results arrive asynchronously at poiListener. Callers must make sure app.getBaiduzb() is
     * set: onClick checks it, and the GPS helpers set it just before calling.
     */
    private void getLbsLocation() {
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword("美食$酒店$住宿$电影$休闲$娱乐$健身$生活$美妆$旅行")
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(app.getBaiduzb())
                .radius(1000000000)
                .pageNum(0));
        System.out.println("xxx");
    }

    /**
     * Renders allPoi as nearby-shop rows; getView inflates a fresh row on every call and ignores
     * convertView.
     */
    private class MyFjspAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only attached after the listener saw a non-null list, so allPoi is set whenever this
            // runs.
            return allPoi.size();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.main_fujinshangpu, null);
            TextView fjsp_title = view.findViewById(R.id.main_fusp_title);
            TextView fjsp_address = view.findViewById(R.id.main_fjsp_address);
            TextView fjsp_juli = view.findViewById(R.id.main_fusp_juli);
            //按钮
            ImageView main_fjsp_daohang_img = view.findViewById(R.id.main_fjsp_daohang_img);
            //初始化字段
            fjsp_title.setText(allPoi.get(position).getName());
            fjsp_address.setText(allPoi.get(position).getAddress());
            // DistanceUtil gives the straight-line distance in meters between the place and the
            // stored position; utils.juli turns it into display text.
            double distance = distanceUtil.getDistance(allPoi.get(position).getLocation(), app.getBaiduzb());
            fjsp_juli.setText("距离:" + utils.juli(distance));
            // Opens navigation from the stored position to this place with the first installed map
            // app, trying Baidu, then Gaode, then Tencent; if none is installed, a toast says so.
            main_fjsp_daohang_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //下面是地图的判断，优先走百度->高德->腾讯地图
                    boolean avilible = OpenLocalMapUtil.isAvilible(mContext, "baidu");
                    if (OpenLocalMapUtil.isBaiduMapInstalled()) {
                        try {
                            // The Baidu branch passes the Baidu coordinates unchanged, as latitude
                            // then longitude for the start and then for the target.
                            Intent intent = OpenLocalMapUtil.getBaiduMapUri(
                                    String.valueOf(app.getBaiduzb().latitude),
                                    String.valueOf(app.getBaiduzb().longitude),
                                    String.valueOf(allPoi.get(position).getLocation().latitude),
                                    String.valueOf(allPoi.get(position).getLocation().longitude),
                                    allPoi.get(position).getName()
                            );
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(mContext, "百度地图调用失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else if (OpenLocalMapUtil.isGdMapInstalled()) {
                        // Both points are converted with bdToGaoDe before the URI is built,
                        // because this branch does not use Baidu's coordinate system.
                        double[] myPosition = OpenLocalMapUtil.bdToGaoDe(app.getBaiduzb().latitude, app.getBaiduzb().longitude);
                        double[] targetPosition = OpenLocalMapUtil.bdToGaoDe(allPoi.get(position).getLocation().latitude, allPoi.get(position).getLocation().longitude);
                        String uriString = null;
                        try {
                            uriString = OpenLocalMapUtil.getGdMapUri(
                                    "导览",
                                    String.valueOf(myPosition[1]),
                                    String.valueOf(myPosition[0]),
                                    "我的位置",
                                    String.valueOf(targetPosition[1]),
                                    String.valueOf(targetPosition[0]),
                                    allPoi.get(position).getName());
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(uriString));
                            // setPackage limits the intent to the Gaode app so no chooser appears;
                            // if it can't be resolved, the exception is caught and only a stack
                            // trace is printed.
                            intent.setPackage("com.autonavi.minimap");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (OpenLocalMapUtil.isQqMapInstalled()) {
                        //调用腾讯地图需要对坐标系进行转化
                        try {
                            // Both points are converted with map_bd2tx, and element 0 then element
                            // 1 of each result is passed to getQqMapUri.
                            double[] myposition = OpenLocalMapUtil.map_bd2tx(app.getBaiduzb().latitude, app.getBaiduzb().longitude);
                            double[] target = OpenLocalMapUtil.map_bd2tx(allPoi.get(position).getLocation().latitude, allPoi.get(position).getLocation().longitude);
                            Intent intent = OpenLocalMapUtil.getQqMapUri(
                                    "我的位置",
                                    String.valueOf(myposition[0]),
                                    String.valueOf(myposition[1]),
                                    allPoi.get(position).getName(),
                                    String.valueOf(target[0]),
                                    String.valueOf(target[1])
                            );
                            mContext.startActivity(intent);

                        } catch (Exception e) {
                            Toast.makeText(mContext, "调用腾讯地图失败", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(mContext, "您没有安装地图软件", Toast.LENGTH_SHORT).show();
                    }


                }
            });
            return view;

        }
    }

    /**
     * Uses the last GPS fix if there is one: it converts the fix, stores it and starts the search
     * at once. Otherwise it registers a GPS listener that converts and stores a later fix but does
     * not start a search, so the user has to tap the location button.
     */
    public void getGPSLocation() {
        //gps定位
        Location gpsLocation = LocationUtils.getGPSLocation(mContext);
        if (gpsLocation == null) {
            LocationUtils.addLocationListener(mContext, LocationManager.GPS_PROVIDER, new LocationUtils.ILocationListener() {
                @Override
                public void onSuccessLocation(Location location) {
                    if (location != null) {
                        Toast.makeText(mContext, "gps onSuccessLocation location:  lat==" + location.getLatitude()
                                + "     lng==" + location.getLongitude(), Toast.LENGTH_SHORT).show();
                        /**将当前坐标转化成百度坐标*/
                        CoordinateConverter converter = new CoordinateConverter();
                        // CoordinateConverter turns raw GPS coordinates into Baidu's coordinate
                        // system, which the POI search, DistanceUtil and the Baidu map intent all
                        // use through app.getBaiduzb().
                        converter.coord(new LatLng(location.getLatitude(), location.getLongitude()));
                        converter.from(CoordinateConverter.CoordType.GPS);
                        LatLng convert = converter.convert();
                        app.setBaiduzb(convert);

                    } else {
                        Toast.makeText(mContext, "gps location is null", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "gps location: lat==" + gpsLocation.getLatitude()
                    + "  lng==" + gpsLocation.getLongitude(), Toast.LENGTH_SHORT).show();
            /**将当前坐标转化成百度坐标*/
            CoordinateConverter converter = new CoordinateConverter();
            converter.coord(new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude()));
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng convert = converter.convert();
            app.setBaiduzb(convert);
            // Safe to search right away because the coordinate was just stored on the application.
            getLbsLocation();

        }
    }


    /**
     * Asks LocationUtils for the best provider's fix under low power, altitude required, medium
     * bearing accuracy and fine accuracy; a fix is converted and stored, then the search starts,
     * while no fix only shows a toast.
     */
    private void getBestLocation() {
        // 通过Criteria指定条件
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        criteria.setAltitudeRequired(true); // 要求海拔
        criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM); // 方位中等精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 精确定位
        Location bestLocation = LocationUtils.getBestLocation(mContext, criteria);
        if (bestLocation == null) {
            Toast.makeText(mContext, " best location is null", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "best location: lat==" + bestLocation.getLatitude()
                    + " lng==" + bestLocation.getLongitude(), Toast.LENGTH_SHORT).show();
            /**将当前坐标转化成百度坐标*/
            CoordinateConverter converter = new CoordinateConverter();
            converter.coord(new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude()));
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng convert = converter.convert();
            // Overwrites any coordinate stored earlier, so the next search and the distance labels
            // use this fix.
            app.setBaiduzb(convert);
            getLbsLocation();
        }
    }

}
