/*
 * Shows one of two HTML string resources in a WebView, chosen by the type extra of the launching
 * intent, under an action bar with a small logo and no title.
 */
package com.zenlavan.kasmadeupdate;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class WebviewsActivity extends AppCompatActivity {
    WebView wv;
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webviews);
        wv = findViewById(R.id.wv);

        setTitle("");

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logosmall);

        type = getIntent().getStringExtra("type");


        // Only about_us and privacy_policy load content; any other type leaves the view blank.
        if(type.equals("about_us")){
            wv.loadData(getResources().getString(R.string.about_us),"text/html; charset=UTF-8", "UTF-8");
        }else if(type.equals("privacy_policy")){
            wv.loadData(getResources().getString(R.string.privacy_policy),"text/html; charset=UTF-8", "UTF-8");
        }
    }
}
