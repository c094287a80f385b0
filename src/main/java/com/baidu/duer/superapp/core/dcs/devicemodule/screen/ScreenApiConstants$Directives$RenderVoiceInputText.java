/*
 * Holds the RenderVoiceInputText screen directive name; @Keep stops shrinkers from removing this
 * class.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import androidx.annotation.Keep;

/**
 * directive.
 */
@Keep
public final class ScreenApiConstants$Directives$RenderVoiceInputText {
    public static final String NAME = "RenderVoiceInputText";
}
