/*
 * Shows a static about screen: it fills the description and phone text from string resources, sets
 * the title, shows the app's version name, and lets the back control close the screen.
 */
package com.mideza.www.client.activity.User;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mideza.www.client.R;
import com.mideza.www.client.utils.AppUtils;
import com.mideza.www.client.utils.Utils;

public class AboutMeActivity extends AppCompatActivity
{

    @BindView(R.id.aboutmebanben)  TextView aboutmebanben;
    @BindView(R.id.title_back)     LinearLayout back;
    @BindView(R.id.title_bar)      TextView title_bar;
    @BindView(R.id.aboutmedesc)    TextView aboutmedesc;
    @BindView(R.id.abouttel)       TextView abouttel;
    private Utils            utils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_aboutme_layout);
        // Binding must come before initView, because the annotated view fields stay null until
        // ButterKnife.bind fills them from the layout set just above.
        ButterKnife.bind(this);
        utils = new Utils();
        initView();
    }

    private void initView()
    {
        // The two leading full-width spaces indent the first line of each paragraph.
        aboutmedesc.setText("　　" + getResources().getString(R.string.aboutapp));
        abouttel.setText("　　" + getResources().getString(R.string.abouttel));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AboutMeActivity.this.finish();
            }
        });
        title_bar.setText("关于我们");
        aboutmebanben.setText("版本号:" + AppUtils.getVersionName(getBaseContext()));
    }
}
