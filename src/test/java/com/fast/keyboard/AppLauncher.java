package com.fast.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, with Robolectric as its host: brings up the web-service stand-in, launches SplashActivity as
 * Android's launcher would, lets the 5 s splash run out and prints the screen it routed to with that screen's texts.
 * -Dkeyboard.default=true makes this app's keyboard the host's default input method.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @ClassRule
    public static final AndroidHost.WebService WEB_SERVICE = new AndroidHost.WebService();

    @Test
    public void start() throws Exception {
        AndroidHost.keyboard(true, Boolean.getBoolean("keyboard.default"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AndroidHost.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        AndroidHost.await(() -> true);
        System.out.println("Splash routed to " + screen.getClass().getSimpleName() + "; its texts:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
