/*
 * Shows the animated themes fragment as the whole screen and registers a click callback with
 * MyApplication that opens the enable dialog when Constants reports the keyboard is not selected.
 */
package com.fast.keyboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.keyboard.onlinethames.AnimatedThemeFragment;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.CustomEnableDialogClass;

/**
 * The themes screen. Opened with "back" = false, at the end of onboarding, leaving it opens HomeActivity.
 */
public class KeyboardTypeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplicationContext()).setOnItemRecyclerViewClick(position -> {
            if (!Constants.isKeyboardSelected(this)) {
                new CustomEnableDialogClass(this).show();
            }
        });
        // A recreated activity keeps the fragment it restores instead of replacing it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new AnimatedThemeFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A missing extra counts as true, so only an explicit false opens the home screen.
        if (!getIntent().getBooleanExtra("back", true)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
