/*
 * Lets the user choose which news columns are shown and in what order, and opens a column when it
 * is tapped. onCreate reads the column list saved as JSON under "data" in the "NavInfo"
 * preferences and passes it through utils.orderbyCommonNav. initData then splits the column names
 * into list, the shown columns in the top grid, and listEX, the hidden ones in the lower grid.
 * Taps and adapter callbacks move names between the two lists while edit mode is on. Leaving edit
 * mode through text_item writes each column's show flag and level back to the same preference and
 * flags the application with setCommLocationChange(true).
 */
package com.mideza.www.client.activity.other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mideza.www.client.R;
import com.mideza.www.client.activity.news.CommonNewsActivity;
import com.mideza.www.client.base.MyApplaction;
import com.mideza.www.client.utils.Utils;
import com.mideza.www.client.utils.View.DragAdapter;
import com.mideza.www.client.utils.View.DragGrid;
import com.mideza.www.client.utils.bean.CommonTopNavList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Lanmu_Order_Activity extends AppCompatActivity implements AdapterView.OnItemClickListener {


    private SharedPreferences navInfo;
    private Utils utils;
    /**
     * Full column list read in onCreate; SaveCurrentConfig changes its entries in place and stores
     * the whole list again as JSON.
     */
    private ArrayList<CommonTopNavList> getnav;
    private MyApplaction app;
    private ImageView close_menu;
    private DragGrid userGridViewEX;

    private DragGrid userGridView;

    private TextView text_state, text_item;

    private String[] ursl;

    public static List<String> m_urlsEX = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanmu_order_layout);

        utils = new Utils();
        app = (MyApplaction)getApplicationContext();

        navInfo = getSharedPreferences("NavInfo", MODE_PRIVATE);
        String data = navInfo.getString("data", null);
        if(data != null){
            // initData runs next and reads this list, so it must be filled before initData is
            // called.
            getnav = utils.orderbyCommonNav((ArrayList<CommonTopNavList>) JSON.parseArray(data,CommonTopNavList.class));
        }

        // initData must run before initView: it replaces the list field with a new ArrayList, and
        // the top grid's adapter has to wrap that new instance.
        initData();
        initView();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * Rebuilds the stored column order from the names currently in list, so the saved order
     * matches what the top grid shows.
     */
    private void SaveCurrentConfig() {
        ArrayList<CommonTopNavList> optNav = new ArrayList<>();
        for(int i = 0;i < getnav.size();i++ ){
            System.out.println(getnav.get(i).getName());
            // Every column is first reset to hidden with level 999, so any column not found in
            // list stays hidden and sorts after the shown ones.
            getnav.get(i).setShow(false);
            getnav.get(i).setLevel(999);

        }
        System.out.println(optNav);
        System.out.println(list);
        System.out.println("-------");

        for(int i = 0;i < list.size();i++){
            HashMap<String, String> tmpmap = list.get(i);
            String spName = tmpmap.get("name");
            // Names are compared after trimming. If list holds [B, A], column B gets show=true and
            // level 0, A gets level 1, and the rest keep 999. Any column whose name matches gets
            // the same level.
            for(int j = 0;j < getnav.size(); j++){
                if(spName.trim().toString().equals(getnav.get(j).getName().trim().toString())){
                    System.out.println(getnav.get(j).getName());
                    getnav.get(j).setShow(true);
                    getnav.get(j).setLevel(i);
                }
            }
        }
        System.out.println(getnav);
        SharedPreferences.Editor navInfoEditor= navInfo.edit();
        navInfoEditor.putString("data",JSON.toJSONString(getnav));
        // commit() writes synchronously, so the new order is on disk before the application flag
        // is set on the next line.
        navInfoEditor.commit();
        app.setCommLocationChange(true);

    }


    private void initView() {
        text_state = (TextView) findViewById(R.id.text_state);
        text_item = (TextView)findViewById(R.id.text_item);
        close_menu = (ImageView)findViewById(R.id.close_menu);
        close_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        userGridViewEX = (DragGrid)findViewById(R.id.userGridViewex);
        // The lower grid shows listEX, the columns that are currently hidden.
        userAdapterEX = new DragAdapter(this, listEX);
        userGridViewEX.setAdapter(userAdapterEX);
        userGridViewEX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read before it is removed from listEX, because the removal shifts
                // later positions. It is appended to the end of the shown columns.
                HashMap<String, String> tmp =  userAdapterEX.getItem(position);
                list.add(tmp);
                userAdapter.notifyDataSetChanged();
                listEX.remove(position);
                userAdapterEX.notifyDataSetChanged();
            }
        });

        userGridView = (DragGrid) findViewById(R.id.userGridView);
        userAdapter = new DragAdapter(this, list);
        Intent it = getIntent();

        // The adapter receives the "currenitem" extra from the launching intent as it arrives; it
        // may be null.
        userAdapter.m_strSelectedindex = it.getStringExtra("currenitem");

        userAdapter.setOnChangeListener(new DragAdapter.OnChanageListener() {

            @Override
            public void isDel(String name) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", name);
                listEX.add(map);
                userAdapterEX.notifyDataSetChanged();

            }
        });

        userGridView.setAdapter(userAdapter);
        userGridView.setOnItemClickListener(this);
        userGridView.setOnChangeListener(new DragGrid.OnChanageListener() {
            // Only true is acted on here. The grid can switch edit mode on, but it is switched off
            // only through text_item.
            public void isEdit(boolean isedit) {
                if (isedit) {
                    setEditis(true);
                }
            }
        });


        text_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping text_item toggles edit mode. Finishing edit mode is the only path that
                // calls SaveCurrentConfig.
                if(isEditState){
                    setEditis(false);
                    text_state.setText("点击进入栏目");
                    text_item.setText("编辑");
                    SaveCurrentConfig();

                }else{
                    setEditis(true);
                    text_state.setText("拖动可以排序");
                    text_item.setText("完成");
                }

            }
        });
    }
    /**
     * Names of the shown columns, each held as a map with a single "name" key. It backs
     * userAdapter and gives the order that SaveCurrentConfig saves.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    DragAdapter userAdapter;
    private void initData() {


        list = new ArrayList<HashMap<String, String>>();
        int i = 0;
        // Columns keep the order of getnav after sorting. Each one goes to list when its show flag
        // is set and to listEX otherwise.
        for(;i < getnav.size(); i++){
            HashMap<String, String> map = new HashMap<>();
            map.put("name", getnav.get(i).getName());
            if(getnav.get(i).getShow()){
                list.add(map);
            }else{
                listEX.add(map);
            }
        }
    }
    boolean isMove = false;

     /**
      * Names of the hidden columns, in the same map form as list; it backs userAdapterEX.
      */
     ArrayList<HashMap<String, String>> listEX = new ArrayList<HashMap<String, String>>();
    DragAdapter userAdapterEX;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The name comes from the adapter row because the map holds only the name, not the column
        // id.
        String currenname = userAdapter.getItem(position).get("name");
        // The tapped column, found by name as in SaveCurrentConfig, opens in its list screen.
        for(int j = 0;j < getnav.size(); j++){
            if(currenname.trim().equals(getnav.get(j).getName().trim())){
                Intent intent = new Intent(this, CommonNewsActivity.class);
                intent.putExtra("cid",getnav.get(j).getId());
                intent.putExtra("name",currenname);
                startActivity(intent);
                break;
            }
        }
        // This screen closes whether or not a column with that name was found.
        finish();

    }

    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup mMoveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(mMoveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(100);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mMoveViewGroup.removeView(mMoveView);
                isMove = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

        });
    }

    // ViewGroup&View移动动画
    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        moveLinearLayout.setLayoutParams(layoutParams);
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    boolean isEditState = false;

    /**
     * Keeps isEditState, the grid and the adapter in the same state. Callers change the label
     * texts themselves.
     */
    public void setEditis(boolean edit) {
        if (edit) {
            isEditState = true;
            userGridView.setEditState(true);
            userAdapter.setEdit(true);
        } else {
            userGridView.setEditState(false);
            userAdapter.setEdit(false);
            isEditState = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without calling SaveCurrentConfig, so changes made in an
        // unfinished edit are not written.
        finish();
    }

}
