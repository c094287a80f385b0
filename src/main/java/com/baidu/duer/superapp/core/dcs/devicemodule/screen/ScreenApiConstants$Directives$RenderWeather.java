/*
 * Holds the RenderWeather screen directive name; @Keep stops shrinkers from removing it.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import androidx.annotation.Keep;

/**
 * directive.
 */
@Keep
public final class ScreenApiConstants$Directives$RenderWeather {
    public static final String NAME = "RenderWeather";
}
