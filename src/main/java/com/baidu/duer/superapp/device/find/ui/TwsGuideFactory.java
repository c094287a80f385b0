/*
 * Singleton factory that picks a TwsGuide by the running ROM, checked in order EMUI, then MIUI,
 * then default; each createGuide call builds a new guide object, and a ROM passing both checks
 * gets the Huawei guide.
 */
package com.baidu.duer.superapp.device.find.ui;

import com.baidu.duer.superapp.device.util.RomUtil;

import org.jetbrains.annotations.NotNull;

public final class TwsGuideFactory {
    @NotNull
    public static final TwsGuideFactory instance = new TwsGuideFactory();

    private TwsGuideFactory() {
    }

    @NotNull
    public final TwsGuide createGuide() {
        TwsGuide guide;
        if (RomUtil.isEmui()) {
            guide = new HuaweiTwsGuide();
        } else if (RomUtil.isMiui()) {
            guide = new XiaomiTwsGuide();
        } else {
            guide = new DefaultTwsGuide();
        }

        return guide;
    }
}
