/*
 * TwsGuide for MIUI returning the Xiaomi guide drawable; it implements TwsGuide directly rather
 * than extending DefaultTwsGuide.
 */
package com.baidu.duer.superapp.device.find.ui;

import com.baidu.duer.superapp.device.DrawableResources;

public final class XiaomiTwsGuide implements TwsGuide {
    @Override
    public int getTwsGuideResId() {
        return DrawableResources.device_find_tws_guide_xiaomi;
    }
}
