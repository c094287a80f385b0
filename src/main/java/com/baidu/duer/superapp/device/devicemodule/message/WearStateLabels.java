/*
 * Names the wear state from two left/right wear flags, one label per combination; for example,
 * left true and right false gives "MonauralLeft", and both false gives "NotWear".
 */
package com.baidu.duer.superapp.device.devicemodule.message;

import org.jetbrains.annotations.NotNull;

/**
 * 设备佩戴状态标签。
 */
public final class WearStateLabels {
    @NotNull
    public static final WearStateLabels INSTANCE = new WearStateLabels();

    private WearStateLabels() {
    }

    @NotNull
    public final String wearStateFor(boolean leftWearState, boolean rightWearState) {
        if (leftWearState && rightWearState) {
            return "Binaural";
        } else if (leftWearState && !rightWearState) {
            return "MonauralLeft";
        } else if (!leftWearState && rightWearState) {
            return "MonauralRight";
        } else {
            return "NotWear";
        }
    }
}
