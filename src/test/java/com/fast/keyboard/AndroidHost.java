package com.fast.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.fast.keyboard.listener.OnUpdateKeyboardInfoListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;

/** The host's part: the input-method state Android would hold, and waiting for the app's network answers. */
public class AndroidHost {

    /** The web-service stand-in on the port the app uses, around a test class. */
    public static class WebService extends ExternalResource {
        private HttpServer server;

        @Override
        public void before() throws IOException {
            server = WebServiceStub.start(WebServiceStub.DEFAULT_PORT);
        }

        @Override
        public void after() {
            server.stop(0);
        }
    }

    /** Lists this app's keyboard as installed, enabled or not, and makes it or another keyboard the default. */
    public static InputMethodInfo keyboard(boolean enabled, boolean isDefault) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InputMethodInfo info = new InputMethodInfo(context, context.getPackageManager()
                .queryIntentServices(new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0));
        ShadowInputMethodManager manager = shadowOf(context.getSystemService(InputMethodManager.class));
        manager.setInputMethodInfoList(List.of(info));
        manager.setEnabledInputMethodInfoList(enabled ? List.of(info) : Collections.emptyList());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? info.getId() : "com.android.inputmethod.latin/.LatinIME");
        return info;
    }

    /** Runs the main looper, in real and in virtual time, until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Stands in for the keyboard's listener: each call MyApplication relays is noted. */
    public static List<String> keyboardCalls() {
        List<String> calls = new ArrayList<>();
        ((MyApplication) RuntimeEnvironment.getApplication()).setOnThemeUpdateListener(new OnUpdateKeyboardInfoListener() {
            public void onUpdateCandidateBackground() {
                calls.add("background");
            }

            public void onUpdateSoundVibrationDictionarySettings() {
                calls.add("settings");
            }

            public void onUpdateFonts() {
                calls.add("fonts");
            }

            public void onChangeSize(int size, boolean isShowThirdRowSpace) {
                calls.add("size " + size + " " + isShowThirdRowSpace);
            }
        });
        return calls;
    }
}
