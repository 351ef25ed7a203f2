package com.fast.keyboard.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.fast.keyboard.MainActivity;
import com.fast.keyboard.R;

/**
 * Tells the user that this keyboard is not selected yet, and offers the onboarding screen that selects it.
 */
public class CustomEnableDialogClass extends Dialog {

    public CustomEnableDialogClass(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_enable);
        findViewById(R.id.btn_enable_now).setOnClickListener(view -> {
            activity.startActivity(new Intent(activity, MainActivity.class));
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());
    }
}
