/*
 * Holds the header name under which CustomUserInteractionModule reports its client context.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction;

import androidx.annotation.Keep;

@Keep
public final class ApiConstants$Events$InteractionState {
    public static final String NAME = "InteractionState";

    public ApiConstants$Events$InteractionState() {
    }
}
