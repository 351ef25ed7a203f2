/*
 * Declares one callback, onFontClicked, that takes no arguments and returns nothing.
 */
package com.fast.keyboard.listener;

public interface ChangeLanguageOnFontClickListener {
    void onFontClicked();
}
