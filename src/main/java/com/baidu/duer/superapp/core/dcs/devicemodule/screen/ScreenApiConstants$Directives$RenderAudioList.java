/*
 * Holds the RenderAudioList screen directive name; @Keep stops shrinkers from removing it.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import androidx.annotation.Keep;

/**
 * directive.
 */
@Keep
public final class ScreenApiConstants$Directives$RenderAudioList {
    public static final String NAME = "RenderAudioList";
}
