/*
 * Lists the Bluetooth devices that a scanner finds for one product id, and keeps each card's
 * connection state up to date. An inner fetcher first adds a card for the device DeviceManager
 * already holds, then starts a scan whose results become cards: the first one goes through the
 * fetch callback and later ones are appended to the adapter. EventBus events for device state,
 * card progress and unbinding update card states, move a connected card to the top and end the
 * scan. A broadcast receiver clears and reloads the list when the phone's Bluetooth adapter turns
 * on or off. The host supplies the scanner, product id and connect material through setters,
 * initView builds and registers the fetcher, and onDestroyView unregisters it.
 */
package com.baidu.duer.superapp.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.android.skeleton.fetcher.Fetcher;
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
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ConnectStepEvent;
import com.baidu.duer.superapp.device.event.CountEvent;
import com.baidu.duer.superapp.device.event.PositionEvent;
import com.baidu.duer.superapp.device.event.ProgressEvent;
import com.baidu.duer.superapp.device.test.DeviceDebugHelper;
import com.baidu.duer.superapp.device.tws.ScanClient;
import com.baidu.duer.superapp.device.tws.ScanDevice;
import com.baidu.duer.superapp.device.tws.connect.entity.TwsConnectMaterial;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.view.BluetoothDeviceListLoadingWidget;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.device.event.TextEvent;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * A list container whose content comes from the BluetoothListFetcher built in initView; the
 * fetcher's listeners share this container's adapter, handler and setter-supplied fields.
 */
public class TransListContainer extends CommonListContainer {

    /**
     * Compared against the product id of the held DMA device and of state events; a device of
     * another product is never added as a card.
     */
    private String productId;
    private BluetoothListFetcher fetcher;
    private BluetoothDeviceListLoadingWidget loadingWidget;
    /**
     * Must be set through setTwsScanner before initView runs, because register adds a listener to
     * it and every scan start and stop goes through it.
     */
    private ScanClient twsScanner;
    private TextView searchTipView;
    /**
     * Supplies the icon of every card, so it must be set before the first card is created.
     */
    private TwsConnectMaterial connectMaterial;
    /**
     * An empty spacer added once to the recycler view's footer container by addFooterView.
     */
    private View footerView;

    /**
     * Returns the widget created in initView, so it yields null if the superclass asks for it
     * earlier.
     */
    @Override
    protected LoadingTrigger customLoadingView(Context context) {
        return loadingWidget;
    }

    @Override
    protected int getLayoutResId() {
        return DeviceLayouts.device_tws_list_container_layout;
    }

    /**
     * Like customLoadingView, this returns a field assigned in initView and is null before that.
     */
    @Override
    protected Fetcher initFetcher() {
        return fetcher;
    }

    /**
     * Loads and maintains the device cards. The callback from fetch is kept because cards are
     * added to the list later, when scan results and events arrive.
     */
    public class BluetoothListFetcher extends Fetcher {
        private FetchCallback callback;
        /**
         * True until the first card is in the list. While true, a new card goes through
         * callback.onItemsLoaded, and otherwise it is appended. It is set back to true when
         * Bluetooth turns on, and it decides whether a scan timeout reports RESEARCH.
         */
        private volatile boolean firstConnect = true;


        /**
         * Runs 40 seconds after startScan, or at once through scheduleRefresh(true). It stops the
         * scan and, only if no card has been added yet, posts RESEARCH so the UI can offer a new
         * search.
         */
        private Runnable scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // 这个定时器时间到，则认为重新搜索扫描超时了，终止搜索
                twsScanner.stopScan();

