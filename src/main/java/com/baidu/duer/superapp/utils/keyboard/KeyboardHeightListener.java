/*
 * Callback that receives the measured keyboard height along with the current orientation.
 */
package com.baidu.duer.superapp.utils.keyboard;

public interface KeyboardHeightListener {

    void onKeyboardHeightChanged(int height, int orientation);
}
