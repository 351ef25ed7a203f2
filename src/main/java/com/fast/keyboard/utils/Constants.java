/*
 * Holds preference keys, table names and three stateless helpers. One helper reports whether this
 * package's keyboard is the default input method. Another rebuilds the ad ids from the JSON kept
 * in the ads preferences file. The third lists the home grid's items. Each call reads the current
 * settings and preferences anew, so nothing here needs refreshing after a change.
 */
package com.fast.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.fast.keyboard.R;
import com.fast.keyboard.model.AdsIds;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Preference keys, web-service table names and the small lookups that several screens share.
 */
public class Constants {
    public static final String FROM_KEYBOARD = "from_keyboard";
    public static final String IsInTestMode = "is_in_test_mode";
    public static final String MY_PREFS_NAME = "ads_ids";
    public static final String ADMOBS_IDs = "admob_ids";
    public static final String FACEBOOK_Ids = "facebook_ids";
    public static final String SUGGESTIONS_KEY = "suggestions";
    public static final String SOUND_KEY = "sound";
    public static final String SOUND_AMOUNT_KEY = "sound_amount";
    public static final String VIBRATION_KEY = "vibration";
    public static final String VIBRATION_AMOUNT_KEY = "vibration_amount";
    public static final int VIBRATION_AMOUNT_DEFAULT = 25;
    public static final String KEY_PREVIEW = "key_preview";
    public static final String FONT_PATH = "font_path";
    public static final String KEYBOARD_SIZE = "keyboard_size";
    public static final String THEME_BACKGROUND = "theme_background";
    public static final String TABLE_THEME_CATEOGORY = "tbl_theme_category";
    public static final String TABLE_THEME_SLIDERS = "tbl_theme_sliders";

    /**
     * True when the default input method is a component of this package, the test SplashActivity makes.
     */
    public static boolean isKeyboardSelected(Context context) {
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The secure setting holds the default input method's id, which begins with its package
        // name, so containing this package's name counts as selected; when no default is set, the
        // setting is null and the result is false.
        return defaultInputMethod != null && defaultInputMethod.contains(context.getPackageName());
    }

    /**
     * Reads the two JSON strings that MyApplication stored (AdMob's and Facebook's), whose keys are AdsIds' field
     * names. With nothing stored, the ids stay null and every flag off.
     */
    public static AdsIds getAdIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        AdsIds adsIds = new AdsIds();
        // AdMob's string is applied first and Facebook's second, so a key present in both ends
        // with Facebook's value; a missing string is skipped, so either can be stored alone.
        for (String stored : new String[]{prefs.getString(ADMOBS_IDs, null), prefs.getString(FACEBOOK_Ids, null)}) {
            if (stored == null) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(stored);
                // Only fields whose name is a key in the JSON change; JSON keys with no matching
                // field are ignored. For {"admob_status":true,"native_id":"n"} just admob_status
                // and native_id are set and all else keeps its default.
                for (Field field : AdsIds.class.getDeclaredFields()) {
                    if (json.has(field.getName())) {
                        // Lets the field be written whatever its declared access.
                        field.setAccessible(true);
                        // Boolean fields are read with getBoolean and every other field with
                        // getString, so the JSON must hold a boolean or a string for each matching
                        // key.
                        field.set(adsIds, field.getType() == boolean.class
                                ? json.getBoolean(field.getName()) : json.getString(field.getName()));
                    }
                }
            } catch (JSONException | IllegalAccessException e) {
                // A malformed string or an unwritable field ends the work on that one string only:
                // fields already set from it stay set, and the next string is still read.
                Log.e("Constants", "getAdIds: " + e.getMessage());
            }
        }
        return adsIds;
    }

    /**
     * The home grid, in the order HomeAdapter opens its screens.
     */
    public static ArrayList<HomeIcon> GetThumbnailArray(Context context) {
        ArrayList<HomeIcon> list = new ArrayList<>();
        list.add(new HomeIcon(context.getString(R.string.themes), R.drawable.ic_themes));
        list.add(new HomeIcon(context.getString(R.string.fonts), R.drawable.ic_fonts));
        list.add(new HomeIcon(context.getString(R.string.key_size), R.drawable.ic_key_size));
        list.add(new HomeIcon(context.getString(R.string.settings), R.drawable.ic_settings));
        return list;
    }
}
