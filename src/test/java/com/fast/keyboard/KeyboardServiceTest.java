/*
 * Drives the keyboard service under Robolectric. Each test starts the service, builds its input
 * view and binds a BaseInputConnection as if an editor had focus. It then clicks key views found
 * by their labels and reads the editor's text and the candidate strip. Settings are written
 * through PreferenceUtils and pushed to the keyboard through MyApplication's update calls. The
 * tests cover typing, suggestions, emoji, fonts, key sizes and the theme background, which is
 * fetched from a web service started inside that one test.
 */
package com.fast.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.fast.keyboard.emojies.EmojiManager;
import com.fast.keyboard.model.DictEng;
import com.fast.keyboard.model.DictOther;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.PreferenceUtils;
import com.fast.keyboard.utils.WebServiceClass;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    /**
     * These initializers run for each test instance, after Robolectric has created the
     * application.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final PreferenceUtils preferences = PreferenceUtils.getInstance(app);
    private BaseInputConnection connection;
    private View keyboard;

    @Before
    public void startKeyboard() {
        KeyboardService service = Robolectric.setupService(KeyboardService.class);
        keyboard = service.onCreateInputView();
        // With the full-editor flag true, the connection keeps an editable buffer that receives
        // whatever the keyboard commits, and text reads it back.
        connection = new BaseInputConnection(keyboard, true);
        // doStartInput is called by reflection to hand the service this connection and an empty
        // EditorInfo, as the framework does when an editor takes focus; false marks it as a fresh
        // start, not a restart.
        ReflectionHelpers.callInstanceMethod(service, "doStartInput", ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, new EditorInfo()), ClassParameter.from(boolean.class, false));
    }

    /**
     * Collects every TextView under view depth-first in child order, so strip().get(0) is the
     * first candidate shown.
     */
    private static List<TextView> views(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Labels must match exactly, case included, so "H" is found only while shift has made the
     * letter keys upper case.
     */
    private TextView key(String label) {
        for (TextView key : views(keyboard.findViewById(R.id.keys), new ArrayList<>())) {
            if (key.getText().toString().equals(label)) {
                return key;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private void type(String... labels) {
        for (String label : labels) {
            // performClick runs the key's click listener as a tap would.
            key(label).performClick();
        }
    }

    private String text() {
        return connection.getEditable().toString();
    }

    private List<TextView> strip() {
        return views(keyboard.findViewById(R.id.candidate_strip), new ArrayList<>());
    }

    @Test
    public void typedKeysReachTheEditorAndSettingsPushedByTheAppTakeEffect() {
        // Shift holds for one letter, so i comes out lower case; DELETE removes only the x, giving
        // "Hi ".
        type(KeyboardService.SHIFT, "H", "i", " ", "x", KeyboardService.DELETE);
        assertEquals("Hi ", text());
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.key_preview).getVisibility());
        preferences.setValue(Constants.VIBRATION_KEY, true);
        preferences.setValue(Constants.VIBRATION_AMOUNT_KEY, 30);
        preferences.setValue(Constants.KEY_PREVIEW, false);
        // Advances the main looper a second so work posted by the earlier key presses has run
        // before the settings are pushed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pushes the new settings; the next key press vibrates for 30 ms, as the vibrator shadow
        // records, and the key preview is hidden.
        app.onUpdateKeyboardSettings();
        type("a");
        assertEquals(30, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(View.GONE, keyboard.findViewById(R.id.key_preview).getVisibility());
    }

    @Test
    public void suggestionsFromBothTablesReplaceTheTypedWordAndCanBeTurnedOff() throws Exception {
        // Polls until the application has configured Realm, since getDefaultInstance throws
        // IllegalStateException before that.
        AndroidHost.await(() -> {
            try {
                return Realm.getDefaultInstance() != null;
            } catch (IllegalStateException notYetConfigured) {
                return false;
            }
        });
        // Each table gets a row 1, so both tables hold a word beginning with h.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            try {
                realm.createOrUpdateObjectFromJson(DictEng.class, new JSONObject("{\"id\":1,\"word\":\"hello\"}"));
                realm.createOrUpdateObjectFromJson(DictOther.class, new JSONObject("{\"id\":1,\"word\":\"hola\"}"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // After "ho" only hola matches, so it is the first candidate.
        type("h", "o");
        assertEquals("hola", strip().get(0).getText().toString());
        // Back to "h": hello and hola both match, giving two candidates.
        type(KeyboardService.DELETE);
        assertEquals(2, strip().size());
        // Tapping the first candidate, hello, replaces the typed h instead of adding to it, and
        // the strip then empties.
        strip().get(0).performClick();
        assertEquals("hello", text());
        assertEquals(0, strip().size());
        preferences.setValue(Constants.SUGGESTIONS_KEY, false);
        app.onUpdateKeyboardSettings();
        type("h");
        assertEquals(View.GONE, keyboard.findViewById(R.id.candidate_scroll).getVisibility());
    }

    @Test
    public void emojiKeyShowsTheInstalledSetAndATapCommitsOne() throws Exception {
        // Waits for the emoji set that the application installs at start.
        AndroidHost.await(() -> !EmojiManager.getEmojis().isEmpty());
        type(KeyboardService.EMOJI);
        // The strip holds one view per installed emoji.
        assertEquals(EmojiManager.getEmojis().size(), strip().size());
        strip().get(0).performClick();
        assertEquals("\uD83D\uDE00", text());
    }

    @Test
    public void storedFontOrTheDefaultTypeface() {
        assertSame(Typeface.DEFAULT, key("q").getTypeface());
        // Storing a font path and pushing it gives the keys a typeface other than
        // Typeface.DEFAULT.
        preferences.setValue(Constants.FONT_PATH, "king.ttf");
        app.onUpdateKeyboardFonts();
        assertNotSame(Typeface.DEFAULT, key("q").getTypeface());
    }

    @Test
    public void eachSizeHasItsKeyHeightAndLargeSizesDropTheThirdRowSpaces() {
        ViewGroup rows = keyboard.findViewById(R.id.keys);
        Set<Integer> heights = new HashSet<>();
        // Sizes 1 to 5 are each stored and pushed, with the third-row-space flag true below 4; the
        // third row then holds 11 views with spaces and 9 without.
        for (int size = 1; size <= 5; size++) {
            preferences.setValue(Constants.KEYBOARD_SIZE, size);
            app.onUpdateKeyboardSize(size, size < 4);
            heights.add(rows.getChildAt(0).getLayoutParams().height);
            assertEquals(size < 4 ? 11 : 9, ((ViewGroup) rows.getChildAt(2)).getChildCount());
        }
        // Five distinct first-row heights mean each size gives its own key height.
        assertEquals(5, heights.size());
        // A new service reads the stored size, 5 from the loop's last pass, so its first row
        // matches size 5's height and its third row has no spaces.
        View restarted = Robolectric.setupService(KeyboardService.class).onCreateInputView();
        ViewGroup restartedRows = restarted.findViewById(R.id.keys);
        assertEquals(rows.getChildAt(0).getLayoutParams().height, restartedRows.getChildAt(0).getLayoutParams().height);
        assertEquals(9, ((ViewGroup) restartedRows.getChildAt(2)).getChildCount());
    }

    @Test
    public void appliedThemeBecomesTheBackground() throws Exception {
        // The web service runs only inside this test and is stopped in finally, so it is up just
        // while the theme image is fetched.
        AndroidHost.WebService webService = new AndroidHost.WebService();
        webService.before();
        try {
            preferences.setValue(Constants.THEME_BACKGROUND, WebServiceClass.BASE_URL + "images/red.png");
            app.onUpdateTheme();
            // The image arrives asynchronously, so await runs the looper until the background has
            // become a BitmapDrawable; 64 is the width of the served image.
            AndroidHost.await(() -> keyboard.getBackground() instanceof BitmapDrawable);
            assertEquals(64, ((BitmapDrawable) keyboard.getBackground()).getBitmap().getWidth());
        } finally {
            webService.after();
        }
    }
}
