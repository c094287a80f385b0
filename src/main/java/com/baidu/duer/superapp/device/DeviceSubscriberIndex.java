/*
 * Gives the EventBus library a table of the handler methods in the device-module classes listed
 * here. The table is built once, when this class loads. For each method it records which event
 * type the method takes, which thread it runs on, and whether it takes sticky events. With this
 * table the bus need not scan those classes by reflection. The static block builds one
 * SimpleSubscriberInfo per subscriber class and stores each one in a shared map through putIndex.
 * getSubscriberInfo then looks the class up in that map. Handlers are found by method name and
 * parameter type, so each row must match the method it describes.
 */
package com.baidu.duer.superapp.device;

import com.baidu.duer.superapp.empty.EmptyState;
import com.baidu.duer.superapp.screen.LabelHolder;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.core.event.FlagEvent;
import com.baidu.duer.superapp.core.event.MessageEvent;
import com.baidu.duer.superapp.core.event.QueryEvent;
import com.baidu.duer.superapp.device.battery.DmaBatteryView;
import com.baidu.duer.superapp.device.battery.TwsBatteryQueryStrategy;
import com.baidu.duer.superapp.device.bluetooth.BracketDeviceListFragment.BracketDeviceFetcher;
import com.baidu.duer.superapp.device.bluetooth.BluetoothDeviceListFragment.BluetoothDeviceFetcher;
import com.baidu.duer.superapp.device.bluetooth.TransListContainer.BluetoothListFetcher;
import com.baidu.duer.superapp.device.card.creator.TwsWakeupSwitchCardCreator;
import com.baidu.duer.superapp.device.config.TwsConfigUpdatedEvent;
import com.baidu.duer.superapp.device.dialog.StateDialogController;
import com.baidu.duer.superapp.device.event.BatteryReminderEvent;
import com.baidu.duer.superapp.device.event.ChannelInfoEvent;
import com.baidu.duer.superapp.device.event.ConnectStepEvent;
import com.baidu.duer.superapp.device.event.CountEvent;
import com.baidu.duer.superapp.device.event.DeviceConfigEvent;
import com.baidu.duer.superapp.device.event.IntValueEvent;
import com.baidu.duer.superapp.device.event.PositionEvent;
import com.baidu.duer.superapp.device.event.ProgressEvent;
import com.baidu.duer.superapp.device.event.ReconnectEvent;
import com.baidu.duer.superapp.device.event.RefreshEvent;
import com.baidu.duer.superapp.device.event.RetryEvent;
import com.baidu.duer.superapp.device.event.TextEvent;
import com.baidu.duer.superapp.device.event.TransOrderFinishEvent;
import com.baidu.duer.superapp.device.fragment.DmaHimalayaTabListFragment;
import com.baidu.duer.superapp.device.fragment.DmaMultiTabFragment;
import com.baidu.duer.superapp.device.fragment.DmaTabListFragment;
import com.baidu.duer.superapp.device.fragment.FeedTabListFragment;
import com.baidu.duer.superapp.device.oobe.BaseTwsOOBEActivity;
import com.baidu.duer.superapp.device.oobe.TwsProOOBEActivity;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.device.runtime.BracketRuntimeDeviceImp;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;
import com.baidu.duer.superapp.device.test.DmaDebugActivity;
import com.baidu.duer.superapp.device.test.ProductionTestActivity;
import com.baidu.duer.superapp.device.tws.ScanClient;
import com.baidu.duer.superapp.device.tws.connect.TwsConnectActivity;
import com.baidu.duer.superapp.device.tws.connect.TwsPairActivity;
import com.baidu.duer.superapp.device.tws.setting.card.NoiseControlCardCreator;
import com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.HoldDownQuickOperationActivity;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.ui.BracketPairActivity;
import com.baidu.duer.superapp.device.ui.FmDisplayActivity;
import com.baidu.duer.superapp.device.ui.SoundModeChangingActivity;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdSettingsActivity;
import com.baidu.duer.superapp.device.voicecmd.window.TwsBatteryWithoutBoxWindow;
import com.baidu.duer.superapp.device.voicecmd.window.VoiceCmdBatteryWindow;
import com.baidu.duer.superapp.service.dma.CountHolder;
import com.baidu.duer.superapp.service.dma.DelayHolder;
import com.baidu.duer.superapp.service.dma.DeviceStatus;
import com.baidu.duer.superapp.service.dma.DmaDeviceInfo;
import com.baidu.duer.superapp.service.dma.DmaHolder;
import com.baidu.duer.superapp.service.dma.IntHolder;
import com.baidu.duer.superapp.service.dma.IntWrapper;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.dma.TwsProFitDetectionEvent;
import com.baidu.duer.superapp.service.dma.TwsProWearingModeChangeEvent;
import com.baidu.duer.superapp.service.speaker.SpeakerSettings;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.voice.event.AsrStartEvent;
import com.baidu.duer.superapp.voice.event.InitWakeUpSucceedEvent;
import com.baidu.duer.superapp.voice.event.PreAsrStartEvent;
import com.baidu.duer.supperapp.dmaota.event.OtaVersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Maps subscriber classes to the metadata of their subscriber methods.
 */
