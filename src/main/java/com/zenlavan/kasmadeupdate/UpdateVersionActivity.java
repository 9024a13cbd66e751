/*
 * Shows the activity_update_version layout and nothing more; the screen holds no other logic.
 */
package com.zenlavan.kasmadeupdate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateVersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_update_version);

    }
}
