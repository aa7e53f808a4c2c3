/*
 * Shows a screen after a failed network check, with a tappable area that checks again. On each tap
 * it asks NetUtils for the current network state. With no network it shows a toast and stays;
 * otherwise it starts MainActivity.
 */
package com.mideza.www.client.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mideza.www.client.MainActivity;
import com.mideza.www.client.R;
import com.mideza.www.client.utils.NetUtils;
import com.mideza.www.client.utils.Utils;

public class NotNetActivity extends AppCompatActivity {

    @BindView(R.id.notnetll)
    LinearLayout notnetll;
    @BindView(R.id.title_bar)
    TextView title_bar;

    private Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notnetactivity);
        // Binding must run after setContentView, because the views are looked up in the layout set
        // there.
        ButterKnife.bind(this);
        utils = new Utils();
        title_bar.setText("网络监测异常");

        //点击重新检测网络
        notnetll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络连接状态，-1为未连接
                if(NetUtils.getNetWorkState(NotNetActivity.this)==NetUtils.NETWORK_NONE){
                    utils.toast(getBaseContext(),"当前网络不可用");
                }else{
                    //网络可用时跳转回主页
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    // finish is not called here, so this screen is not closed when the new
                    // MainActivity is started.
                    NotNetActivity.this.startActivity(intent);
                }
            }
        });
    }
}
