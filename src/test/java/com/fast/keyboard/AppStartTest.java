/*
 * Robolectric tests of what the application does when it starts and of the ad ids it stores. A
 * first start stores both ad strings, fills both dictionary tables and installs the emoji set from
 * the web service. A second start stores the ad ids again but leaves the dictionaries alone. The
 * application's crash handler passes crashes on, and the ad-bearing screens come up with no ad
 * filled. The web service runs for the whole class through the class rule, and tests share one
 * application object, so some clear preferences or call onCreate again to set up their case.
 */
package com.fast.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fast.keyboard.emojies.EmojiManager;
import com.fast.keyboard.handler.ExceptionHandler;
import com.fast.keyboard.model.AdsIds;
import com.fast.keyboard.model.DictEng;
import com.fast.keyboard.model.DictOther;
import com.fast.keyboard.utils.Constants;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @ClassRule
    public static final AndroidHost.WebService WEB_SERVICE = new AndroidHost.WebService();

    /**
     * Realm's default instance exists only after the application has configured it; until then
     * getDefaultInstance throws IllegalStateException and the count is taken as 0, so await can
     * poll from the very start.
     */
    private static long rows(Class<? extends io.realm.RealmObject> table) {
        try {
            return Realm.getDefaultInstance().where(table).count();
        } catch (IllegalStateException notYetConfigured) {
            return 0;
        }
    }

    private static SharedPreferences adPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void startStoresAdIdsAndDictionariesAndASecondStartDownloadsNothing() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Polls until each dictionary table holds 4 rows and the Facebook flag reads true, the
        // state the web service's answers lead to after a first start.
        AndroidHost.await(() -> rows(DictEng.class) == 4 && rows(DictOther.class) == 4
                && Constants.getAdIds(app).isFacebook_status());
        AdsIds adsIds = Constants.getAdIds(app);
        assertTrue(adsIds.isAdmob_status());
        assertEquals("admob-banner", adsIds.getBanner_id());
        assertEquals("fb-native-banner", adsIds.getFb_native_banner_id());
        assertEquals("bonjour", Realm.getDefaultInstance().where(DictOther.class).beginsWith("word", "bon").findAll()
                .get(0).getWord());
        // 80 is the size of the emoji set installed from the service's data on the first start.
        assertEquals(80, EmojiManager.getEmojis().size());
        JSONObject changed = new JSONObject().put("id", 1).put("word", "changed");
        // Row 1 is changed only locally, so the count at the end can show whether the second start
        // left the stored English rows as they were.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.createOrUpdateObjectFromJson(DictEng.class, changed));

        // Clearing the log first means any RESPONSE:: entry checked later can only come from the
        // second start.
        ShadowLog.clear();
        // Removing the stored ad ids gives await a signal: their return marks that the second
        // start has got past storing them.
        adPreferences().edit().clear().commit();
        // onCreate runs again on the same application, so Realm and preferences still hold the
        // first start's data.
        app.onCreate();
        AndroidHost.await(() -> adPreferences().contains(Constants.ADMOBS_IDs));
        // An empty RESPONSE:: log, together with the unchanged row below, shows that the second
        // start downloaded nothing.
        assertTrue(ShadowLog.getLogsForTag("RESPONSE::").isEmpty());
        assertEquals(1, Realm.getDefaultInstance().where(DictEng.class).beginsWith("word", "changed").count());
    }

    @Test
    public void crashHandlerHandsTheCrashOn() {
        // The original default handler is restored in finally, so later tests keep the handler
        // they expect.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // The recording handler is installed before onCreate, so the ExceptionHandler that
        // onCreate puts in place has it as the handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            RuntimeEnvironment.getApplication().onCreate();
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof ExceptionHandler);
            RuntimeException crash = new RuntimeException("crash");
            // Calling the installed handler directly on this thread checks the hand-on without any
            // thread actually dying.
            installed.uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void adIdsWithNothingStoredAdMobOnlyOrFacebookOnly() {
        Context app = RuntimeEnvironment.getApplication();
        AdsIds none = Constants.getAdIds(app);
        assertFalse(none.isAdmob_status() || none.isFacebook_status() || none.isSplash_ads());
        assertNull(none.getBanner_id());
        // With only AdMob's string stored, its keys set the AdMob fields and Facebook's flag stays
        // false.
        adPreferences().edit().putString(Constants.ADMOBS_IDs, "{\"admob_status\":true,\"native_id\":\"n\"}").commit();
        AdsIds admob = Constants.getAdIds(app);
        assertTrue(admob.isAdmob_status());
        assertFalse(admob.isFacebook_status());
        assertEquals("n", admob.getNative_id());
        // AdMob's string is removed in the same edit, so the result reflects Facebook's string
        // alone.
        adPreferences().edit().remove(Constants.ADMOBS_IDs)
                .putString(Constants.FACEBOOK_Ids, "{\"facebook_status\":true,\"fb_rectangle_banner_id\":\"r\"}").commit();
        AdsIds facebook = Constants.getAdIds(app);
        assertFalse(facebook.isAdmob_status());
        assertTrue(facebook.isFacebook_status());
        assertEquals("r", facebook.getFb_rectangle_banner_id());
    }

    /**
     * Stores both ad strings, builds each screen that shows ads and runs the main looper;
     * MainActivity's native template and banner container must stay empty in every case, and the
     * number of views in the key-size screen's ad frame is returned.
     */
    private static int bannerViews(String admob, String facebook) {
        adPreferences().edit().putString(Constants.ADMOBS_IDs, admob).putString(Constants.FACEBOOK_Ids, facebook).commit();
        KeyboardKeySizeActivity sizes = Robolectric.buildActivity(KeyboardKeySizeActivity.class).setup().get();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        Robolectric.buildActivity(HomeActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.template.getVisibility());
        assertEquals(0, main.bannerContainer.getChildCount());
        return ((FrameLayout) sizes.findViewById(R.id.framelayoutAds)).getChildCount();
    }

    @Test
    public void adsRunWithoutFillAdMobFirst() throws Exception {
        // Enabled but not the default, so MainActivity stays on screen instead of forwarding to
        // home.
        AndroidHost.keyboard(true, false);
        String admob = "{\"admob_status\":true,\"banner_id\":\"b\",\"native_id\":\"n\",\"interstitial_id\":\"i\"}";
        String facebook = "{\"facebook_status\":true,\"fb_rectangle_banner_id\":\"r\",\"fb_native_banner_id\":\"n\"}";
        // With AdMob on, the key-size screen adds one banner view even with no fill. With AdMob
        // off, Facebook's ids alone add no view there, and with neither network on there is none.
        assertEquals(1, bannerViews(admob, facebook));
        assertEquals(0, bannerViews("{}", facebook));
        assertEquals(0, bannerViews("{}", "{}"));
    }
}
