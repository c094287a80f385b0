/*
 * TwsGuide for EMUI that overrides DefaultTwsGuide to return the Huawei guide drawable;
 * TwsGuideFactory checks for it first.
 */
package com.baidu.duer.superapp.device.find.ui;

import com.baidu.duer.superapp.device.DrawableResources;

public final class HuaweiTwsGuide extends DefaultTwsGuide {
    @Override
    public int getTwsGuideResId() {
        return DrawableResources.device_find_tws_guide_huawei;
    }
}
