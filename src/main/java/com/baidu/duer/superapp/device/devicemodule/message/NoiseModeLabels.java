/*
 * Maps a numeric noise mode to its label through the single INSTANCE: 0 to "Close", 1 to
 * "Transparency", 2 to "NoiseCancellation", and any other value to an empty label.
 */
package com.baidu.duer.superapp.device.devicemodule.message;

import org.jetbrains.annotations.NotNull;

/**
 * 降噪模式标签。
 */
public final class NoiseModeLabels {
    @NotNull
    public static final NoiseModeLabels INSTANCE = new NoiseModeLabels();

    private NoiseModeLabels() {
    }

    @NotNull
    public final String labelFor(int noiseModeType) {
        switch (noiseModeType) {
            case 0:
                return "Close";
            case 1:
                return "Transparency";
            case 2:
                return "NoiseCancellation";
            default:
                return "";
        }
    }
}
