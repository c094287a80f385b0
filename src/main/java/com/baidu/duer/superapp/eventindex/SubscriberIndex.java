/*
 * Builds a fixed lookup table that tells EventBus which methods of each listed subscriber class
 * receive which event types, so registration can skip scanning those classes by reflection. The
 * static block fills the map once, when the class loads, and getSubscriberInfo only reads it after
 * that. Each entry names its method by string, and EventBus resolves that name together with the
 * event type against the class. A renamed handler or a changed parameter type must therefore be
 * changed both here and in the class.
 */
package com.baidu.duer.superapp.eventindex;

import com.baidu.duer.superapp.SuperApp;
import com.baidu.duer.superapp.core.event.BooleanEvent;
import com.baidu.duer.superapp.entity.TapSettingItem;
import com.baidu.duer.superapp.guide.BindPhoneNumberActivity;
import com.baidu.duer.superapp.guide.LoginProtocolActivity;
import com.baidu.duer.superapp.guide.UserGuideActivity;
import com.baidu.duer.superapp.login.LoginActivity;
import com.baidu.duer.superapp.service.dma.DeviceStatus;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.baidu.duer.superapp.service.user.ChangeAccountEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.settings.OverseaTwsSettingsActivity;
import com.baidu.duer.superapp.titlebar.HomeTitlebarContainer;
import com.baidu.duer.superapp.viewmodels.DeviceViewModel;
import com.baidu.duer.superapp.viewmodels.UserViewModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. Each class is put once, and a second put for the same class would
     * replace the first.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {
        // Every entry uses ThreadMode.MAIN, so the handlers run on the Android main thread and may
        // touch views.
        putSubscriberInfo(new SimpleSubscriberInfo(SuperApp.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onBdussExpiredEvent", BdussExpiredEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(OverseaTwsSettingsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onTapSettingEvent", TapSettingItem.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(HomeTitlebarContainer.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeviceSelectedEvent", BooleanEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(LoginProtocolActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(BindPhoneNumberActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onChangeAccountEvent", ChangeAccountEvent.class, ThreadMode.MAIN),
        }));

        // Both DeviceViewModel handlers pass priority 0 and sticky true. On registration they also
        // receive the last sticky DeviceStatus or TwsActivatedChangedEvent posted earlier, not
        // only later posts.
        putSubscriberInfo(new SimpleSubscriberInfo(DeviceViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onBTDeviceBatteryEvent", DeviceStatus.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onTwsActivatedChangedEvent", TwsActivatedChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginSuccess", LoginSuccessEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(UserGuideActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
        }));

        // Only the login and logout handlers are sticky here. onChangeAccountEvent uses the
        // three-argument form, which is non-sticky.
        putSubscriberInfo(new SimpleSubscriberInfo(UserViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onChangeAccountEvent", ChangeAccountEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not in the map, which lets EventBus fall back to finding that
        // class's subscriber methods by reflection.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
