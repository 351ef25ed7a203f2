package com.fast.keyboard.listener;

/**
 * Implemented by the keyboard, which MyApplication tells of every change that the app's screens make.
 */
public interface OnUpdateKeyboardInfoListener {
    void onUpdateCandidateBackground();

    void onUpdateSoundVibrationDictionarySettings();

    void onUpdateFonts();

    void onChangeSize(int size, boolean isShowThirdRowSpace);
}
