/*
 * Holds the name CustomUserInteractionModule puts in the header of the event it sends with content
 * text.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction;

import androidx.annotation.Keep;

@Keep
public final class ApiConstants$Events$SpeakRequested {
    public static final String NAME = "SpeakRequested";

    public ApiConstants$Events$SpeakRequested() {
    }
}
