/*
 * Lists the gesture states a window can be in, from idle to pinched.
 */
package com.brileza.common.xmob.ui;

public enum WindowManager$GestureState {
    NONE, PRESSED, DRAGGING, SCROLLING, WAITING_FOR_SECOND_CLICK, PINCHED
}
