/*
 * Holds the directive name that CustomUserInteractionModule matches to send a directive to
 * unknown-utterance listeners.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction;

import androidx.annotation.Keep;

@Keep
public final class ApiConstants$Directives$HandleUnknownUtterance {
    public static final String NAME = "HandleUnknownUtterance";

    public ApiConstants$Directives$HandleUnknownUtterance() {
    }
}
