/*
 * Only inflates activity_contact_us, so everything the screen shows comes from that layout, with
 * nothing loaded at runtime.
 */
package com.zenlavan.kasmadeupdate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the fixed contact details.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
