/*
 * Fallback TwsGuide returning the common TWS guide drawable; TwsGuideFactory uses it when neither
 * EMUI nor MIUI is detected.
 */
package com.baidu.duer.superapp.device.find.ui;

import com.baidu.duer.superapp.device.DrawableResources;

public class DefaultTwsGuide implements TwsGuide {
    @Override
    public int getTwsGuideResId() {
        return DrawableResources.device_find_tws_guide_common;
    }
}
