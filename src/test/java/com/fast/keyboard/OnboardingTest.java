/*
 * Robolectric tests of the route from the splash screen through onboarding. They check where the
 * splash sends the user and what MainActivity shows when the keyboard is not enabled, enabled, or
 * already the default. They also check how MainActivity reacts to input-method change broadcasts
 * and where leaving the themes screen goes. AndroidHost.keyboard sets the installed, enabled and
 * default input methods before each screen is built, since the screens read them at creation. Some
 * tests change them again and send ACTION_INPUT_METHOD_CHANGED so a live screen reacts.
 */
package com.fast.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.CustomDialogClass;
import com.fast.keyboard.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static Intent splashTo(boolean isDefault) throws Exception {
        AndroidHost.keyboard(true, isDefault);
        // FROM_KEYBOARD is set true first so the check below can show that the splash reset it to
        // false.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setValue(Constants.FROM_KEYBOARD, true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started yet, since the splash opens its next screen only when its delay
        // ends.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Five seconds of virtual time lets the splash delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceUtils.getInstance(splash).getBoolanValue(Constants.FROM_KEYBOARD, true));
        assertFalse(ShadowLog.getLogsForTag("SPLASH_ACTIVITY").isEmpty());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeWhenThisKeyboardIsTheDefault() throws Exception {
        assertEquals(HomeActivity.class.getName(), splashTo(true).getComponent().getClassName());
    }

    @Test
    public void splashOpensOnboardingOtherwise() throws Exception {
        assertEquals(MainActivity.class.getName(), splashTo(false).getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        AndroidHost.keyboard(true, true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaving with back and destroying the screen before the 5 s are up must cancel the
        // pending start, so no screen opens.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void notEnabledPointsAtEnableAndSelectAsksToEnableFirst() throws Exception {
        // Neither enabled nor default: the hand points at Enable, Select answers with a toast, and
        // Enable opens the system input method settings.
        AndroidHost.keyboard(false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.imgHandEnable.getVisibility());
        assertEquals(View.INVISIBLE, main.imgHandSelect.getVisibility());
        main.mSelectBtn.performClick();
        assertEquals("Please enable keyboard first", ShadowToast.getTextOfLatestToast());
        main.mEnableBtn.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void enabledPointsAtSelect() throws Exception {
        AndroidHost.keyboard(true, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.imgHandSelect.getVisibility());
        assertEquals(View.INVISIBLE, main.imgHandEnable.getVisibility());
        // Once the keyboard is enabled, Enable is turned off and only Select stays usable.
        assertFalse(main.mEnableBtn.isEnabled());
        assertTrue(main.mSelectBtn.isEnabled());
        assertFalse(main.isFinishing());
    }

    @Test
    public void defaultKeyboardGoesHome() throws Exception {
        // Already the default, so MainActivity forwards to home and finishes while it is being
        // created.
        AndroidHost.keyboard(true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectingThisKeyboardShowsSuccessThenThemes() throws Exception {
        AndroidHost.keyboard(true, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen was built while another keyboard was the default; making this one the default
        // and broadcasting the change acts like the user picking it in the system picker.
        AndroidHost.keyboard(true, true);
        main.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The success dialog shows first, and the themes screen opens only after 2 s more.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent themes = shadowOf(main).getNextStartedActivity();
        assertEquals(KeyboardTypeActivity.class.getName(), themes.getComponent().getClassName());
        // back=false marks the themes screen as reached from onboarding, which makes its back
        // press open home.
        assertFalse(themes.getBooleanExtra("back", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void keyboardChangesAreHeardOnlyOnScreenAndOnceAfterAReturn() throws Exception {
        AndroidHost.keyboard(true, false);
        // Paused right after setup, so the broadcast sent while paused is not acted on and the
        // screen stays open.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        main.get().sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.get().isFinishing());
        main.resume();
        AndroidHost.keyboard(true, true);
        main.get().sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // After resuming, choosing this keyboard shows exactly one dialog, so the broadcast
        // ignored while paused left no second one behind.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anotherKeyboardChosenRestartsOnboarding() throws Exception {
        AndroidHost.keyboard(true, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Another keyboard is still the default when the change arrives, so MainActivity finishes
        // and starts itself again.
        main.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingThemesAfterOnboardingOpensHome() {
        ActivityController<KeyboardTypeActivity> afterOnboarding = Robolectric.buildActivity(KeyboardTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeyboardTypeActivity.class).putExtra("back", false)).setup();
        afterOnboarding.get().onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(afterOnboarding.get()).getNextStartedActivity().getComponent().getClassName());
        // Without the back extra, a back press only finishes the themes screen and opens nothing.
        KeyboardTypeActivity fromHome = Robolectric.buildActivity(KeyboardTypeActivity.class).setup().get();
        fromHome.onBackPressed();
        assertTrue(fromHome.isFinishing());
        assertNull(shadowOf(fromHome).getNextStartedActivity());
    }
}
