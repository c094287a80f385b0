package com.baidu.duer.superapp.core.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** Navigator whose titles share the full width (adjust mode) instead of scrolling. */
public class FixedNavigator extends CommonNavigator {
    public FixedNavigator(Context context) {
        super(context);
        setAdjustMode(true);
    }
}
