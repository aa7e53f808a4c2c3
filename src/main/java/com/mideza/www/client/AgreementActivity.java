/*
 * Displays a web page with a titled header and an optional pair of buttons, and reports the user's
 * choice to whoever started it for a result. Views are injected into the annotated fields before
 * any listener is attached, so bind must come first in onCreate. One click handler serves the back
 * arrow and both buttons.
 */
package com.mideza.www.client;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the agreement page of the "url" extra; "show"="false" hides the agree/decline buttons.
 * Agree answers RESULT_OK, decline RESULT_CANCELED.
 */
public class AgreementActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.liner_title_back)
    LinearLayout title_back;
    @BindView(R.id.title_bar_txt)
    TextView title_txt;
    @BindView(R.id.agreement_wv)
    WebView wv;
    @BindView(R.id.agreement_btn_box)
    LinearLayout agreement_btn_box;
    @BindView(R.id.agreement_agree)
    TextView agreement_agree;
    @BindView(R.id.agreement_disagree)
    TextView agreement_disagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_layout);
        ButterKnife.bind(this);
        // getExtras() is used without a null check, so the launching intent must carry extras. Any
        // "show" value other than exactly "false", including a missing one, keeps the buttons
        // visible.
        Bundle bundle = getIntent().getExtras();
        title_txt.setText("隐私政策");
        if ("false".equals(bundle.getString("show"))) {
            agreement_btn_box.setVisibility(View.GONE);
        }
        title_back.setOnClickListener(this);
        agreement_agree.setOnClickListener(this);
        agreement_disagree.setOnClickListener(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(bundle.getString("url"));
    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes without setting a result, so the caller gets the activity
        // default, RESULT_CANCELED.
        if (v.getId() != R.id.liner_title_back) {
            setResult(v.getId() == R.id.agreement_agree ? RESULT_OK : RESULT_CANCELED);
        }
        finish();
    }
}
