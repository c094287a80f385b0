/*
 * One-method int callback; TransClient uses it to receive engine progress levels.
 */
package com.baidu.duer.superapp.trans;

public interface LevelListener {
    void onValueChanged(int level);
}
