package com.fast.keyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Help: how to enable and select the keyboard, and what the home screens do.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackPressed());
    }
}
