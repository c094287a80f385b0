/*
 * Drives the pairing screen for one Bluetooth device passed in as a BluetoothDeviceCardInfo extra.
 * onCreate binds the views, sets the PAIRING step, reads the card and calls connectDma, which
 * opens an RFCOMM or BLE link through DeviceManager depending on a stored channel preference.
 * Connection progress arrives as BtDeviceStateEvent on the EventBus and is mapped to a PairStep.
 * setPairStep is the single place the step changes, and each change triggers updateView, which
 * switches between the pairing and failure layouts or leaves the page once connected. A
 * Bluetooth-off CountEvent closes the page.
 */
package com.baidu.duer.superapp.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.CountEvent;
import com.baidu.duer.superapp.device.event.ProgressEvent;
import com.baidu.duer.superapp.device.oobe.TwsOOBEManager;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BracketPairActivity extends CommonTitleActivity {

    private ImageView headerImage;
    private LinearLayout pairRoot;
    private TextView deviceNameView;
    private ImageView loadingImage;
    private LinearLayout failedRoot;
    private ImageView failedHeaderImage;
    private TextView failedDeviceName;
    private TextView failedType;
    private TextView failedTypeTips;
    private Button failedButton;
    private View helpView;

    private BluetoothDeviceCardInfo cardInfo;
    private Handler uiHandler;

    /**
     * Screen states; NONE is only the value before initView first moves to PAIRING.
     */
    public enum PairStep {
        /**
         * none
         */
        NONE,
        /**
         * 连接中
         */
        PAIRING,
        /**
         * 连接失败
         */
        CONNECT_FAILED,
        /**
         * 配对失败
         */
        PAIR_FAILED,
        /**
         * 配对完成
         */
        CONNECTED
    }

    private PairStep pairStep = PairStep.NONE;

    /**
     * Treats DMA error code 53 as the case handled by PAIR_FAILED; any other code returns false.
     */
    private boolean isBusyError(DmaError dmaError) {
        boolean ret = false;
        if (53 == dmaError.getErrorCode()) {
            ret = true;
        }
        return ret;
    }

    /**
     * TAG
     */
    private static final String TAG = "BracketPairActivity";

    /**
     * Returns early when an existing DMA device already targets this card's BLE or BT MAC and the
     * state engine is past INITATED, so a connection in progress is not restarted. A device bound
     * to another MAC is destroyed first. The connect itself uses RFCOMM with the BT MAC when the
     * saved channel is rfcomm, or is the default and the card has a BT MAC. Otherwise it uses BLE
     * with the BLE MAC. For example, a default preference with an empty BT MAC goes over BLE.
     */
    private void connectDma() {

        // Without a card there is no MAC to connect to, so nothing happens; readCardInfo leaves it
        // null when the extra has the wrong type.
        if (cardInfo == null) {
            return;
        }

        Logger.t("BracketPairActivity").d("connectDma state:" + cardInfo.getState());
        // connect device
        DmaDevice deviceInfo = DeviceManager.getInstance().getDmaDevice();
        if (deviceInfo != null && deviceInfo.getChannelManage() != null) {
            IChannelManage ichannelManage = deviceInfo.getChannelManage();
            if (!TextUtils.isEmpty(ichannelManage.getCurrentDevice())
                    && (ichannelManage.getCurrentDevice().equals(cardInfo.getBleMac())
                            || ichannelManage.getCurrentDevice().equals(cardInfo.getBtMac()))) {
                // The same device with an empty engine or an INITATED state falls through and
                // connects again.
                if (!ConnectionStateEngine.isEmpty()
                        && ConnectionStateEngine.getInstance().getState() != ConnectionState.INITATED) {
                    Logger.t("BracketPairActivity")
                            .d("start connecting: " + ConnectionStateEngine.getInstance().getState());
                    return;
                } else {
                    Logger.t("BracketPairActivity")
                            .d("mac equal, state: " + ConnectionStateEngine.getInstance().getState());
                }
            } else {
                // need destroy current dma device first
                DeviceManager.getInstance().destroyCurrentDevice();
                Logger.t("BracketPairActivity").d("connectDma - destroyCurrentDmaDevice");
            }

        }

        // Progress is reset to zero before the new attempt starts.
        EventBus.getDefault().post(new ProgressEvent(0));

        // 开始连接
        ConnectionStatistics.getInstance().reportConnectStart(cardInfo.getTitle(), false);
        // The stored channel falls back to the default-channel string when no preference has been
        // saved.
        String preChannel = PrefsHelper.getString(BracketPairActivity.this, getString(StringResourceIds.device_channel), getString(StringResourceIds.device_channel_default));
        if ((getString(StringResourceIds.device_channel_default).equals(preChannel) && !TextUtils.isEmpty(cardInfo.getBtMac())) || getString(StringResourceIds.device_channel_rfcomm).equals(preChannel)) {
            DeviceManager.getInstance().connect(cardInfo.getBtMac(), Channel.RFCOMM, cardInfo.getTitle());
        } else {
            DeviceManager.getInstance().connect(cardInfo.getBleMac(), Channel.BLE, cardInfo.getTitle());
        }
    }

    /**
     * 显示的UI变换为连接成功，然后直接跳转进入后续主页面
     */
    private void showConnected() {
        setPairStep(PairStep.CONNECTED);
    }

    /**
     * 更新和处理当前设备断开的情况
     */
    private void handleDisconnected() {
        // Picks the failure screen from the engine's last error. A missing context, a missing
        // error or any code other than 53 all lead to CONNECT_FAILED.
        DeviceConnectContext deviceConnectContext = ConnectionStateEngine.getInstance().getConnectContext();
        boolean failedPaired = false;
        if (deviceConnectContext != null) {
            DmaError dmaError = deviceConnectContext.getError();
            if (dmaError != null) {
                if (isBusyError(dmaError)) {
                    failedPaired = true;
                }
            }
        }

        if (failedPaired) {
            setPairStep(PairStep.PAIR_FAILED);
        } else {
            setPairStep(PairStep.CONNECT_FAILED);
        }
    }

    /**
     * 绑定界面上元素的事件
     */
    private void bindListeners() {
        // One button serves both failure screens. After a connect failure it returns to PAIRING
        // and retries connectDma. After a pair failure it records a start with the flag true and
        // sends the user to system Bluetooth settings. In any other step the tap does nothing.
        failedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairStep == PairStep.CONNECT_FAILED) {
                    setPairStep(PairStep.PAIRING);
                    connectDma();
                } else if (pairStep == PairStep.PAIR_FAILED) {
                    ConnectionStatistics.getInstance().reportConnectStart(cardInfo.getTitle(), true);
                    openBluetoothSettings();
                }
            }
        });

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 切换当前状态
     */
    private synchronized void setPairStep(final PairStep step) {

        // Ignoring a repeat of the current step keeps updateView from rerunning. For example, a
        // second CONNECTED event would otherwise schedule another delayed navigation.
        if (step == this.pairStep) {
            return;
        }

        pairStep = step;
        updateView();
    }

    /**
     * 打开蓝牙设置，进入配对模式
     */
    private void openBluetoothSettings() {
        // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task. If no activity can
        // handle the action, the exception is only printed and the page stays open.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始/结束loading动画
     */
    private void toggleLoadingAnim(boolean start) {
        // The cast requires the loading view's drawable to be an AnimationDrawable, unlike
        // toggleHeaderAnim, which checks first.
        final AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
        if (start) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    /**
     * 更新页面头部的图片
     */
    private void updateHeaderImage() {
        // Only the failure header depends on the device: titles starting with the bracket device
        // name get the bracket image, and all others get the default.
        if (cardInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(cardInfo.getTitle()) && cardInfo.getTitle().startsWith(getString(StringResourceIds.device_connect_bracket_name))) {
            failedHeaderImage.setImageResource(DrawableResources.device_bracket_list_card_header);
        } else {
            failedHeaderImage.setImageResource(DrawableResources.device_bracket_list_card_header_default);
        }
    }

    /**
     * 调整Header的图片布局
     */
    private void adjustHeaderLayout() {
        // Makes the header a centred square 60% of the screen width, e.g. 648 by 648 px on a 1080
        // px wide screen.
        final int screenWidth = DeviceUtils.getScreenWidth(this);
        final int layoutWidth = (int) (screenWidth * 0.6);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutWidth);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerImage.setLayoutParams(layoutParams);
    }

    /**
     * 获取卡片信息
     */
    private void readCardInfo() {
        // Reading the card also starts the connection, so it must run after initView has bound the
        // name views and set PAIRING.
        Serializable serializable = getIntent().getSerializableExtra("cardInfo");
        if (serializable instanceof BluetoothDeviceCardInfo) {
            cardInfo = (BluetoothDeviceCardInfo) serializable;
            deviceNameView.setText(cardInfo.getTitle());
            failedDeviceName.setText(cardInfo.getTitle());

            // 尝试连接设备
            connectDma();
        }
    }

    private void toggleHeaderAnim(boolean start) {
        // The header holds a static icon on the failure screens, so the type check keeps those
        // from being cast.
        if (headerImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable annimation = (AnimationDrawable) headerImage.getDrawable();
            if (start) {
                annimation.start();
            } else {
                annimation.stop();
            }
        }
    }

    /**
     * 更新界面
     */
    private void updateView() {
        switch (pairStep) {
            // The animated help drawable must be set before toggleHeaderAnim, which only starts an
            // AnimationDrawable.
            case PAIRING: {
                pairRoot.setVisibility(View.VISIBLE);
                failedRoot.setVisibility(View.GONE);
                headerImage.setImageResource(DrawableResources.device_pairing_help_anim);
                toggleHeaderAnim(true);
                toggleLoadingAnim(true);
                break;
            }
            // Both failure branches show the same layout and differ only in the text resources,
            // which also choose what failedButton does.
            case CONNECT_FAILED: {
                pairRoot.setVisibility(View.GONE);
                failedRoot.setVisibility(View.VISIBLE);
                headerImage.setImageResource(DrawableResources.device_connect_header_lamp_icon);

                failedType.setText(StringResourceIds.device_pair_connect_failed);
                failedTypeTips.setText(StringResourceIds.device_pair_connect_failed_tips);
                failedButton.setText(StringResourceIds.device_pair_reconnect);

                toggleLoadingAnim(false);
                break;
            }
            case PAIR_FAILED: {
                pairRoot.setVisibility(View.GONE);
                failedRoot.setVisibility(View.VISIBLE);
                headerImage.setImageResource(DrawableResources.device_connect_header_lamp_icon);

                failedType.setText(StringResourceIds.device_pair_failed);
                failedTypeTips.setText(StringResourceIds.device_pair_failed_tips);
                failedButton.setText(StringResourceIds.device_pair_connect_by_self);

                toggleLoadingAnim(false);
                break;
            }
            case CONNECTED: {

                // 设备需要 OOBE 时不跳转主页面
                final com.baidu.duer.superapp.device.model.DmaDevice dmaDevice = DeviceUtils.getSelectedDmaDevice();
                if (dmaDevice!=null && TwsOOBEManager.INSTANCE.needShowOobe(dmaDevice.getProductId())) {

                } else {

                    // delay a while to skip to MainActivity
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                if (dmaDevice != null && dmaDevice.isSupportFm()) {
                                    finish();
                                } else {
                                    Logger.t(TAG).d("updateView:: CONNECTED:: goto MainActivity");
                                    ARouter.getInstance().build("/app/MainActivity").navigation();
                                }
                            } else {
                                Logger.t(TAG).d("updateView:: CONNECTED:: goto MainActivity");
                                ARouter.getInstance().build("/app/MainActivity").navigation();
                            }

                        }
                    }, 500);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 初始化视图布局
     */
    private void initView() {
        // All views are looked up before setPairStep(PAIRING), because updateView uses them
        // immediately.
        headerImage = findViewById(DeviceResourceIds.device_pair_header);
        pairRoot = findViewById(DeviceResourceIds.device_pair_root);
        deviceNameView = findViewById(DeviceResourceIds.device_pair_device_name);
        loadingImage = findViewById(DeviceResourceIds.device_pairing_loading);

        failedRoot = findViewById(DeviceResourceIds.device_pair_failed_root);
        failedHeaderImage = findViewById(DeviceResourceIds.device_pair_failed_header);
        failedDeviceName = findViewById(DeviceResourceIds.device_pair_failed_device_name);
        failedType = findViewById(DeviceResourceIds.device_pair_failed_type);
        failedTypeTips = findViewById(DeviceResourceIds.device_pair_failed_type_tips);
        failedButton = findViewById(DeviceResourceIds.device_pair_failed_button);

        helpView = findViewById(DeviceResourceIds.device_pair_failed_help);

        mRootView.setBackgroundResource(DeviceColorResources.device_list_activity_bg);

        adjustHeaderLayout();

        // Only a fresh page enters PAIRING, which starts both animations before connectDma is
        // called.
        if (pairStep == PairStep.NONE) {
            setPairStep(PairStep.PAIRING);
        }
    }

    @Override
    protected String getTitleName() {
        return getString(StringResourceIds.device_connect_title2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread, so view updates are allowed here. INITATED leaves the step
     * unchanged, CONNECTED and DESTROYED finish or fail the attempt, and every other state shows
     * the pairing view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {

        if (event.getState() == null) {
            return;
        }

        ConnectionState state = event.getState();
        Logger.t("BracketPairActivity").d("onBTDeviceStateEvent:" + event.toString());
        switch (state) {
            case INITATED: {
                break;
            }
            case CONNECTED: {
                showConnected();
                break;
            }
            case DESTROYED: {
                handleDisconnected();
                break;
            }
            default:
                setPairStep(PairStep.PAIRING);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_pair_activity);
        // The handler uses the creating thread's looper, which for onCreate is the main thread, so
        // the delayed CONNECTED navigation runs there.
        uiHandler = new Handler(Looper.myLooper());
        // Registration comes before readCardInfo so state events raised by the connect it starts
        // are not missed.
        EventBus.getDefault().register(this);
        initView();
        bindListeners();
        readCardInfo();
        // Runs after readCardInfo because it needs cardInfo, and does nothing if no card was read.
        updateHeaderImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from calling setPairStep on a destroyed page.
        EventBus.getDefault().unregister(this);
        toggleLoadingAnim(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 处理蓝牙开关事件，如果蓝牙关闭，则退出当前配对页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateChangeEvent(CountEvent event) {
        // The event count carries a BluetoothAdapter state constant; only STATE_OFF acts, closing
        // the page unless it is already finishing.
        int bluetoothState = event.getCount();
            switch (bluetoothState) {
                case BluetoothAdapter.STATE_ON:
                    Logger.t(TAG).d("BT STATE_ON");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Logger.t(TAG).d("BT STATE_OFF");
                    if (!isFinishing()) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
    }
}
