/*
 * Holds the RadioButtonClicked screen event name, protected from shrinking by @Keep.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import androidx.annotation.Keep;

@Keep
public final class ScreenApiConstants$Events$RadioButtonClicked {
    public static final String NAME = "RadioButtonClicked";
}
