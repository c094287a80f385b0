/*
 * Lists bracket devices found over Bluetooth so one can be chosen for connection. initView creates
 * the nested fetcher and registers its broadcast receiver and EventBus subscriptions, and
 * onDestroyView releases them. When the list first loads, fetch seeds it with the device the
 * DmaDevice manager currently holds, then starts a scan that stops itself after 40 seconds.
 * Device-found events add cards and connection-state events update a card's state, error text and
 * position. Adapter on/off broadcasts clear the list and request it again, and the fetcher reports
 * progress to other screens through ConnectStepEvent, PositionEvent and CountEvent posts.
 */
package com.baidu.duer.superapp.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.superapp.core.container.CommonListContainer;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ChannelInfoEvent;
import com.baidu.duer.superapp.device.event.ConnectStepEvent;
import com.baidu.duer.superapp.device.event.CountEvent;
import com.baidu.duer.superapp.device.event.PositionEvent;
import com.baidu.duer.superapp.device.event.ProgressEvent;
import com.baidu.duer.superapp.device.event.TextEvent;
import com.baidu.duer.superapp.device.test.DeviceDebugHelper;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.view.BluetoothDeviceListLoadingWidget;
import com.baidu.duer.superapp.utils.AndroidUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BracketDeviceListFragment extends CommonListContainer {
    /**
     * Returned as the list's loading view; its open-Bluetooth button is wired in initView.
     */
    private BluetoothDeviceListLoadingWidget loadingWidget;
    private BracketDeviceFetcher fetcher;
    private TextView searchTipView;
    private View footerBackgroundView;

    @Override
    protected int getLayoutResId() {
        return DeviceLayouts.device_bracket_list_container_layout;
    }

    @Override
    protected Fetcher initFetcher() {
        // Returns the field assigned in initView, so this holds a fetcher only once initView has
        // run.
        return fetcher;
    }

    @Override
    protected void initView() {
        super.initView();
        // The context must be set before registerListeners at the end of this method, which
        // registers the receiver through the fetcher's context.
        fetcher = new BracketDeviceListFragment.BracketDeviceFetcher();
        fetcher.setContext(getContext());
        // Must exist before addFooterView runs, because addFooterView sets this view's background
        // and adds it to the footer.
        footerBackgroundView = new View(mRoot.getContext());
        addFooterView();
        loadingWidget = new BluetoothDeviceListLoadingWidget(getContext());
        loadingWidget.setBracketDevice(true);
        loadingWidget.setOpenBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without BLE support the user only gets a toast, and the system Bluetooth screen
                // is never opened.
                if (!DeviceUtils.isBleSupported(getContext())) {
                    AndroidUtils.showToast(getContext(), StringResourceIds.device_ble_not_supported);
                    return;
                }
                DeviceUtils.startBluetoothActivity(new DeviceUtils.ResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String msg) {
                        // The application context is used for the failure toast, not the
                        // fragment's context.
                        AndroidUtils.showToast(getContext().getApplicationContext(), msg);
                    }
                });
            }
        });
        searchTipView = mRoot.findViewById(DeviceResourceIds.search_tip);
        fetcher.registerListeners();
    }

    /**
     * Compares each footer child with the spacer view, so a repeated addFooterView call does not
     * add it twice; a null spacer counts as not added.
     */
    private boolean isFooterAdded(LinearLayout footerLayout) {
        if (footerBackgroundView == null) {
            return false;
        }
        for (int i = 0; i < footerLayout.getChildCount(); i++) {
            if (footerLayout.getChildAt(i).equals(footerBackgroundView)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceDebugHelper.attach(getActivity(), true);
        // ensureReady has an empty body, so this call changes nothing.
        fetcher.ensureReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Stops any scan, cancels the pending timeout and removes the fetcher's EventBus and
        // receiver registrations made in initView.
        fetcher.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops the scan and cancels its timeout; scanning resumes only through
        // a later fetch, startScan or setScanning(true).
        fetcher.setScanningState(false);
    }

    @Override
    protected LoadingTrigger customLoadingView(Context context) {
        return loadingWidget;
    }

    public void addFooterView() {
        // Adds a spacer of height device_connect_bottom_height with the list background below the
        // items, so the last card is not hidden behind the bottom area.
        XRecyclerView xRecyclerView = mRoot.findViewById(DeviceResourceIds.list_container_recyclerview);
        LinearLayout footerLayout = xRecyclerView.getFooterContainer();
        if (isFooterAdded(footerLayout)) {
            return;
        }
        footerBackgroundView.setBackgroundResource(DeviceColorResources.device_list_activity_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mRoot.getContext().getResources().getDimensionPixelSize(DimenRes.device_connect_bottom_height));
        footerLayout.addView(footerBackgroundView, layoutParams);
    }

    @Override
    public int typeId() {
        return 4002;
    }

    /**
     * Starts a scan and restarts the 40-second timeout; it does not cancel a scan already running.
     */
    public void startScan() {
        fetcher.scanDevices();
    }

    public void setScanning(boolean scanning) {
        fetcher.setScanningState(scanning);
    }

    /**
     * Fetches and maintains the device cards, using the outer fragment's handler and adapter. Scan
     * results, state changes and adapter broadcasts all arrive here and edit the same adapter
     * list.
     */
    public class BracketDeviceFetcher extends Fetcher {
        /**
         * Set by fetch and used only for delivering the first card; it is null until fetch has
         * run.
         */
        private FetchCallback callback;
        /**
         * True while no card has been delivered through the callback. The first card goes through
         * callback.onItemsLoaded and later cards are appended to the adapter. It is set to false
         * when a card is delivered and reset to true when Bluetooth turns on.
         */
        private volatile boolean firstItem = true;
        /**
         * Posted 40000 ms after each scan start. It stops the scan, and if no card appeared
         * meanwhile it asks the connect screen to show its RESEARCH step.
         */
        private Runnable scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().stopScan();
                onScanTimeout();
                if (firstItem) {
                    EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.RESEARCH));
                }
            }
        };
        /**
         * Logs every adapter state change and passes it to onBtStatusChanged, which acts only on
         * STATE_ON and STATE_OFF.
         */
        private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing extra reads as ERROR, which matches no case and is then ignored by
                    // onBtStatusChanged.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger.t("BluetoothDeviceList").d("BRACKET STATE_OFF 手机蓝牙关闭");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.t("BluetoothDeviceList").d("BRACKET STATE_TURNING_OFF 手机蓝牙正在关闭");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.t("BluetoothDeviceList").d("BRACKET STATE_ON 手机蓝牙开启");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.t("BluetoothDeviceList").d("BRACKET STATE_TURNING_ON 手机蓝牙正在开启");
                            break;
                        default:
                            break;
                    }
                    onBtStatusChanged(state);
                }
            }
        };


        private void onScanStart() {
        }

        private void onScanTimeout() {
        }

        private void onScanStopped() {
        }

        /**
         * Each added card has type id 4103 and posts START_CONNECT. The first card is preselected
         * and announced with PositionEvent(0); any later card is simply appended unselected.
         */
        private void addBluetoothDeviceCard(Channel channel, String mac, String name) {
            Logger.t("BluetoothDeviceList").d("addBluetoothDeviceCard:channel=" + channel + ",mac=" + mac + ",title=" + name);
            BluetoothDeviceCardInfo deviceCardInfo = new BluetoothDeviceCardInfo(channel, mac);
            deviceCardInfo.setTitle(name);
            CommonItemInfo itemInfo = new CommonItemInfo();
            itemInfo.setTypeId(4103);
            itemInfo.setItemData(deviceCardInfo);
            EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
            if (firstItem) {
                firstItem = false;
                deviceCardInfo.setItemSelect(true);
                EventBus.getDefault().post(new PositionEvent(0));
                ArrayList<CommonItemInfo> list = new ArrayList<>(1);
                list.add(itemInfo);
                callback.onItemsLoaded(list);
            } else {
                getAdapter().append(itemInfo);
            }
        }

        /**
         * CONNECTED maps to CONNECTED, INITATED to NONE and DESTROYED to DISCONNECT; every other
         * connection state shows as CONNECTING.
         */
        private BluetoothDeviceCardInfo.State toCardState(ConnectionState connectionState) {
            switch (connectionState) {
                case CONNECTED:
                    return BluetoothDeviceCardInfo.State.CONNECTED;
                case INITATED:
                    return BluetoothDeviceCardInfo.State.NONE;
                case DESTROYED:
                    return BluetoothDeviceCardInfo.State.DISCONNECT;
                default:
                    return BluetoothDeviceCardInfo.State.CONNECTING;
            }
        }

        private void updateUnpairedState(BluetoothDeviceCardInfo model, DmaError dmaError) {
            // Only error code 53 marks the card as unpaired, and any other code clears that flag.
            if (53 == dmaError.getErrorCode()) {
                model.setUnpaired(true);
            } else {
                model.setUnpaired(false);
            }
        }

        /**
         * Clears the cards and stops scanning, including the pending timeout. firstItem is left as
         * it is.
         */
        private void resetList() {
            getAdapter().removeAll();
            mHandler.removeCallbacks(scanTimeoutTask);
            DeviceManager.getInstance().stopScan();
            onScanStopped();
        }

        /**
         * Removes colons and keeps the last four characters, so "AA:BB:CC:DD:EE:FF" with name N
         * gives "N_EEFF". A MAC with fewer than four characters after removing colons gives null.
         */
        private String buildNameWithMac(String mac, String name) {
            String newMac = mac.replace(":", "");
            if (newMac.length() < 4) {
                return null;
            }
            newMac = newMac.substring(newMac.length() - 4);
            return name + '_' + newMac;
        }

        /**
         * Names beginning with either bracket type prefix are replaced by the fixed bracket name
         * plus the MAC suffix. An empty name, an empty MAC, a MAC of four characters or fewer, or
         * a null from buildNameWithMac keeps the given name.
         */
        private String resolveTitle(String name, String mac) {
            if (TextUtils.isEmpty(name)) {
                return name;
            }
            if (TextUtils.isEmpty(mac)) {
                return name;
            }
            if (mac.length() <= 4) {
                return name;
            }
            String type1 = mRoot.getContext().getString(StringResourceIds.device_connect_bracket_type1);
            String type2 = mRoot.getContext().getString(StringResourceIds.device_connect_bracket_type2);
            if (name.startsWith(type1) || name.startsWith(type2)) {
                String newName = mRoot.getContext().getString(StringResourceIds.device_connect_bracket_name);
                newName = buildNameWithMac(mac, newName);
                if (!TextUtils.isEmpty(newName)) {
                    return newName;
                }
            }
            return name;
        }

        @Override
        public void fetch(FetchCallback callback) {
            Logger.t("BluetoothDeviceList").d("fetch:");
            this.callback = callback;
            // With Bluetooth on, the current device is shown before scanning starts. With it off,
            // the load reports error 1 and the connect screen still gets START_CONNECT.
            if (DeviceUtils.isBluetoothOpened()) {
                initFromDmaDevice();
                scanDevices();
            } else {
                callback.onError(1);
                EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
            }
        }

        /**
         * Builds a card for the device held by DeviceManager. It returns without delivering
         * anything if there is no device, no channel manager or no current MAC.
         */
        private void initFromDmaDevice() {
            DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
            if (dmaDevice == null || dmaDevice.getChannelManage() == null) {
                return;
            }
            Logger.t("BluetoothDeviceList").d("initDMADevice:" + dmaDevice);
            Channel channel = dmaDevice.getChannelManage().getCurrentChannel();
            String mac = dmaDevice.getChannelManage().getCurrentDevice();
            if (TextUtils.isEmpty(mac)) {
                return;
            }
            BluetoothDeviceCardInfo deviceCardInfo = new BluetoothDeviceCardInfo(channel, mac);
            // Fills each MAC the card lacks from the device's own BT or BLE MAC.
            if (TextUtils.isEmpty(deviceCardInfo.getBtMac())) {
                deviceCardInfo.setBtMac(dmaDevice.getBtMac());
            }
            if (TextUtils.isEmpty(deviceCardInfo.getBleMac())) {
                deviceCardInfo.setBleMac(dmaDevice.getBleMac());
            }
            deviceCardInfo.setTitle(dmaDevice.getName());
            deviceCardInfo.setState(toCardState(ConnectionStateEngine.getInstance().getState()));
            // Shows the error message of the current connect context, if there is one, on the
            // seeded card.
            if (ConnectionStateEngine.getInstance().getConnectContext() != null) {
                DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                if (connectContext != null) {
                    deviceCardInfo.setErrorMsg(DeviceUtils.getDmaErrorMessage(connectContext.getError()));
                }
            }
            if (ConnectionStateEngine.getInstance().isConnected()) {
                // Once connected, the title shown is the display name looked up by MAC rather than
                // the device name.
                deviceCardInfo.setTitle(DeviceUtils.getDeviceDisplayName(mac));
            }
            CommonItemInfo itemInfo = new CommonItemInfo();
            itemInfo.setTypeId(4103);
            itemInfo.setItemData(deviceCardInfo);
            // Clearing the flag makes later scan results append after this card instead of going
            // through the callback again.
            firstItem = false;
            ArrayList<CommonItemInfo> list = new ArrayList<>(1);
            list.add(itemInfo);
            callback.onItemsLoaded(list);
            EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
        }


        /**
         * Returns the first card whose BLE or BT MAC equals mac, ignoring case, or -1 for an empty
         * mac or no match. The casts assume every adapter item holds a BluetoothDeviceCardInfo.
         */
        private int findItemIndex(String mac) {
            if (TextUtils.isEmpty(mac)) {
                return -1;
            }
            int bIndex = -1;
            int len = getAdapter().getData().size();
            BluetoothDeviceCardInfo deviceCardInfo;
            CommonItemInfo itemInfo;
            for (int i = 0; i < len; i++) {
                itemInfo = (CommonItemInfo) getAdapter().getData().get(i);
                deviceCardInfo = (BluetoothDeviceCardInfo) itemInfo.getItemData();
                if (mac.equalsIgnoreCase(deviceCardInfo.getBleMac()) || mac.equalsIgnoreCase(deviceCardInfo.getBtMac())) {
                    bIndex = i;
                    break;
                }
            }
            return bIndex;
        }

        /**
         * Stops scanning, then removes the EventBus registration and the receiver. It must follow
         * registerListeners, since the receiver is unregistered unconditionally.
         */
        public void release() {
            setScanningState(false);
            EventBus.getDefault().unregister(this);
            getContext().unregisterReceiver(bluetoothStateReceiver);
        }

        public void ensureReady() {

        }

        /**
         * Turning on clears the list, resets firstItem so the next card goes through the callback,
         * and reloads. Turning off also cancels scanning before reloading. Both post a
         * PositionEvent (2 or 3) and a CountEvent carrying the adapter state.
         */
        private void onBtStatusChanged(final int state) {
            Logger.t("BluetoothDeviceList").d("onBtStatusChanged:" + state);
            if (state == BluetoothAdapter.STATE_ON) {
                getAdapter().removeAll();
                firstItem = true;
                requestWhenEmpty();
                EventBus.getDefault().post(new PositionEvent(2));
                EventBus.getDefault().post(new CountEvent(BluetoothAdapter.STATE_ON));
            } else if (state == BluetoothAdapter.STATE_OFF) {
                resetList();
                requestWhenEmpty();
                EventBus.getDefault().post(new PositionEvent(3));
                EventBus.getDefault().post(new CountEvent(BluetoothAdapter.STATE_OFF));
            }

        }

        /**
         * Any pending timeout task is removed first, so at most one stays queued. Passing true
         * starts a new scan, which queues the timeout task after the scan delay.
         */
        private void setScanningState(final boolean isScan) {
            // Any pending timeout task is removed first, so at most one stays queued.
            mHandler.removeCallbacks(scanTimeoutTask);
            if (isScan) {
                scanDevices();
            } else {
                DeviceManager.getInstance().stopScan();
            }
        }

        /**
         * Must run once before release, which unregisters both the receiver and the EventBus
         * subscription.
         */
        public void registerListeners() {
            IntentFilter itFilter = new IntentFilter();
            itFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(bluetoothStateReceiver, itFilter);
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBluetoothListCardClick(ProgressEvent event) {
            // Only a progress value of 0 restarts the scan; other values are ignored.
            if (event.getProgress() == 0) {
                fetcher.setScanningState(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUnbindDeviceEvent(TextEvent event) {
            // The event text is used as a MAC. A matching card goes back to NONE, and only that
            // row is redrawn.
            fetcher.setScanningState(true);
            int position = findItemIndex(event.text);
            if (position != -1) {
                CommonItemInfo commonItemInfo = (CommonItemInfo) getAdapter().getData().get(position);
                BluetoothDeviceCardInfo model = (BluetoothDeviceCardInfo) commonItemInfo.getItemData();
                if (model != null) {
                    model.setState(BluetoothDeviceCardInfo.State.NONE);
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceFoundEvent(ChannelInfoEvent event) {
            // A MAC already in the list is ignored, so repeated scan hits don't duplicate cards. A
            // device without a name is titled by its MAC.
            int idx = findItemIndex(event.getMac());
            if (idx > -1) {
                Logger.t("BluetoothDeviceList").d("onBTDeviceFoundEvent: 已经在列表中！");
                return;
            }
            addBluetoothDeviceCard(event.getChannel(), event.getMac(), TextUtils.isEmpty(event.getName()) ? event.getMac() : resolveTitle(event.getName(), event.getMac()));
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
            // Events without a state are dropped before any lookup.
            if (event.getState() == null) {
                return;
            }
            Logger.t("BluetoothDeviceList").d("onBTDeviceStateEvent:" + event.toString());
            int idx = findItemIndex(event.getScanMac());
            // A device reported as CONNECTED but not yet listed is added first and then looked up
            // again. Other states for unlisted devices are dropped below.
            if (idx == -1 && event.getState() == ConnectionState.CONNECTED) {
                addBluetoothDeviceCard(event.getScanChannel(), event.getScanMac(), TextUtils.isEmpty(event.getName()) ? event.getScanMac() : event.getName());
                idx = findItemIndex(event.getScanMac());
            }
            // The device is not in the list, nothing to update
            if (idx == -1) {
                return;
            }
            CommonItemInfo itemInfo = (CommonItemInfo) getAdapter().getData().get(idx);
            BluetoothDeviceCardInfo deviceInfo = (BluetoothDeviceCardInfo) itemInfo.getItemData();
            final ConnectionState connectState = event.getState();
            BluetoothDeviceCardInfo.State cardState = toCardState(connectState);
            // A repeated CONNECTING state for a card already CONNECTING needs no change or redraw.
            if (deviceInfo.getState() == cardState && cardState == BluetoothDeviceCardInfo.State.CONNECTING) {
                return;
            }
            // A DISCONNECT with a connect-context error keeps DISCONNECT and shows that error and
            // the unpaired flag. Without an error the card returns to plain NONE.
            if (BluetoothDeviceCardInfo.State.DISCONNECT.equals(cardState)) {
                DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                if (connectContext != null && connectContext.getError() != null) {
                    deviceInfo.setErrorMsg(DeviceUtils.getDmaErrorMessage(connectContext.getError()));
                    deviceInfo.setState(cardState);
                    updateUnpairedState(deviceInfo, connectContext.getError());
                } else {
                    deviceInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                    deviceInfo.setErrorMsg(null);
                    deviceInfo.setUnpaired(false);
                }
            } else {
                deviceInfo.setErrorMsg(null);
                deviceInfo.setState(cardState);
                deviceInfo.setUnpaired(false);
            }
            Logger.t("BluetoothDeviceList").d(deviceInfo.getTitle() + " onBTDeviceStateEvent connectionState：" + connectState + " final:" + deviceInfo.getState());
            // While connected, the card takes the event's name and fills a missing BT MAC from an
            // RFCOMM channel or a missing BLE MAC from a BLE channel.
            if (ConnectionStateEngine.getInstance().isConnected()) {
                if (!TextUtils.isEmpty(event.getName())) {
                    deviceInfo.setTitle(event.getName());
                }
                if (TextUtils.isEmpty(deviceInfo.getBtMac()) && Channel.RFCOMM.equals(event.getConnectChannel())) {
                    deviceInfo.setBtMac(event.getConnectMac());
                } else if (TextUtils.isEmpty(deviceInfo.getBleMac()) && Channel.BLE.equals(event.getConnectChannel())) {
                    deviceInfo.setBleMac(event.getConnectMac());
                }
                // The connected card moves to the top. At index 0 only that row is redrawn;
                // otherwise it is removed and reinserted at 0, and the whole list is refreshed.
                if (idx == 0) {
                    getAdapter().notifyItemChanged(idx);
                } else {
                    getAdapter().getData().remove(idx);
                    getAdapter().getData().add(0, itemInfo);
                    getAdapter().notifyDataSetChanged();
                }
                getRecyclerView().scrollToPosition(0);
            } else {
                getAdapter().notifyItemChanged(idx);
            }
        }

        /**
         * Each call cancels the previous timeout and queues a new one 40000 ms ahead, so repeated
         * calls extend the scan window rather than stacking timeouts.
         */
        public void scanDevices() {
            Logger.t("BluetoothDeviceList").d("scan:");
            onScanStart();
            DeviceManager.getInstance().startScan();
            mHandler.removeCallbacks(scanTimeoutTask);
            mHandler.postDelayed(scanTimeoutTask, 40000);
        }
    }
}
