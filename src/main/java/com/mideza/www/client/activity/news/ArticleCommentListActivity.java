/*
 * Empty activity screen whose onCreate only calls the superclass and sets no layout or data.
 */
package com.mideza.www.client.activity.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ArticleCommentListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
