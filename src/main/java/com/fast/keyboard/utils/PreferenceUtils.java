package com.fast.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, shared by its screens and the keyboard.
 */
public class PreferenceUtils {
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per name, so every instance reads and writes the same values.
     */
    public static PreferenceUtils getInstance(Context context) {
        return new PreferenceUtils(context);
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
