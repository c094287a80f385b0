/*
 * Contract for supplying a TWS guide drawable resource id, with one implementation per ROM.
 */
package com.baidu.duer.superapp.device.find.ui;

public interface TwsGuide {
    int getTwsGuideResId();
}
