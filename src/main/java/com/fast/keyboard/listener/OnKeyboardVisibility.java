/*
 * A single callback that receives a visibility value as an int.
 */
package com.fast.keyboard.listener;

public interface OnKeyboardVisibility {
    void onKeyboardVisibility(int visibility);
}
