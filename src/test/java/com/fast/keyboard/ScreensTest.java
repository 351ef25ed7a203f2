/*
 * Robolectric tests that drive the app's screens through their visible controls and check what
 * each screen stores in PreferenceUtils, which activity or dialog it opens, and what it reports
 * through AndroidHost.keyboardCalls(). Each test builds one activity with setup(), clicks views or
 * RecyclerView rows, then idles the main looper so posted work runs before the asserts.
 * Preferences are read through the same application-wide PreferenceUtils instance that the screens
 * write to.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.CustomEnableDialogClass;
import com.fast.keyboard.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Clicks the row at an adapter position. The looper is idled first so the RecyclerView has
     * laid out and bound its rows, because findViewHolderForAdapterPosition gives null for an
     * unbound row. It is idled again afterwards so started activities, dialogs and posted work are
     * in place for the caller's asserts.
     */
    private static void tap(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PreferenceUtils preferences() {
        return PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Grid positions 0 to 3 must start the four screens in this order, each with the boolean extra
     * "back" set to true. getNextStartedActivity removes the intent it returns, so every pass of
     * the loop sees only the activity its own tap started.
     */
    @Test
    public void homeGridOpensEachScreenAndBackAsksBeforeExit() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Class<?>[] screens = {KeyboardTypeActivity.class, FontsSelectionActivity.class, KeyboardKeySizeActivity.class,
                SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(home, R.id.home_recycler, i);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("back", false));
        }
        // Back opens a dialog rather than closing at once: the negative button leaves the activity
        // running, and only the positive button finishes it.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void fontTapIsStoredForTheKeyboardAndDefaultClearsIt() throws Exception {
        // With the second argument true, a font tap shows no dialog, as checked further down. The
        // calls list is taken before the activity is built so the asserts compare every recorded
        // entry.
        AndroidHost.keyboard(true, true);
        List<String> calls = AndroidHost.keyboardCalls();
        FontsSelectionActivity fonts = Robolectric.buildActivity(FontsSelectionActivity.class).setup().get();
        RecyclerView grid = fonts.findViewById(R.id.rvFonts);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(11, grid.getAdapter().getItemCount());
        // Rows 4 and 9 take two grid spans and every other row takes one.
        for (int i = 0; i < 11; i++) {
            assertEquals(i == 4 || i == 9 ? 2 : 1, layout.getSpanSizeLookup().getSpanSize(i));
        }
        // Tapping row 1 stores that font's file name and records exactly one "fonts" call. The
        // default button then clears the stored path, so the lookup falls back to its null
        // default, records a second call and shows a toast.
        tap(fonts, R.id.rvFonts, 1);
        assertEquals("adlinnaka.ttf", preferences().getStringValue(Constants.FONT_PATH, null));
        assertEquals(List.of("fonts"), calls);
        assertNull(ShadowDialog.getLatestDialog());
        fonts.findViewById(R.id.btn_default_font).performClick();
        assertNull(preferences().getStringValue(Constants.FONT_PATH, null));
        assertEquals(List.of("fonts", "fonts"), calls);
        assertEquals("Default font applied", ShadowToast.getTextOfLatestToast());
        InputMethodManager manager = fonts.getSystemService(InputMethodManager.class);
        // The same button toggles the soft keyboard: the first click shows it and the second hides
        // it.
        fonts.findViewById(R.id.showHideKeyboard).performClick();
        assertTrue(shadowOf(manager).isSoftInputVisible());
        fonts.findViewById(R.id.showHideKeyboard).performClick();
        assertFalse(shadowOf(manager).isSoftInputVisible());
    }

    @Test
    public void tapWhileAnotherKeyboardIsSelectedOffersOnboarding() throws Exception {
        // With the second argument false, tapping a font opens the enable dialog instead. Its
        // enable button starts MainActivity and dismisses the dialog.
        AndroidHost.keyboard(true, false);
        FontsSelectionActivity fonts = Robolectric.buildActivity(FontsSelectionActivity.class).setup().get();
        tap(fonts, R.id.rvFonts, 2);
        CustomEnableDialogClass dialog = (CustomEnableDialogClass) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_enable_now).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(fonts).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keySizeTapResizesTheKeyboard() throws Exception {
        AndroidHost.keyboard(true, true);
        List<String> calls = AndroidHost.keyboardCalls();
        KeyboardKeySizeActivity sizes = Robolectric.buildActivity(KeyboardKeySizeActivity.class).setup().get();
        // The stored size is the tapped position plus one: position 2 gives "size 3" and position
        // 3 gives 4. The first call carries true and the second carries false.
        tap(sizes, R.id.keyboard_size_recycler, 2);
        tap(sizes, R.id.keyboard_size_recycler, 3);
        assertEquals(4, preferences().getIntValue(Constants.KEYBOARD_SIZE, 1));
        assertEquals(Arrays.asList("size 3 true", "size 4 false"), calls);
    }

    /**
     * On Robolectric's default display the size list holds four entries.
     */
    @Test
    public void largestSizeOnlyWhenBothDisplaySidesExceed500Pixels() {
        RecyclerView grid = Robolectric.buildActivity(KeyboardKeySizeActivity.class).setup().get()
                .findViewById(R.id.keyboard_size_recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    /**
     * xhdpi is two pixels per dp, so this display is 720 by 1280 pixels, and the list grows to
     * five entries.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void largestSizeOnALargeDisplay() {
        RecyclerView grid = Robolectric.buildActivity(KeyboardKeySizeActivity.class).setup().get()
                .findViewById(R.id.keyboard_size_recycler);
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    @Test
    public void settingsAreStoredAndPushedToTheKeyboard() {
        List<String> calls = AndroidHost.keyboardCalls();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The sound and vibration section opens only after its row is clicked. Each switch click
        // flips a stored default: suggestions and key preview go from true to false, while sound
        // and vibration go from false to true. Turning sound on makes its seek bar visible.
        settings.findViewById(R.id.layout_sound_vibration).performClick();
        assertEquals(View.VISIBLE, settings.mSoundVibrationLayout.getVisibility());
        settings.mSuggesstionSwitch.performClick();
        settings.mKeyPreviewSwitch.performClick();
        settings.mSoundSwitch.performClick();
        settings.mVibrationSwitch.performClick();
        assertEquals(View.VISIBLE, settings.mSoundSeekbarLayout.getVisibility());
        assertFalse(preferences().getBoolanValue(Constants.SUGGESTIONS_KEY, true));
        assertFalse(preferences().getBoolanValue(Constants.KEY_PREVIEW, true));
        assertTrue(preferences().getBoolanValue(Constants.SOUND_KEY, false));
        assertTrue(preferences().getBoolanValue(Constants.VIBRATION_KEY, false));
        SeekBar vibration = settings.mVibrationSeekbar;
        // setProgress alone stores nothing. The value is written and a 40 ms vibration is played
        // only when onStopTrackingTouch runs.
        vibration.setProgress(40);
        settings.onSeekBarChangeListener.onStopTrackingTouch(vibration);
        assertEquals(40, preferences().getIntValue(Constants.VIBRATION_AMOUNT_KEY, 0));
        assertEquals(40, shadowOf(settings.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        assertEquals(5, calls.size());
        settings.findViewById(R.id.layout_help).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.privacy_policy.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void soundVolumeIsStoredAsAFractionAndShownAsAPercent() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(100, settings.mSoundSeekbar.getProgress());
        settings.mSoundSeekbar.setProgress(35);
        settings.onSeekBarChangeListener.onStopTrackingTouch(settings.mSoundSeekbar);
        assertEquals(0.35f, preferences().getFloatValue(Constants.SOUND_AMOUNT_KEY, 0), 1e-6);
        assertEquals(35, Robolectric.buildActivity(SettingsActivity.class).setup().get().mSoundSeekbar.getProgress());
    }
}