public class DeviceSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, with one entry per class. It is written only inside the static
     * initializer, and the JVM finishes that before any thread can call getSubscriberInfo. Later
     * reads therefore see the complete table without locking.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because lookups use the exact class object, so entry order
        // does not matter. If a class were put twice, only its last entry would remain.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument lets EventBus go on to BracketDeviceFetcher's superclasses when it
        // gathers handlers. Each SubscriberMethodInfo gives a method name and its one parameter
        // type, and EventBus resolves the method from these when the subscriber registers.
        // Renaming a handler or changing its parameter type without updating its row makes that
        // registration fail. Here, for example, a posted ChannelInfoEvent reaches
        // onBTDeviceFoundEvent on the main thread.
        putIndex(new SimpleSubscriberInfo(BracketDeviceFetcher.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceFoundEvent", ChannelInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnbindDeviceEvent", TextEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothListCardClick", ProgressEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DmaDebugActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
        }));

        // Lists the same handlers as BracketDeviceFetcher except onBTDeviceFoundEvent. This entry
        // therefore declares no ChannelInfoEvent handler for BluetoothListFetcher.
        putIndex(new SimpleSubscriberInfo(BluetoothListFetcher.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnbindDeviceEvent", TextEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothListCardClick", ProgressEvent.class, ThreadMode.MAIN),
        }));

        // The second row gives no thread mode, so it uses ThreadMode.POSTING. onBTDeviceFoundEvent
        // then runs on whatever thread posted the ChannelInfoEvent, while onBTDeviceStateEvent is
        // moved to the main thread.
        putIndex(new SimpleSubscriberInfo(ProductionTestActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTDeviceFoundEvent", ChannelInfoEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(StateDialogController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
        }));

        // TwsConnectActivity and BracketConnectActivity below declare the same three handler names
        // and event types. Each class has its own row, so changing one activity's handlers means
        // editing that activity's row only.
        putIndex(new SimpleSubscriberInfo(TwsConnectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnectStepEvent", ConnectStepEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onItemSelectEvent", PositionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTStateChangeEvent", CountEvent.class, ThreadMode.MAIN),
        }));

        // Every posted IntWrapper reaches this creator. TwsRuntimeDeviceImp also lists
        // onAncSettingReceived taking IntWrapper, so one post reaches registered instances of both
        // classes.
        putIndex(new SimpleSubscriberInfo(NoiseControlCardCreator.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAncSettingReceived", IntWrapper.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BracketConnectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnectStepEvent", ConnectStepEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onItemSelectEvent", PositionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTStateChangeEvent", CountEvent.class, ThreadMode.MAIN),
        }));

        // The TransOrderFinishEvent type decides which posts arrive at onWakeupSwitchEvent, not
        // the method name.
        putIndex(new SimpleSubscriberInfo(TwsWakeupSwitchCardCreator.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWakeupSwitchEvent", TransOrderFinishEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VoiceCmdSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVoiceCmdStateChangeEvenEvent", RetryEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVoiceAssistantOpenEvent", ReconnectEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BracketPairActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTStateChangeEvent", CountEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so onBTDeviceFMEvent is called on the posting thread and may
        // not be on the main thread. BracketRuntimeDeviceImp has the same row.
        putIndex(new SimpleSubscriberInfo(FmDisplayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceFMEvent", IntValueEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(BaseTwsOOBEActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTwsDoubleClick", RefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
        }));

        // onDmaConfigurationEvent uses the five-argument form: priority 0 and sticky true. During
        // registration it is handed the most recent DeviceConfigEvent posted with postSticky, if
        // there is one, and then it also receives later posts.
        putIndex(new SimpleSubscriberInfo(TwsRuntimeDeviceImp.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTwsProWearingModeChangeEventReceived", TwsProWearingModeChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAncSettingReceived", IntWrapper.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDmaConfigurationEvent", DeviceConfigEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBatteryReminderEvent", BatteryReminderEvent.class, ThreadMode.MAIN),
        }));

        // This onItemSelectEvent takes DmaDeviceInfo, while the connect activities'
        // onItemSelectEvent takes PositionEvent. Rows with the same method name are independent
        // because each is bound to its own class and parameter type.
        putIndex(new SimpleSubscriberInfo(DmaMultiTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onItemSelectEvent", DmaDeviceInfo.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TwsProOOBEActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTwsProOobeMediaEvent", IntHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SoundModeChangingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DmaBatteryView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTwsActivatedChangedEvent", TwsActivatedChangedEvent.class, ThreadMode.MAIN),
        }));

        // Sticky handler: a newly registered window is given the last sticky DeviceStatus at once,
        // so it can show a status posted before the window existed. TwsBatteryWithoutBoxWindow has
        // an identical row.
        putIndex(new SimpleSubscriberInfo(VoiceCmdBatteryWindow.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceBatteryEvent", DeviceStatus.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(DeviceSkeletonModule.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInitWakeUpSucceedEvent", InitWakeUpSucceedEvent.class, ThreadMode.MAIN),
        }));

        // Each posted object is matched against these five parameter types. For example, posting a
        // SpeakerSettings calls onRefreshFeedTabEvent, and posting an EmptyState calls
        // onNetworkConnectedEvent.
        putIndex(new SimpleSubscriberInfo(FeedTabListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshFeedTabEvent", SpeakerSettings.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetworkConnectedEvent", EmptyState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPreAsrStartEvent", PreAsrStartEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBackPressEvent", DmaHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAudioControlEvent", AudioControlEvent.class, ThreadMode.MAIN),
        }));

        // DmaBatteryView also handles TwsActivatedChangedEvent. Both rows use the default priority
        // 0, so the bus delivers to each registered instance with no priority ordering between
        // them.
        putIndex(new SimpleSubscriberInfo(TwsBatteryQueryStrategy.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTwsActivatedChangedEvent", TwsActivatedChangedEvent.class, ThreadMode.MAIN),
        }));

        // If an indexed class extends BaseRuntimeDevice, the true flag on that class's entry lets
        // EventBus also collect these four handlers from this entry.
        putIndex(new SimpleSubscriberInfo(BaseRuntimeDevice.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAsrStartEvent", AsrStartEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPhoneCallEvent", LabelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTwsConfigEvent", TwsConfigUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewOtaVersionEvent", OtaVersionInfo.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DmaHimalayaTabListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onThirdPartyAccountChangedEvent", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DmaTabListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTransOrderFinishEvent", FlagEvent.class, ThreadMode.MAIN),
        }));

        // The left and right settings arrive as two different types, CountHolder and DelayHolder.
        // Each post is therefore routed by its type to its own handler.
        putIndex(new SimpleSubscriberInfo(HoldDownQuickOperationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTwsLeftSettingReceived", CountHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTwsRightSettingReceived", DelayHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TwsBatteryWithoutBoxWindow.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceBatteryEvent", DeviceStatus.class, ThreadMode.MAIN, 0, true),
        }));

        // No thread mode is given here either, so this onBTDeviceFMEvent also runs on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(BracketRuntimeDeviceImp.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceFMEvent", IntValueEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(TwsProFitDetectionViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTwsProFitDetectionEventReceived", TwsProFitDetectionEvent.class, ThreadMode.MAIN),
        }));

        // These handlers run only while a DeviceManager instance is registered with the bus. The
        // index describes methods and registers nothing itself.
        putIndex(new SimpleSubscriberInfo(DeviceManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPermissionGrantedEvent", QueryEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BluetoothDeviceFetcher.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceFoundEvent", ChannelInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnbindDeviceEvent", TextEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothListCardClick", ProgressEvent.class, ThreadMode.MAIN),
        }));

        // ChannelInfoEvent is also handled by BracketDeviceFetcher, BluetoothDeviceFetcher and
        // ProductionTestActivity. One post reaches every registered instance of each of these
        // classes.
        putIndex(new SimpleSubscriberInfo(ScanClient.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceFoundEvent", ChannelInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TwsPairActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTStateChangeEvent", CountEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key is read from the info itself, so the key always matches the class the entry
     * describes. A second call for the same class replaces the earlier entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus's method finder calls this for a class being registered, and again for superclasses
     * when an entry allows walking up. A null result means the class has no entry here, and the
     * finder then falls back to reflection for that class.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return exactly what the map lookup gave, so a class that is not listed
        // yields null.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
