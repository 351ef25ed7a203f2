package com.fast.keyboard.utils;

import android.app.Activity;
import android.app.Dialog;

import com.fast.keyboard.R;

/**
 * Tells the user that the keyboard is now activated.
 */
public class CustomDialogClass extends Dialog {

    public CustomDialogClass(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_success);
    }
}
