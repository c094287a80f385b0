/*
 * Gives EventBus a prebuilt table of subscriber methods, so that registering a listed class looks
 * its methods up by name instead of scanning for annotations. The static block fills one HashMap
 * keyed by subscriber class, once, at class initialisation, and getSubscriberInfo only reads it
 * afterwards. Each entry gives a method name, an event type and a delivery thread. A renamed
 * subscriber method must be renamed here too, or resolving that method fails when its class
 * registers.
 */
package com.baidu.duer.superapp.core;

import com.baidu.duer.superapp.core.event.BooleanTextEvent;
import com.baidu.duer.superapp.core.event.IntSet;
import com.baidu.duer.superapp.core.event.LabelEvent;
import com.baidu.duer.superapp.core.event.MessageEvent;
import com.baidu.duer.superapp.viewmodel.PayloadHolder;
import com.baidu.duer.superapp.service.push.PushPayload;
import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * The map is written only during static initialisation, so later reads from any thread see a
     * map that no longer changes.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every entry passes true for checking superclasses, so EventBus also looks up each listed
        // class's superclasses for more subscriber methods.
        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMiniPlayerEvent", com.baidu.duer.superapp.service.audio.AudioFlagHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.bridge.DuerSdkManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetDumiInfoEvent", GetDumiInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.webview.CommonWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeviceConnectBarEvent", BooleanTextEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onWebRefreshEvent", IntSet.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.BaseWebFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSchemeActionEvent", LabelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothMeshCallH5Event", PayloadHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.dialog.DialogStateManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.pushstat.PushStatisticsReporter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNotificationArrivedEvent", PushPayload.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.AccountLogoutSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBaiduLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.container.PlayerAwareListContainer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMiniPlayerEvent", com.baidu.duer.superapp.service.audio.AudioFlagHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.baidu.duer.superapp.core.fragment.card.CommonThirdPartyCardListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onThirdPartyAccountChangedEvent", MessageEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Entries are keyed by subscriber class, so a second entry for the same class would replace
     * the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A null result means this class has no entry, and EventBus then falls back to reflection
        // for it.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
