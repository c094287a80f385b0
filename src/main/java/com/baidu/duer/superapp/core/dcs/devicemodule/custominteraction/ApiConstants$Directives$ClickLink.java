/*
 * Holds the directive name that CustomUserInteractionModule matches to send a directive to
 * click-link listeners.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction;

import androidx.annotation.Keep;

@Keep
public final class ApiConstants$Directives$ClickLink {
    public static final String NAME = "ClickLink";

    public ApiConstants$Directives$ClickLink() {
    }
}
