/*
 * Holds the ViewState screen event name, protected from shrinking by @Keep.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import androidx.annotation.Keep;

@Keep
public final class ScreenApiConstants$Events$ViewState {
    public static final String NAME = "ViewState";
}
