/*
 * Data for a TWS wake-up switch card: a token plus a nested Card with titles, a background image
 * and one button (text and link). The card reports itself invalid only while the current runtime
 * device is a TwsRuntimeDeviceImp whose provider exists and is paused.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;

import java.io.Serializable;

public class TwsWakeupSwitchCardInfo extends BaseItemData {
    public static class Card implements Serializable {
        public String title;
        public String superscript;
        public String subtitle;
        public String bgImage;
        public ButtonInfo button;
    }

    public static class ButtonInfo implements Serializable {
        public String text;
        public String link;
    }

    public String token;
    public Card card;

    @Override
    public boolean isInvalid() {
        // The null checks come first, so the later calls never run on a null device or provider.
        return DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null
                && DeviceManager.getInstance().getRuntimeDevice() instanceof TwsRuntimeDeviceImp
                && DeviceManager.getInstance().getRuntimeDevice().getProvider().isPaused();
    }
}
