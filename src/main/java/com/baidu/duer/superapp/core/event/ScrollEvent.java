/*
 * Carries a scroll type code, where SCROLL_TO_TOP is 1. @Keep keeps the class from being removed
 * by code shrinking.
 */
package com.baidu.duer.superapp.core.event;

import androidx.annotation.Keep;

@Keep
public class ScrollEvent {
    public static final int SCROLL_TO_TOP = 1;
    public int mType;

    public ScrollEvent(final int i) {
        mType = i;
    }
}
