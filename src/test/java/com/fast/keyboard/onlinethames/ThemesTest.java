/*
 * Robolectric tests for the online themes screen: KeyboardTypeActivity hosts an
 * AnimatedThemeFragment in android.R.id.content, which loads categories, slider images and themes
 * over HTTP from the class-wide WEB_SERVICE rule. Each test opens the screen, waits on
 * AndroidHost.await until the loading view is gone, then reads the bound theme rows. Some tests
 * call WEB_SERVICE.after() so that loads fail, or so they reach their own server on the same port,
 * and call before() in a finally block so later tests find the service running again.
 */
package com.fast.keyboard.onlinethames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.AndroidHost;
import com.fast.keyboard.KeyboardTypeActivity;
import com.fast.keyboard.R;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import webservice.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    @ClassRule
    public static final AndroidHost.WebService WEB_SERVICE = new AndroidHost.WebService();
    private ActivityController<KeyboardTypeActivity> controller;
    private KeyboardTypeActivity activity;

    /**
     * The controller is kept in a field so a test can drive the activity's later lifecycle steps,
     * such as pausing or destroying it before a response arrives.
     */
    private AnimatedThemeFragment openThemes() throws Exception {
        controller = Robolectric.buildActivity(KeyboardTypeActivity.class).setup();
        activity = controller.get();
        return (AnimatedThemeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private RecyclerView themes() {
        return activity.findViewById(R.id._themes_recyclerView);
    }

    /** Waits for the themes of the last request and gives their names. */
    private String themeNames() throws Exception {
        // Waiting on the loading view alone is not enough: the looper is idled afterwards so the
        // adapter's rows are bound before they are read.
        AndroidHost.await(() -> activity.findViewById(R.id.loadAnimatedTheme).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder names = new StringBuilder();
        // Rows are read only while the list is visible, so a hidden list gives an empty string.
        // Names are joined with single spaces and trimmed, giving, for example, "Red Green".
        for (int i = 0; themes().getVisibility() == View.VISIBLE && i < themes().getAdapter().getItemCount(); i++) {
            names.append(((TextView) themes().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Blocks until the ad ids loaded for the application report admob_status as true.
     */
    private static void awaitAdIds() throws Exception {
        AndroidHost.await(() -> Constants.getAdIds(RuntimeEnvironment.getApplication()).isAdmob_status());
    }

    @Test
    public void categoriesSlidesAndThemesLoadAndATapAppliesTheTheme() throws Exception {
        AndroidHost.keyboard(true, true);
        awaitAdIds();
        List<String> calls = AndroidHost.keyboardCalls();
        openThemes();
        assertEquals("Red Green", themeNames());
        RecyclerView categories = activity.findViewById(R.id.catReyclerview);
        // Two categories and one slider image are expected. Clicking category 1 replaces the list
        // with its single theme, "Night", and tapping that theme stores a background path ending
        // in /images/night.png while recording one "background" call.
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildCount());
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Night", themeNames());
        themes().findViewHolderForAdapterPosition(0).itemView.performClick();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(PreferenceUtils.getInstance(app).getStringValue(Constants.THEME_BACKGROUND, "").endsWith("/images/night.png"));
        assertEquals(List.of("background"), calls);
    }

    @Test
    public void emptyAnswerOrNetworkErrorShowsTheEmptyText() throws Exception {
        AnimatedThemeFragment fragment = openThemes();
        assertEquals("Red Green", themeNames());
        // The category "none" leads to an empty list with the empty text shown, and "colors"
        // brings the two themes back. Once the service is taken down, the same request ends in the
        // empty text as well.
        fragment.recyclerViewClick.onCategoryClick("none");
        assertEquals("", themeNames());
        assertEquals(View.VISIBLE, fragment.tvEmpty.getVisibility());
        fragment.recyclerViewClick.onCategoryClick("colors");
        assertEquals("Red Green", themeNames());
        WEB_SERVICE.after();
        try {
            fragment.recyclerViewClick.onCategoryClick("colors");
            assertEquals("", themeNames());
            assertEquals(View.VISIBLE, fragment.tvEmpty.getVisibility());
        } finally {
            WEB_SERVICE.before();
        }
    }

    @Test
    public void aDeclinedRequestIsAskedOnceAndEndsInTheEmptyText() throws Exception {
        WEB_SERVICE.after();
        AtomicInteger asked = new AtomicInteger();
        // This server takes the web service's port after after() has run and answers every path
        // that starts with /select_ with a 403 status and a six-byte body, counting each request.
        // Three requests are counted in total across the screen's opening loads and the category
        // click. stop(0) shuts the server down without waiting.
        HttpServer declining = HttpServer.create(new InetSocketAddress(WebServiceStub.DEFAULT_PORT), 0);
        declining.createContext("/select_", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(403, 6);
            exchange.getResponseBody().write("denied".getBytes());
            exchange.close();
        });
        declining.start();
        try {
            AnimatedThemeFragment fragment = openThemes();
            AndroidHost.await(() -> activity.findViewById(R.id.loadAnimatedTheme).getVisibility() == View.GONE);
            fragment.recyclerViewClick.onCategoryClick("colors");
            assertEquals("", themeNames());
            assertEquals(View.VISIBLE, fragment.tvEmpty.getVisibility());
            assertEquals(3, asked.get());
        } finally {
            declining.stop(0);
            WEB_SERVICE.before();
        }
    }

    @Test
    public void leavingBeforeTheThemesArriveIsQuiet() throws Exception {
        openThemes();
        RecyclerView categories = activity.findViewById(R.id.catReyclerview);
        // The activity is destroyed while the load is still pending. The test then waits until the
        // category adapter is set and idles two more seconds, so the late response and any posted
        // work run against the destroyed screen; the test passes only if none of it throws.
        controller.pause().stop().destroy();
        AndroidHost.await(() -> categories.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void themesShowWithNeitherAdFlag() throws Exception {
        awaitAdIds();
        // commit writes the cleared preference file synchronously, so the screen opens with
        // nothing stored there while the ad ids are already loaded.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        openThemes();
        assertEquals("Red Green", themeNames());
    }
}
