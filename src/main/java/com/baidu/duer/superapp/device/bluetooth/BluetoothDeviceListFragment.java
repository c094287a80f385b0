/*
 * Lists nearby Bluetooth devices as cards and keeps each card in step with its connection state.
 * The inner fetcher supplies the data: fetch first adds the device the DeviceManager already
 * holds, then starts a scan that a handler task ends after ten seconds, or at once when that task
 * is posted directly. Scan results and state changes arrive as EventBus events on the main thread,
 * and cards are matched by either their BLE or their classic MAC. The first card goes through the
 * fetch callback and later ones are appended to the adapter. A broadcast receiver for the phone's
 * Bluetooth switch clears the list and calls requestWhenEmpty, and a successful connection moves
 * the card to the top, closes this screen and opens the main activity.
 */
package com.baidu.duer.superapp.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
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
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ChannelInfoEvent;
import com.baidu.duer.superapp.device.event.ProgressEvent;
import com.baidu.duer.superapp.device.event.TextEvent;
import com.baidu.duer.superapp.device.test.DeviceDebugHelper;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.view.BluetoothDeviceListLoadingWidget;
import com.baidu.duer.superapp.utils.AndroidUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothDeviceListFragment extends CommonListContainer {

    /**
     * Created in initView, so initFetcher returns null if the base class asks for it before
     * initView has run.
     */
    private BluetoothDeviceFetcher fetcher;

    /**
     * Also created in initView; customLoadingView returns null if it is called earlier.
     */
    private BluetoothDeviceListLoadingWidget loadingWidget;

    @Override
    protected LoadingTrigger customLoadingView(Context context) {
        return loadingWidget;
    }

    @Override
    protected int getLayoutResId() {
        return DeviceLayouts.device_bluetooth_device_list_container_layout;
    }

    @Override
    protected Fetcher initFetcher() {
        return fetcher;
    }

    /**
     * Tip line that shows either the searching text or the count of found devices, with a radar
     * animation while a scan runs.
     */
    private TextView searchTipView;

    @Override
    protected void initView() {
        super.initView();
        // The fetcher must exist and have its context before register is called below, because
        // register uses getContext to add the receiver.
        fetcher = new BluetoothDeviceFetcher();
        fetcher.setContext(getContext());

        loadingWidget = new BluetoothDeviceListLoadingWidget(getContext());
        loadingWidget.setOpenBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BLE support is checked before the system Bluetooth screen is requested;
                // unsupported phones only get a toast.
                if (!DeviceUtils.isBleSupported(getContext())) {
                    AndroidUtils.showToast(getContext(), StringResourceIds.device_ble_not_supported);
                    return;
                }
                DeviceUtils.startBluetoothActivity(new DeviceUtils.ResultCallback() {
                    @Override
                    public void onFail(String msg) {
                        AndroidUtils.showToast(getContext().getApplicationContext(), msg);
                    }

                    // Nothing happens here; once the adapter turns on, the list reacts through the
                    // state receiver's STATE_ON branch.
                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });
        // mRoot is only ready after super.initView, so this lookup has to come after it.
        searchTipView = mRoot.findViewById(DeviceResourceIds.search_tip);
        // Hooks the receiver and the fetcher's EventBus subscriptions; onDestroyView undoes both
        // through release.
        fetcher.register();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceDebugHelper.attach(getActivity(), true);
        fetcher.prepare();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // release stops the scan and removes the receiver and the fetcher's subscriptions.
        fetcher.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the scan at once and refreshes the tip.
        fetcher.setScanning(true);
    }

    /**
     * Hides the tip and takes the radar drawable off it.
     */
    private void hideSearchTip() {
        searchTipView.setVisibility(View.INVISIBLE);
        setSearchingState(false);
    }

    /**
     * With true, loads the radar AnimationDrawable, places it to the right of the text and starts
     * it; with false, it removes all compound drawables, and this also takes the animation off the
     * view.
     */
    private void setSearchingState(boolean searchState) {
        if (searchState) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(DrawableResources.device_connecting_radar_anim);
            searchTipView.setCompoundDrawablesWithIntrinsicBounds(null, null, animationDrawable, null);
            searchTipView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(DimenRes.device_connecting_text_drawable_padding));
            animationDrawable.start();
        } else {
            searchTipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void showSearchingTip() {
        searchTipView.setVisibility(View.VISIBLE);
        // With no cards yet it shows the searching hint; otherwise it shows the count, e.g. three
        // cards fill the device_find_device format with 3.
        if (getAdapter().getData().isEmpty()) {
            searchTipView.setText(StringResourceIds.device_bt_searching_refer);
        } else {
            searchTipView.setText(String.format(getContext().getString(StringResourceIds.device_find_device), getAdapter().getData().size()));
        }
        setSearchingState(true);
    }

    /**
     * Runs when a scan ends. An empty list hides the tip and puts the loading widget into state 4;
     * a non-empty list keeps the tip and shows the final count. The animation is stopped in both
     * cases.
     */
    private void refreshScanTip() {
        if (getAdapter().getData().isEmpty()) {
            searchTipView.setVisibility(View.INVISIBLE);
            loadingWidget.setState(4);
        } else {
            searchTipView.setVisibility(View.VISIBLE);
            searchTipView.setText(String.format(getContext().getString(StringResourceIds.device_find_device), getAdapter().getData().size()));
        }
        setSearchingState(false);
    }

    @Override
    public int typeId() {
        // Same type id that every CommonItemInfo built below is given, so the cards map to this
        // container.
        return 4001;
    }

    public class BluetoothDeviceFetcher extends Fetcher {

        /**
         * Set by fetch; loadConnectedDevice and the first-batch branch of addDeviceCard call it,
         * so they depend on fetch having run.
         */
        private FetchCallback fetchCallback;

        public void prepare() {
        }

        // 首屏加载成功后更改为false
        private volatile boolean firstBatch = true;

        /**
         * Ends a scan: it stops scanning and shows the result tip. It is posted ten seconds after
         * startScan, or at once by setScanning(true).
         */
        private Runnable scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().stopScan();
                refreshScanTip();
            }
        };

        /**
         * 注册判断蓝牙开关的广播
         */
        public void register() {
            // Registers the fetcher itself, not the fragment, so its @Subscribe methods receive
            // the device events.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(stateReceiver, intentFilter);
            EventBus.getDefault().register(this);
        }

        public void release() {
            // Passes false so the pending timeout is dropped and the scan stops without touching
            // the tip while the view is going away.
            setScanning(false);
            EventBus.getDefault().unregister(this);
            getContext().unregisterReceiver(stateReceiver);
        }

        public void startScan() {
            Logger.t("BluetoothDeviceList").d("scan:");
            showSearchingTip();
            DeviceManager.getInstance().startScan();
            // Any earlier timeout is removed first, so only one deadline stands. A second call at
            // 4 s moves the stop to 14 s.
            mHandler.removeCallbacks(scanTimeoutTask);
            mHandler.postDelayed(scanTimeoutTask, 10 * 1000);
        }

        /**
         * Both branches cancel a pending timeout. True runs the timeout task now (stop and refresh
         * the tip); false only stops the scan.
         */
        private void setScanning(boolean scanning) {
            mHandler.removeCallbacks(scanTimeoutTask);
            if (scanning) {
                mHandler.post(scanTimeoutTask);
            } else {
                DeviceManager.getInstance().stopScan();
            }
        }

        /**
         * Linear, case-insensitive search against both MACs of each card. "aa:bb" matches a card
         * whose BtMac is "AA:BB". An empty or null MAC gives -1. Every item is cast to
         * BluetoothDeviceCardInfo.
         */
        private int indexOfDevice(String mac) {
            if (TextUtils.isEmpty(mac)) {
                return -1;
            }

            final int size = getAdapter().getData().size();
            for (int i = 0; i < size; i++) {
                CommonItemInfo info = getAdapter().getData().get(i);
                BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) info.getItemData();
                if (mac.equalsIgnoreCase(cardInfo.getBleMac())
                        || mac.equalsIgnoreCase(cardInfo.getBtMac())) {
                    return i;
                }
            }
            return -1;
        }

        private void handleBtState(int state) {
            Logger.t("BluetoothDeviceList").d("onBtStatusChanged:" + state);
            // Only ON and OFF act; the turning states and ERROR are only logged. ON clears the
            // cards and resets firstBatch, and OFF also cancels the scan timeout and hides the
            // tip.
            if (state == BluetoothAdapter.STATE_ON) {
                getAdapter().removeAll();
                firstBatch = true;
                requestWhenEmpty();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                resetList();
                requestWhenEmpty();
            }
        }

        private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing extra reads as ERROR, which handleBtState ignores.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger.t("BluetoothDeviceList").d("STATE_OFF 手机蓝牙关闭");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.t("BluetoothDeviceList").d("STATE_TURNING_OFF 手机蓝牙正在关闭");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.t("BluetoothDeviceList").d("STATE_ON 手机蓝牙开启");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.t("BluetoothDeviceList").d("STATE_TURNING_ON 手机蓝牙正在开启");
                            break;
                        default:
                            break;
                    }
                    handleBtState(state);
                }
            }
        };

        private void resetList() {
            getAdapter().removeAll();
            mHandler.removeCallbacks(scanTimeoutTask);
            DeviceManager.getInstance().stopScan();
            hideSearchTip();
        }

        /**
         * Builds a card for the device DeviceManager already holds. It returns without a card if
         * there is no device, no channel manager or no current MAC. MACs that the card does not
         * derive from the channel are filled from the device.
         */
        private void loadConnectedDevice() {
            DmaDevice device = DeviceManager.getInstance().getDmaDevice();
            if (device == null) {
                return;
            }

            if (device.getChannelManage() == null) {
                return;
            }
            Logger.t("BluetoothDeviceList").d("initDMADevice:" + device);
            Channel channel = device.getChannelManage().getCurrentChannel();
            String mac = device.getChannelManage().getCurrentDevice();
            if (TextUtils.isEmpty(mac)) {
                return;
            }
            BluetoothDeviceCardInfo cardInfo = new BluetoothDeviceCardInfo(channel, mac);
            if (TextUtils.isEmpty(cardInfo.getBtMac())) {
                cardInfo.setBtMac(device.getBtMac());
            }
            if (TextUtils.isEmpty(cardInfo.getBleMac())) {
                cardInfo.setBleMac(device.getBleMac());
            }
            cardInfo.setTitle(device.getName());
            // The card starts in the engine's current state, mapped through toCardState.
            cardInfo.setState(toCardState(ConnectionStateEngine.getInstance().getState()));

            if (ConnectionStateEngine.getInstance().getConnectContext() != null) {
                DeviceConnectContext deviceConnectContext = ConnectionStateEngine.getInstance().getConnectContext();
                if (deviceConnectContext != null) {
                    cardInfo.setErrorMsg(DeviceUtils.getDmaErrorMessage(deviceConnectContext.getError()));
                }
            }

            device.getInformation();
            // When the engine reports a connection, the display name looked up by MAC replaces the
            // device name.
            if (ConnectionStateEngine.getInstance().isConnected()) {
                cardInfo.setTitle(DeviceUtils.getDeviceDisplayName(mac));
            }
            CommonItemInfo info = new CommonItemInfo();
            info.setTypeId(4001);
            info.setItemData(cardInfo);
            // Cleared so that scan results found afterwards are appended and do not go through the
            // callback again.
            firstBatch = false;
            ArrayList<CommonItemInfo> retList = new ArrayList<>(1);
            retList.add(info);
            fetchCallback.onItemsLoaded(retList);
        }

        /**
         * The first card of a batch is handed to fetchCallback, and each one after it is appended
         * to the adapter.
         */
        private void addDeviceCard(Channel channel, String mac, String title) {
            Logger.t("BluetoothDeviceList").d("addBluetoothDeviceCard:channel=" + channel + ",mac=" + mac + ",title=" + title);
            BluetoothDeviceCardInfo cardInfo = new BluetoothDeviceCardInfo(channel, mac);
            cardInfo.setTitle(title);
            CommonItemInfo info = new CommonItemInfo();
            info.setTypeId(4001);
            info.setItemData(cardInfo);
            if (firstBatch) {
                firstBatch = false;
                ArrayList<CommonItemInfo> retList = new ArrayList<>(1);
                retList.add(info);
                fetchCallback.onItemsLoaded(retList);
            } else {
                getAdapter().append(info);
            }
        }

        private BluetoothDeviceCardInfo.State toCardState(ConnectionState state) {
            // INITATED maps to NONE, CONNECTED to CONNECTED and DESTROYED to DISCONNECT; every
            // other state shows as CONNECTING.
            switch (state) {
                case INITATED:
                    return BluetoothDeviceCardInfo.State.NONE;
                case CONNECTED:
                    return BluetoothDeviceCardInfo.State.CONNECTED;
                case DESTROYED:
                    return BluetoothDeviceCardInfo.State.DISCONNECT;
                default:
                    return BluetoothDeviceCardInfo.State.CONNECTING;
            }
        }

        private void updateUnpairedFlag(BluetoothDeviceCardInfo cardInfo, DmaError dmaError) {
            // Error code 53 marks the card unpaired; any other code clears the flag.
            if (53 == dmaError.getErrorCode()) {
                cardInfo.setUnpaired(true);
            } else {
                cardInfo.setUnpaired(false);
            }
        }

        @Override
        public void fetch(FetchCallback callback) {
            Logger.t("BluetoothDeviceList").d("fetch:");
            fetchCallback = callback;
            if (DeviceUtils.isBluetoothOpened()) {
                loadConnectedDevice();
                startScan();
            } else {
                callback.onError(1);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceFoundEvent(final ChannelInfoEvent event) {
            final int index = indexOfDevice(event.getMac());
            if (index > -1) {
                Logger.t("BluetoothDeviceList").d("onBTDeviceFoundEvent: 已经在列表中！");
            } else {
                addDeviceCard(event.getChannel(), event.getMac(), TextUtils.isEmpty(event.getName()) ? event.getMac() : event.getName());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceStateEvent(final BtDeviceStateEvent event) {
            if (event.getState() == null) {
                return;
            }

            Logger.t("BluetoothDeviceList").d("onBTDeviceStateEvent:" + event.toString());

            // 只要获取到蓝牙状态，就验证是否具有相同的MAC，如果没有则添加
            int index = indexOfDevice(event.getScanMac());
            if (index == -1 && event.getState() == ConnectionState.CONNECTED) {
                addDeviceCard(event.getScanChannel(), event.getScanMac(), TextUtils.isEmpty(event.getName()) ? event.getScanMac() : event.getName());
                // Looked up again to find where the new card landed; if it still is not in the
                // adapter, the check below drops the event.
                index = indexOfDevice(event.getScanMac());
            }
            if (index == -1) {
                return;
            }

            CommonItemInfo info = getAdapter().getData().get(index);
            final BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) info.getItemData();
            final ConnectionState connectionState = event.getState();
            BluetoothDeviceCardInfo.State state = toCardState(connectionState);
            // Repeated CONNECTING events for a card that already shows CONNECTING are ignored,
            // which avoids redundant redraws.
            if (cardInfo.getState() == state && state == BluetoothDeviceCardInfo.State.CONNECTING) {
                return;
            }
            // A disconnect with no recorded error shows as a plain NONE card. With an error, the
            // card keeps DISCONNECT, shows the message and sets the unpaired flag from the error
            // code.
            if (BluetoothDeviceCardInfo.State.DISCONNECT.equals(state)) {
                DeviceConnectContext deviceConnectContext = ConnectionStateEngine.getInstance().getConnectContext();
                if (deviceConnectContext == null || deviceConnectContext.getError() == null) {
                    cardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                    cardInfo.setErrorMsg(null);
                    cardInfo.setUnpaired(false);
                } else {
                    cardInfo.setErrorMsg(DeviceUtils.getDmaErrorMessage(deviceConnectContext.getError()));
                    cardInfo.setState(state);
                    updateUnpairedFlag(cardInfo, deviceConnectContext.getError());
                }

            } else {
                cardInfo.setErrorMsg(null);
                cardInfo.setState(state);
                cardInfo.setUnpaired(false);
            }

            Logger.t("BluetoothDeviceList").d(cardInfo.getTitle() + " onBTDeviceStateEvent connectionState：" + connectionState + " final:" + cardInfo.getState());

            // On connection, only one missing MAC is filled per event, picked by the connect
            // channel: RFCOMM fills BtMac and BLE fills BleMac.
            if (ConnectionStateEngine.getInstance().isConnected()) {
                cardInfo.setTitle(event.getName());
                if (TextUtils.isEmpty(cardInfo.getBtMac()) && Channel.RFCOMM.equals(event.getConnectChannel())) {
                    cardInfo.setBtMac(event.getConnectMac());
                } else if (TextUtils.isEmpty(cardInfo.getBleMac()) && Channel.BLE.equals(event.getConnectChannel())) {
                    cardInfo.setBleMac(event.getConnectMac());
                }
                // Moves the card to the top. A card at index 2 in [c0, c1, c2] gives [c2, c0, c1]
                // with a full refresh, while a card already at 0 gets a single-item change.
                if (index == 0) {
                    getAdapter().notifyItemChanged(index);
                } else {
                    getAdapter().getData().remove(index);
                    getAdapter().getData().add(0, info);
                    getAdapter().notifyDataSetChanged();
                }
                getRecyclerView().scrollToPosition(0);
                AndroidUtils.showToast(getContext(), StringResourceIds.device_connect_success);
                // The screen closes and the main activity is opened through its ARouter path.
                mActivity.finish();
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/MainActivity").navigation();
            } else {
                getAdapter().notifyItemChanged(index);
            }
        }

        // 进度为0时立即结束扫描并刷新提示
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBluetoothListCardClick(ProgressEvent event) {
            if (event.getProgress() == 0) {
                fetcher.setScanning(true);
            }
        }

        // 解绑后结束扫描，并将对应卡片恢复为未连接状态
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUnbindDeviceEvent(TextEvent event) {
            fetcher.setScanning(true);
            // The event text is the MAC of the unbound device. If no card matches, only the scan
            // ends.
            final int index = indexOfDevice(event.text);

            if (index != -1) {
                CommonItemInfo info = getAdapter().getData().get(index);
                BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) info.getItemData();
                if (cardInfo != null) {
                    cardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                    // The card is redrawn only when the adapter exists.
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(index);
                    }

                }
            }
        }
    }
}
