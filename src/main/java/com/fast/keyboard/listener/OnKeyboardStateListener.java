/*
 * A marker interface with no methods; implementing it adds nothing.
 */
package com.fast.keyboard.listener;

public interface OnKeyboardStateListener {
}
