/*
 * Implements the on-screen keyboard as an input method whose keys are TextViews in rows,
 * committing text through the current InputConnection. onCreate registers the service with
 * MyApplication and loads the sound, vibration, preview, suggestion, font and size settings.
 * onCreateInputView then inflates the layout and builds the keys from those values, so the
 * settings must be read first. Every tap goes through onKey, which gives feedback, edits the text,
 * tracks the word being typed and refills the candidate strip from the two Realm dictionary tables
 * or from the emoji list.
 */
package com.fast.keyboard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.keyboard.adapter.KeyboardKeySizeAdapter;
import com.fast.keyboard.emojies.EmojiManager;
import com.fast.keyboard.listener.OnUpdateKeyboardInfoListener;
import com.fast.keyboard.model.DictEng;
import com.fast.keyboard.model.DictOther;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.MySingleTon;
import com.fast.keyboard.utils.PreferenceUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard: an input method whose keys are plain views. It registers with MyApplication when created, so that
 * the app's screens change its settings, font, key size and background while it runs.
 */
public class KeyboardService extends InputMethodService implements OnUpdateKeyboardInfoListener {
    /**
     * Key labels are also key identities: onKey switches on these strings, which as compile-time
     * constants can be case labels, and any other label is committed as text.
     */
    static final String SHIFT = "\u21E7";
    static final String DELETE = "\u232B";
    static final String SPACE = " ";
    static final String ENTER = "\u23CE";
    static final String EMOJI = "\u263A";
    /**
     * buildKeys splits each string into one key per letter, so "qwertyuiop" gives 10 keys.
     */
    private static final String[] LETTER_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    /** Key heights in dp by size id: 1 default, 2 small, 3 medium, 4 large, 5 largest. */
    private static final int[] KEY_HEIGHTS = {46, 36, 42, 52, 58};