                if (firstConnect) {
                    EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity
                            .ConnectStep.RESEARCH));
                }
            }
        };


        /**
         * Forwards every device found by the scanner to onTwsDeviceFound. The same instance is
         * removed in unregister, so it is kept in a final field.
         */
        private final ScanClient.ScanListener twsListener = new ScanClient.ScanListener() {

            @Override
            public void onDeviceFound(@NotNull ScanDevice scanRecord) {
                onTwsDeviceFound(scanRecord);
            }
        };

        /**
         * Wraps the channel and scan MAC in a card with type id 4108 and the material's icon, then
         * posts START_CONNECT for every added device.
         */
        private void addDeviceCard(Channel channel, String scanMac, String title) {
            Logger.t("TransListContainer").d("addBluetoothDeviceCard:channel=" + channel + ",mac="
                    + scanMac + ",title=" + title);
            final BluetoothDeviceCardInfo bluetoothDeviceCardInfo = new
                    BluetoothDeviceCardInfo(channel, scanMac);
            bluetoothDeviceCardInfo.setTitle(title);
            bluetoothDeviceCardInfo.imageRes = connectMaterial.getScanItemIconRes();
            CommonItemInfo itemInfo = new CommonItemInfo();
            itemInfo.setTypeId(4108);
            itemInfo.setItemData(bluetoothDeviceCardInfo);

            EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));

            // The first card is marked selected and delivered as the initial page through the
            // fetch callback, with a PositionEvent(0). Later cards are appended to the existing
            // adapter data.
            if (firstConnect) {
                firstConnect = false;
                bluetoothDeviceCardInfo.setItemSelect(true);
                EventBus.getDefault().post(new PositionEvent(0));
                ArrayList<CommonItemInfo> itemInfos = new ArrayList<>(1);
                itemInfos.add(itemInfo);
                callback.onItemsLoaded(itemInfos);
            } else {
                getAdapter().append(itemInfo);
            }
        }

        /**
         * Maps a DMA connection state to a card state: CONNECTED stays CONNECTED, INITATED becomes
         * NONE, DESTROYED becomes DISCONNECT, and every other state shows as CONNECTING. A null
         * state would throw from the switch, so callers check for null first.
         */
        private BluetoothDeviceCardInfo.State toCardState(ConnectionState state) {
            switch (state) {
                case CONNECTED:
                    return BluetoothDeviceCardInfo.State.CONNECTED;
                case INITATED:
                    return BluetoothDeviceCardInfo.State.NONE;
                case DESTROYED:
                    return BluetoothDeviceCardInfo.State.DISCONNECT;
            }
            return BluetoothDeviceCardInfo.State.CONNECTING;
        }

        /**
         * Listens for ACTION_STATE_CHANGED, registered in register. A missing EXTRA_STATE arrives
         * as BluetoothAdapter.ERROR, which onBtStatusChanged ignores.
         */
        private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent
                        .getAction())) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            Logger.t("TransListContainer").d("TWS STATE_ON " + "手机蓝牙开启");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Logger.t("TransListContainer").d("TWS STATE_OFF " + "手机蓝牙关闭");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.t("TransListContainer")
                                    .d("TWS STATE_TURNING_ON " + "手机蓝牙正在开启");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.t("TransListContainer")
                                    .d("TWS STATE_TURNING_OFF " + "手机蓝牙正在关闭");
                            break;
                    }
                    onBtStatusChanged(state);
                }
            }
        };

        /**
         * Empties the adapter, then uses scheduleRefresh(false) to cancel a pending timeout and
         * stop the scan.
         */
        private void clearList() {
            getAdapter().removeAll();
            scheduleRefresh(false);
        }


        /**
         * Drops a scan result whose MAC already matches a card's BLE or BT MAC, so repeated
         * advertisements of one device add one card. A device without a name is titled with its
         * MAC address.
         */
        private void onTwsDeviceFound(ScanDevice scanRecord) {
            int index = findDeviceIndex(scanRecord.getMacAddress());
            if (index > -1) {
                Logger.t("TransListContainer").d("onBTDeviceFoundEvent: 已经在列表中！");
                return;
            }
            addDeviceCard(scanRecord.getChannel(), scanRecord.getMacAddress(),
                    TextUtils.isEmpty(scanRecord.getDeviceName())?
                                      scanRecord.getMacAddress():
                                      scanRecord.getDeviceName());
        }

        /**
         * Seeds the list with the device DeviceManager already holds. It does nothing unless that
         * device has channel and information data, a non-empty current MAC and a product id equal
         * to productId.
         */
        private void initFromConnectedDevice() {
            DmaDevice connectedDevice = DeviceManager.getInstance().getDmaDevice();
            if (connectedDevice == null || connectedDevice.getChannelManage() == null
                || connectedDevice.getInformation() == null) {
                return;
            }

            Logger.t("TransListContainer").d("initDMADevice:" + connectedDevice);
            boolean matchProduct = TextUtils.equals(
                    connectedDevice.getInformation().getProductId(), productId);
            Channel channel = connectedDevice.getChannelManage().getCurrentChannel();
            String currentMac = connectedDevice.getChannelManage().getCurrentDevice();
            if (!TextUtils.isEmpty(currentMac) && matchProduct) {
                BluetoothDeviceCardInfo bluetoothDeviceCardInfo = new
                        BluetoothDeviceCardInfo(channel, currentMac);
                // The card is keyed by the current channel's MAC, so whichever of the BT and BLE
                // MACs that leaves empty is filled from the device itself, which lets
                // findDeviceIndex match events on either address.
                if (TextUtils.isEmpty(bluetoothDeviceCardInfo.getBtMac())) {
                    bluetoothDeviceCardInfo.setBtMac(connectedDevice.getBtMac());
                }
                if (TextUtils.isEmpty(bluetoothDeviceCardInfo.getBleMac())) {
                    bluetoothDeviceCardInfo.setBleMac(connectedDevice.getBleMac());
                }
                bluetoothDeviceCardInfo.setTitle(connectedDevice.getName());
                bluetoothDeviceCardInfo.setState(toCardState(ConnectionStateEngine.getInstance()
                        .getState()));
                bluetoothDeviceCardInfo.imageRes = connectMaterial.getScanItemIconRes();
                if (ConnectionStateEngine.getInstance().getConnectContext() != null) {
                    DeviceConnectContext context = ConnectionStateEngine.getInstance()
                            .getConnectContext();
                    if (context != null) {
                        bluetoothDeviceCardInfo.setErrorMsg(DeviceUtils.getDmaErrorMessage
                                (context.getError()));
                    }
                }
                connectedDevice.getInformation();
                // Once the engine reports a connection, the device name is replaced by the display
                // name DeviceUtils derives from the current MAC.
                if (ConnectionStateEngine.getInstance().isConnected()) {
                    bluetoothDeviceCardInfo.setTitle(DeviceUtils.getDeviceDisplayName
                            (currentMac));
                }

                CommonItemInfo itemInfo = new CommonItemInfo();
                itemInfo.setTypeId(4108);
                itemInfo.setItemData(bluetoothDeviceCardInfo);

                // The seeded card counts as the first one, so scan results found afterwards are
                // appended rather than replacing it through the callback.
                firstConnect = false;


                ArrayList<CommonItemInfo> itemInfos = new ArrayList<>(1);
                itemInfos.add(itemInfo);
                callback.onItemsLoaded(itemInfos);
                EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep
                        .START_CONNECT));
            }
        }

        /**
         * Returns the position of the first card whose BLE or BT MAC equals mac, ignoring case, or
         * -1 for an empty or null mac or no match. It casts every adapter item to a CommonItemInfo
         * holding a BluetoothDeviceCardInfo, so the list must hold only such cards.
         */
        private int findDeviceIndex(String mac) {
            if (TextUtils.isEmpty(mac)) {
                return -1;
            }
            int count = getAdapter().getData().size();
            for (int i = 0; i < count; i++) {
                CommonItemInfo item = (CommonItemInfo) getAdapter().getData().get(i);
                BluetoothDeviceCardInfo itemData = (BluetoothDeviceCardInfo) item.getItemData();
                if (mac.equalsIgnoreCase(itemData.getBleMac()) || mac.equalsIgnoreCase(itemData
                        .getBtMac())) {
                    return i;
                }
            }
            return -1;
        }


        /**
         * Only STATE_ON and STATE_OFF act here, and the turning states are just logged by the
         * receiver. On STATE_ON the list is emptied and firstConnect reset so the next found
         * device becomes the first card again. On STATE_OFF clearList also stops the scan and
         * cancels its timeout. Both call requestWhenEmpty and post their own position and count
         * events.
         */
        private void onBtStatusChanged(int btState) {
            Logger.t("TransListContainer").d("onBtStatusChanged:" + btState);
            if (btState == BluetoothAdapter.STATE_ON) {
                getAdapter().removeAll();
                firstConnect = true;
                requestWhenEmpty();
                EventBus.getDefault().post(new PositionEvent(2));
                EventBus.getDefault().post(new CountEvent(12));
            } else if (btState == BluetoothAdapter.STATE_OFF) {
                clearList();
                requestWhenEmpty();
                EventBus.getDefault().post(new PositionEvent(3));
                EventBus.getDefault().post(new CountEvent(10));
            }
        }

        /**
         * The timeout is always removed first, so at most one is pending. With true the timeout
         * task is posted to run at once, which stops the scan and may post RESEARCH. With false
         * the scan is stopped directly and no RESEARCH event is sent.
         */
        private void scheduleRefresh(boolean reschedule) {
            mHandler.removeCallbacks(scanTimeoutTask);
            if (reschedule) {
                mHandler.post(scanTimeoutTask);
            } else {
                twsScanner.stopScan();
            }
        }

        /**
         * The callback is stored before anything else because initFromConnectedDevice and
         * addDeviceCard deliver the first card through it.
         */
        @Override
        public void fetch(FetchCallback callback) {
            Logger.t("TransListContainer").d("fetch:");
            this.callback = callback;

            if (DeviceUtils.isBluetoothOpened()) {
                // 初始化已连接设备信息
                initFromConnectedDevice();
                // 开始扫描
                startScan();
            } else {
                // With Bluetooth off there is nothing to scan: the load fails with code 1 and
                // START_CONNECT is still posted.
                callback.onError(1);
                EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep
                        .START_CONNECT));
            }
        }

        public void prepare() {
        }

        /**
         * Undoes register, first cancelling the timeout and stopping the scan so no task runs
         * after the receiver and listener are gone. Calling it without a prior register would make
         * unregisterReceiver throw.
         */
        public void unregister() {
            scheduleRefresh(false);
            EventBus.getDefault().unregister(this);
            getContext().unregisterReceiver(stateReceiver);
            twsScanner.removeListener(twsListener);
        }

        /**
         * Called from initView and paired with unregister in onDestroyView. twsScanner must be set
         * before this call.
         */
        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(stateReceiver, filter);
            EventBus.getDefault().register(this);

            twsScanner.addListener(twsListener);
        }

        /**
         * Updates the card of the event's scan MAC on the main thread. A CONNECTED event for this
         * product whose device has no card yet adds one first, and an event for any other device
         * with no card is ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
            if (event.getState() == null) {
                return;
            }
            Logger.t("TransListContainer").d("onBTDeviceStateEvent:" + event.toString());
            int index = findDeviceIndex(event.getScanMac());
            if (index == -1 && productId != null && productId.equalsIgnoreCase(event.getProductId
                    ()) && event.getState() == ConnectionState.CONNECTED) {
                this.addDeviceCard(event.getScanChannel(), event.getScanMac(), TextUtils.isEmpty(
                        event.getName()) ? event.getScanMac() : event.getName());
                index = findDeviceIndex(event.getScanMac());
            }
            if (index == -1) {
                return;
            }
            CommonItemInfo o = (CommonItemInfo) getAdapter().getData().get(index);
            BluetoothDeviceCardInfo bluetoothDeviceCardInfo = (BluetoothDeviceCardInfo) o
                    .getItemData();
            ConnectionState connectionState = event.getState();

            BluetoothDeviceCardInfo.State newState = toCardState(connectionState);
            // Skips only a repeated CONNECTING. For example, a card already CONNECTING that gets
            // CONNECTING again is left as is, while CONNECTED followed by CONNECTED is still
            // applied and refreshes the title and position.
            if (bluetoothDeviceCardInfo.getState() != newState || newState != BluetoothDeviceCardInfo
                    .State.CONNECTING) {
                // A DESTROYED event with an error in the connect context shows DISCONNECT with the
                // error text and an unpaired flag from updateUnpaired. Without an error the card
                // falls back to NONE with the message and flag cleared.
                if (BluetoothDeviceCardInfo.State.DISCONNECT.equals(newState)) {
                    DeviceConnectContext context = ConnectionStateEngine.getInstance()
                            .getConnectContext();
                    if (context != null && context.getError() != null) {
                        bluetoothDeviceCardInfo.setErrorMsg(DeviceUtils.getDmaErrorMessage
                                (context.getError()));
                        bluetoothDeviceCardInfo.setState(newState);
                        updateUnpaired(bluetoothDeviceCardInfo, context.getError());
                    } else {
                        bluetoothDeviceCardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                        bluetoothDeviceCardInfo.setErrorMsg(null);
                        bluetoothDeviceCardInfo.setUnpaired(false);
                    }
                } else {
                    bluetoothDeviceCardInfo.setErrorMsg(null);
                    bluetoothDeviceCardInfo.setState(newState);
                    bluetoothDeviceCardInfo.setUnpaired(false);
                }

                Logger.t("TransListContainer").d(bluetoothDeviceCardInfo.getTitle() + ""
                        + " onBTDeviceStateEvent connectionState：" + connectionState + " final:" +
                        bluetoothDeviceCardInfo.getState());
                // The checks here use the engine's global connection state, not the state carried
                // by the event.
                if (ConnectionStateEngine.getInstance().isConnected()) {
                    // 已连接，设置成DMA上面获取到的名字
                    bluetoothDeviceCardInfo.setTitle(event.getName());
                    // 设置进DMA连接的MAC地址
                    if (TextUtils.isEmpty(bluetoothDeviceCardInfo.getBtMac()) && Channel
                            .RFCOMM.equals(event.getConnectChannel())) {
                        bluetoothDeviceCardInfo.setBtMac(event.getConnectMac());
                    } else if (TextUtils.isEmpty(bluetoothDeviceCardInfo.getBleMac()) &&
                            Channel.BLE.equals(event.getConnectChannel())) {
                        bluetoothDeviceCardInfo.setBleMac(event.getConnectMac());
                    }
                    // 移到第一个位置
                    if (index == 0) {
                        getAdapter().notifyItemChanged(index);
                    } else {
                        // A connected card away from the top is moved to position 0, which changes
                        // positions, so the whole data set is refreshed instead of one item.
                        getAdapter().getData().remove(index);
                        getAdapter().getData().add(0, o);
                        getAdapter().notifyDataSetChanged();
                    }
                    getRecyclerView().scrollToPosition(0);
                } else {
                    // 未连接
                    getAdapter().notifyItemChanged(index);
                }
            }
        }

        /**
         * A ProgressEvent with progress 0 ends the current scan at once through the timeout task.
         * Other progress values are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBluetoothListCardClick(ProgressEvent progressEvent) {
            if (progressEvent.getProgress() == 0) {
                fetcher.scheduleRefresh(true);
            }
        }

        /**
         * The event text is treated as the MAC of the unbound device. The scan is ended and that
         * device's card, if present, is reset to NONE and redrawn.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUnbindDeviceEvent(TextEvent event) {
            fetcher.scheduleRefresh(true);
            int index = findDeviceIndex(event.text);
            if (index != -1) {
                CommonItemInfo o = (CommonItemInfo) getAdapter().getData().get(index);
                BluetoothDeviceCardInfo bluetoothDeviceCardInfo1 = (BluetoothDeviceCardInfo)
                        o.getItemData();
                if (bluetoothDeviceCardInfo1 != null) {
                    bluetoothDeviceCardInfo1.setState(BluetoothDeviceCardInfo.State.NONE);
                    if(mAdapter != null) {
                        mAdapter.notifyItemChanged(index);
                    }
                }
            }
        }

        /**
         * Called by fetch when Bluetooth is on and by the container's scan method.
         */
        public void startScan() {
            Logger.t("TransListContainer").d("scan:");

            twsScanner.startScan();
            // 40000 ms, so a scan ends after 40 seconds unless scheduleRefresh cancels the
            // timeout. A timeout still pending from an earlier call is removed first.
            mHandler.removeCallbacks(scanTimeoutTask);
            mHandler.postDelayed(scanTimeoutTask, 40000);
        }

    }


    /**
     * Builds the fetcher, footer and loading widget, then registers the fetcher last so its
     * receiver and EventBus subscriptions start only after the views they touch exist.
     */
    @Override
    protected void initView() {
        super.initView();
        fetcher = new BluetoothListFetcher();
        fetcher.setContext(getContext());
        footerView = new View(mRoot.getContext());
        addFooterView();
        loadingWidget = new BluetoothDeviceListLoadingWidget(getContext());
        loadingWidget.setBracketDevice(true);
        // The open-Bluetooth button first checks for BLE support and shows a toast without it.
        // Otherwise it asks DeviceUtils to start the Bluetooth activity, showing any failure
        // message as a toast with the application context.
        loadingWidget.setOpenBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        AndroidUtils.showToast(getContext().getApplicationContext(), msg);
                    }
                });
            }
        });

        searchTipView = mRoot.findViewById(DeviceResourceIds.search_tip);
        fetcher.register();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DeviceDebugHelper.attach(getActivity(), true);
        fetcher.prepare();
    }


    /**
     * Releases what initView registered: the fetcher's receiver, EventBus subscription and scanner
     * listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        fetcher.unregister();
    }


    /**
     * Stops scanning and cancels the pending timeout while the screen is not visible. A new scan
     * needs fetch or scan again.
     */
    @Override
    public void onStop() {
        super.onStop();
        fetcher.scheduleRefresh(false);
    }

    /**
     * Compares each child with the footer view by equals and returns false when there is no footer
     * view.
     */
    private boolean isFooterAttached(LinearLayout parent) {
        if (footerView == null) {
            return false;
        }

        for (int i = 0; i < parent.getChildCount(); ++i) {
            if (parent.getChildAt(i).equals(footerView)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Safe to call more than once: the spacer is added only if it is not already a child of the
     * footer container. Its height comes from the device_connect_bottom_height dimension.
     */
    public void addFooterView() {
        LinearLayout container = ((XRecyclerView) mRoot.findViewById(DeviceResourceIds
                .list_container_recyclerview)).getFooterContainer();
        if (isFooterAttached(container)) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, mRoot.getContext().getResources()
                .getDimensionPixelSize(DimenRes.device_connect_bottom_height));
        container.addView(footerView, params);
    }

    /**
     * Error code 53 sets the card's unpaired flag, and any other code clears it.
     */
    private void updateUnpaired(BluetoothDeviceCardInfo info, DmaError error) {
        if (53 == error.getErrorCode()) {
            info.setUnpaired(true);
        } else {
            info.setUnpaired(false);
        }
    }

    public void setConnectMaterial(TwsConnectMaterial connectMaterial) {
        this.connectMaterial = connectMaterial;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTwsScanner(ScanClient twsScanner) {
        this.twsScanner = twsScanner;
    }

    /**
     * Starts a new scan and restarts its 40-second timeout. The fetcher must already exist, so it
     * can only be called after initView.
     */
    public void scan() {
        fetcher.startScan();
    }

    /**
     * True ends the current scan through the timeout task, which may post RESEARCH. False stops it
     * silently.
     */
    public void refreshList(boolean schedule) {
        fetcher.scheduleRefresh(schedule);
    }

    @Override
    public int typeId() {
        return 4003;
    }
}