    /**
     * These views are null until onCreateInputView runs; buildKeys and the update methods check
     * for that, since onCreate calls them earlier.
     */
    private LinearLayout root, keys, candidates;
    private View candidateScroll;
    private TextView preview;
    /**
     * Runs hidePreview on the main thread, where the key views live; onKey cancels and reposts it
     * on each tap.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hidePreview = () -> preview.setVisibility(View.GONE);
    /**
     * The letters typed since the last space, enter, picked candidate or new input field;
     * suggestions() matches on it and pick() deletes that many characters before the cursor.
     */
    private final StringBuilder word = new StringBuilder();
    /**
     * shifted is one-shot: it uppercases the labels and the next letter, then onKey clears it.
     */
    private boolean shifted, soundOn, vibrationOn, previewOn, suggestionsOn, thirdRowSpace;
    private float soundVolume;
    /**
     * keyHeight is in pixels and sets the height of every row.
     */
    private int vibrationMillis, keyHeight;
    private Typeface typeface = Typeface.DEFAULT;

    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication) getApplication()).setOnThemeUpdateListener(this);
        // Settings, typeface and key height are loaded before onCreateInputView builds the keys;
        // at this point the views are null, so these calls only store values.
        onUpdateSoundVibrationDictionarySettings();
        onUpdateFonts();
        // Size id 1 is used when none is stored, and the same id decides whether the third row
        // keeps its side spaces.
        int size = PreferenceUtils.getInstance(this).getIntValue(Constants.KEYBOARD_SIZE, 1);
        onChangeSize(size, KeyboardKeySizeAdapter.isShowThirdRowSpace(size));
    }

    @Override
    public View onCreateInputView() {
        root = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard_view, null);
        keys = root.findViewById(R.id.keys);
        candidates = root.findViewById(R.id.candidate_strip);
        candidateScroll = root.findViewById(R.id.candidate_scroll);
        preview = root.findViewById(R.id.key_preview);
        buildKeys();
        // An empty list only sets the strip's visibility from suggestionsOn.
        showCandidates(new ArrayList<>(), false);
        // The theme background is applied here, because root did not yet exist in onCreate.
        onUpdateCandidateBackground();
        return root;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Clears the tracked word, so a suggestion picked in a new field does not delete text that
        // belongs to the previous one.
        word.setLength(0);
    }

    /** Reads the settings screen's values, with its defaults. */
    @Override
    public void onUpdateSoundVibrationDictionarySettings() {
        PreferenceUtils preferences = PreferenceUtils.getInstance(this);
        soundOn = preferences.getBoolanValue(Constants.SOUND_KEY, false);
        soundVolume = preferences.getFloatValue(Constants.SOUND_AMOUNT_KEY, 5.0f);
        vibrationOn = preferences.getBoolanValue(Constants.VIBRATION_KEY, false);
        vibrationMillis = preferences.getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT);
        previewOn = preferences.getBoolanValue(Constants.KEY_PREVIEW, true);
        suggestionsOn = preferences.getBoolanValue(Constants.SUGGESTIONS_KEY, true);
        // Clears the strip and reapplies its visibility, so turning suggestions off hides the
        // strip at once.
        if (root != null) {
            showCandidates(new ArrayList<>(), false);
        }
    }

    /** The stored font file from the assets, or the default typeface when none is stored. */
    @Override
    public void onUpdateFonts() {
        String path = PreferenceUtils.getInstance(this).getStringValue(Constants.FONT_PATH, "");
        // With no stored path the default typeface is kept; otherwise the path is read as a file
        // in the assets.
        typeface = path.isEmpty() ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), path);
        buildKeys();
    }

    /** The key-size screen stores the size id before it calls this; the keyboard reads it again when it starts. */
    @Override
    public void onChangeSize(int size, boolean isShowThirdRowSpace) {
        // Size ids 1 to 5 index KEY_HEIGHTS at size - 1, and the dp value is scaled to pixels:
        // size 3 is 42 dp, which is 84 px at density 2.0. An id outside 1 to 5 throws
        // ArrayIndexOutOfBoundsException.
        keyHeight = (int) (KEY_HEIGHTS[size - 1] * getResources().getDisplayMetrics().density);
        thirdRowSpace = isShowThirdRowSpace;
        buildKeys();
    }

    /** Fetches the applied theme's background image and puts it behind the keys. */
    @Override
    public void onUpdateCandidateBackground() {
        String url = PreferenceUtils.getInstance(this).getStringValue(Constants.THEME_BACKGROUND, null);
        if (root != null && url != null) {
            // The loaded bitmap becomes the background of the whole keyboard view; with no stored
            // url the current background stays.
            MySingleTon.getInstance(this).loadImage(url, bitmap -> root.setBackground(new BitmapDrawable(getResources(), bitmap)));
        }
    }

    private void buildKeys() {
        if (keys == null) {
            return;
        }
        // Each rebuild starts from an empty container, so shift, font and size changes replace the
        // keys rather than add to them.
        keys.removeAllViews();
        for (int i = 0; i < LETTER_ROWS.length; i++) {
            LinearLayout row = addRow();
            // Shift and delete take weight 1.5 each at the ends of the third row. With the two
            // half-weight spaces the row's weights sum to 11, so each letter gets 1/11 of the
            // width; without them the sum is 10.
            if (i == 2) {
                addKey(row, SHIFT, 1.5f);
                addSpace(row);
            }
            for (String letter : LETTER_ROWS[i].split("")) {
                addKey(row, letter, 1);
            }
            if (i == 2) {
                addSpace(row);
                addKey(row, DELETE, 1.5f);
            }
        }
        // Bottom row: emoji, a space bar five keys wide, and enter, with weights summing to 8.
        LinearLayout row = addRow();
        addKey(row, EMOJI, 1.5f);
        addKey(row, SPACE, 5);
        addKey(row, ENTER, 1.5f);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(this);
        keys.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyHeight));
        return row;
    }

    private void addSpace(LinearLayout row) {
        if (thirdRowSpace) {
            row.addView(new View(this), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
        }
    }

    private void addKey(LinearLayout row, String key, float weight) {
        TextView view = new TextView(this);
        view.setText(shifted ? key.toUpperCase() : key);
        view.setTypeface(typeface);
        view.setTextSize(20);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.color.key_background);
        view.setOnClickListener(v -> onKey(key));
        // A width of 0 with a weight shares the row's width among its keys in proportion to their
        // weights.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        params.setMargins(2, 2, 2, 2);
        row.addView(view, params);
    }

    void onKey(String key) {
        // Sound, vibration and preview come before the connection check, so they happen even when
        // there is nothing to type into.
        if (soundOn) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, soundVolume);
        }
        if (vibrationOn) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(vibrationMillis);
        }
        // Removing the pending hide before posting it again keeps the preview up until 400 ms
        // after the last tap of a quick run.
        if (previewOn) {
            preview.setText(shifted ? key.toUpperCase() : key);
            preview.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hidePreview);
            handler.postDelayed(hidePreview, 400);
        }
        InputConnection connection = getCurrentInputConnection();
        if (connection == null) {
            return;
        }
        // SHIFT and EMOJI return early, so the strip is not then refilled with suggestions.
        switch (key) {
            case SHIFT:
                shifted = !shifted;
                buildKeys();
                return;
            case EMOJI:
                // The true flag makes a tap on a candidate commit the emoji without deleting the
                // typed word.
                showCandidates(EmojiManager.getEmojis(), true);
                return;
            case DELETE:
                // One character before the cursor is removed even when the tracked word is empty;
                // the word is trimmed but never below zero: "cat" becomes "ca", and an empty word
                // stays empty.
                connection.deleteSurroundingText(1, 0);
                word.setLength(Math.max(0, word.length() - 1));
                break;
            case SPACE:
                connection.commitText(SPACE, 1);
                word.setLength(0);
                break;
            case ENTER:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                word.setLength(0);
                break;
            default:
                // A letter is committed in the case shown; after one uppercase letter, shift is
                // cleared and the keys are rebuilt in lowercase.
                String text = shifted ? key.toUpperCase() : key;
                connection.commitText(text, 1);
                word.append(text);
                if (shifted) {
                    shifted = false;
                    buildKeys();
                }
        }
        // After space or enter the word is empty, so this empties the strip.
        showCandidates(suggestions(), false);
    }

    /** The dictionary words of both tables that begin with the word being typed. */
    private List<String> suggestions() {
        List<String> words = new ArrayList<>();
        // Nothing is looked up while suggestions are off or no word is being typed.
        if (!suggestionsOn || word.length() == 0) {
            return words;
        }
        Realm realm = Realm.getDefaultInstance();
        // Typing "Ca" looks up words beginning with "ca".
        String prefix = word.toString().toLowerCase();
        // English matches come first, then the other table's; a word in both tables appears twice.
        for (DictEng row : realm.where(DictEng.class).beginsWith("word", prefix).findAll()) {
            words.add(row.getWord());
        }
        for (DictOther row : realm.where(DictOther.class).beginsWith("word", prefix).findAll()) {
            words.add(row.getWord());
        }
        // Words are copied out as strings before the instance is closed, so the returned list
        // stays usable afterwards.
        realm.close();
        return words;
    }

    /** Fills the strip; it shows while suggestions are on, and for the emoji whatever the setting. */
    private void showCandidates(List<String> list, boolean emoji) {
        candidates.removeAllViews();
        for (String candidate : list) {
            TextView view = new TextView(this);
            view.setText(candidate);
            view.setTextSize(18);
            view.setTextColor(Color.WHITE);
            view.setPadding(24, 0, 24, 0);
            view.setGravity(Gravity.CENTER);
            // Each view keeps the list's emoji flag, which decides in pick whether the typed word
            // is replaced.
            view.setOnClickListener(v -> pick(candidate, emoji));
            candidates.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        candidateScroll.setVisibility(emoji || suggestionsOn ? View.VISIBLE : View.GONE);
    }

    /** Commits an emoji, or puts a suggestion in place of the word being typed. */
    private void pick(String candidate, boolean emoji) {
        InputConnection connection = getCurrentInputConnection();
        if (connection == null) {
            return;
        }
        if (!emoji) {
            // Deletes exactly the tracked word before the cursor: with "hel" typed, picking
            // "hello" removes 3 characters and then commits "hello".
            connection.deleteSurroundingText(word.length(), 0);
            // Only suggestions are cleared after a pick; the emoji list stays, so several emoji
            // can be picked in a row.
            showCandidates(new ArrayList<>(), false);
        }
        connection.commitText(candidate, 1);
        word.setLength(0);
    }
}
