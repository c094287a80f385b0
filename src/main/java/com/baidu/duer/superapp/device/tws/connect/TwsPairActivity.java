/*
 * Runs the earphone pairing screen. onCreate reads a PairMaterial and a BluetoothDeviceCardInfo
 * from the launching Intent, starts a DMA connection through DeviceManager, and then reacts to
 * connection and Bluetooth events from the EventBus. The pairStep field is the screen's only
 * state: setPairStep changes it and calls updateView, which shows either the pairing animation or
 * the failure panel, or on success routes to the main activity unless an OOBE flow is due. The
 * failure button either retries connectDma or opens the system Bluetooth settings, depending on
 * which failure happened. The activity registers with the EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.baidu.duer.superapp.device.tws.connect;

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
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.event.CountEvent;
import com.baidu.duer.superapp.device.event.ProgressEvent;
import com.baidu.duer.superapp.device.oobe.TwsOOBEManager;
import com.baidu.duer.superapp.device.tws.connect.entity.PairMaterial;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;

import com.orhanobut.logger.Logger;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.android.arouter.launcher.ARouter;

public class TwsPairActivity extends com.baidu.duer.superapp.core.dialog.DialogActivity {

    private Handler handler;
    private LinearLayout pairRoot;
    private ImageView pairHeader;
    private View pairingLoading;
    private TextView deviceName;

    private LinearLayout failedRoot;
    private ImageView failedHeader;
    private TextView failedDeviceName;
    private TextView failedType;
    private TextView failedTypeTips;
    private Button failedButton;
    private View failedHelp;

    private ImageView titleRightIcon;
    private View backButton;
    private View failedButtonCard;
    private TextView failedTips1;
    private TextView tips1;

    /**
     * Set only by readIntentCardInfo when the "cardInfo" extra is a BluetoothDeviceCardInfo;
     * otherwise it stays null, and connectDma and loadDeviceIcon return early.
     */
    private BluetoothDeviceCardInfo cardInfo;
    /**
     * Read from the "guide_material" extra in onCreate before initView runs, because initView and
     * updateView dereference it right away for guide text and drawables.
     */
    private PairMaterial pairMaterial;

    /**
     * Starts as NONE so that the first setPairStep(PAIRING) in initView is not dropped by the
     * same-value check in setPairStep.
     */
    private PairStep pairStep = PairStep.NONE;

    /**
     * The two failure steps are kept apart because the failure button does something different in
     * each, and CONNECTED navigates away instead of showing a panel.
     */
    public enum PairStep {
        /**
         * none
         */
        NONE,
        /**
         * pairing
         */
        PAIRING,
        /**
         * connect failed
         */
        CONNECT_FAILED,
        /**
         * pair failed
         */
        PAIR_FAILED,
        /**
         * success
         */
        CONNECTED
    }

    /**
     * 错误码 53 视为配对失败
     */
    private boolean isPairRejected(DmaError error) {
        // Code 53 is the only error treated as a rejected pairing; the caller must pass a non-null
        // error, which onConnectLost checks first.
        return 53 == error.getErrorCode();
    }

    /**
     * 连接dma设备
     */
    private void connectDma() {
        // Without card info there is no MAC to connect to, so no attempt is started.
        if (cardInfo == null) {
            return;
        }
        Logger.t("TwsPairActivity").d("connectDma state:" + cardInfo.getState());
        DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice != null && dmaDevice.getChannelManage() != null) {
            IChannelManage channelManage = dmaDevice.getChannelManage();
            // If the channel manager is bound to no device, or to one matching neither the card's
            // BLE MAC nor its BT MAC, the current device is destroyed and a fresh connect follows.
            if (TextUtils.isEmpty(channelManage.getCurrentDevice())
                    || !(channelManage.getCurrentDevice().equals(cardInfo.getBleMac())
                    || channelManage.getCurrentDevice().equals(cardInfo.getBtMac()))) {
                DeviceManager.getInstance().destroyCurrentDevice();
                Logger.t("TwsPairActivity").d("connectDma - destroyCurrentDmaDevice");
            } else {
                // Same device: a new connect goes ahead only when the state engine is empty or
                // still INITATED; any other state returns early and leaves the existing connection
                // flow alone.
                if (ConnectionStateEngine.isEmpty()
                        || ConnectionStateEngine.getInstance().getState() == ConnectionState.INITATED) {
                    Logger.t("TwsPairActivity").d("mac equal, state: " + ConnectionStateEngine.getInstance().getState());
                } else {
                    Logger.t("TwsPairActivity").d("start connecting: " + ConnectionStateEngine.getInstance().getState());
                    return;
                }
            }
        }

        // Resets progress to 0 and records the attempt with the flag false; the pair-failed button
        // path reports with true instead.
        EventBus.getDefault().post(new ProgressEvent(0));
        ConnectionStatistics.getInstance().reportConnectStart(cardInfo.getTitle(), false);
        String channelType = PrefsHelper.getValue(this, getString(R.string.device_channel),
                getString(R.string.device_channel_default));

        Channel channel;
        //如果是自动连接 && rfcomm的Mac已获取
        if ((getString(R.string.device_channel_default).equals(channelType) && !TextUtils.isEmpty(cardInfo.getBtMac()))
                || getString(R.string.device_channel_rfcomm).equals(channelType)) {
            channel = Channel.RFCOMM;
            DeviceManager.getInstance().connect(cardInfo.getBtMac(), channel, cardInfo.getTitle());
        } else {
            channel = Channel.BLE;
            DeviceManager.getInstance().connect(cardInfo.getBleMac(), channel, cardInfo.getTitle());
        }
    }

    /**
     * onConnected
     */
    private void onConnected() {
        setPairStep(PairStep.CONNECTED);
    }

    /**
     * onConnectLost
     */
    private void onConnectLost() {
        // Only the rejection code 53 leads to PAIR_FAILED; no context, no error or any other code
        // leads to CONNECT_FAILED.
        DeviceConnectContext currentContext = ConnectionStateEngine.getInstance().getConnectContext();
        if (currentContext != null && currentContext.getError() != null
                && isPairRejected(currentContext.getError())) {
            setPairStep(PairStep.PAIR_FAILED);
        } else {
            setPairStep(PairStep.CONNECT_FAILED);
        }
    }

    /**
     * 绑定页面UI的事件
     */
    private void bindClickListeners() {
        failedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //连接失败 - 重新连接
                if (pairStep == PairStep.CONNECT_FAILED) {
                    setPairStep(PairStep.PAIRING);
                    connectDma();
                } else if (pairStep == PairStep.PAIR_FAILED) {
                    ConnectionStatistics.getInstance().reportConnectStart(cardInfo.getTitle(), true);
                    openBluetoothSettings();
                }
            }
        });
        failedHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A repeat of the current step is ignored, so updateView, with its animation restart or
     * navigation, runs once per change; synchronized covers the compare-and-set of pairStep.
     */
    private synchronized void setPairStep(PairStep pairStep) {
        if (pairStep == this.pairStep) {
            return;
        }
        this.pairStep = pairStep;
        updateView();
    }

    /**
     * 打开系统蓝牙配对页面
     */
    private void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no activity handles the settings action, the exception is only printed and the screen
        // stays on the failure panel.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载耳机图片
     */
    private void loadDeviceIcon() {
        if (cardInfo == null) {
            return;
        }
        // Only the failure panel header shows the card image; pairHeader gets its drawable from
        // pairMaterial in updateView.
        failedHeader.setImageResource(cardInfo.imageRes);
    }

    /**
     * 调整配对动画的大小: 屏幕宽度的 72%
     */
    private void adjustHeaderLayout() {
        int screenWidth = DeviceUtils.getScreenWidth(this);
        // Example: on a 1080-pixel-wide screen the header becomes (int)(0.72 * 1080) = 777 pixels
        // square.
        int headerWidth = (int) (0.72 * screenWidth);
        // New params replace whatever the layout file set, so only this size and horizontal
        // centering apply to pairHeader.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(headerWidth, headerWidth);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pairHeader.setLayoutParams(layoutParams);
    }


    /**
     * 读取Intent传过来的DeviceCardInfo的值
     */
    private void readIntentCardInfo() {
        // Must run after initView because it writes to the name views; a missing or wrongly typed
        // extra leaves cardInfo null, the names unset and no connection started.
        Serializable serializable = getIntent().getSerializableExtra("cardInfo");
        if (serializable instanceof BluetoothDeviceCardInfo) {
            cardInfo = (BluetoothDeviceCardInfo) serializable;
            deviceName.setText(cardInfo.getTitle());
            failedDeviceName.setText(cardInfo.getTitle());
            connectDma();
        }
    }

    /**
     * 开始播放动画/停止动画
     */
    private void toggleAnimation(boolean start) {
        // Does nothing unless the current drawable is an AnimationDrawable, so it is harmless
        // after a failure icon has replaced the animation.
        if (pairHeader.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) pairHeader.getDrawable();
            if (start) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    /**
     * 根据状态更新页面UI
     */
    private void updateView() {
        switch (pairStep) {
            case PAIRING:
                pairRoot.setVisibility(View.VISIBLE);
                failedRoot.setVisibility(View.GONE);
                failedButtonCard.setVisibility(View.GONE);
                // The cast requires the material's pair-guide resource to be an animation list,
                // and a new drawable is loaded each time PAIRING is entered.
                AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable(pairMaterial.getPairGuideDrawableListRes());
                pairHeader.setImageDrawable(animationDrawable);
                toggleAnimation(true);
                break;
            case CONNECT_FAILED:
                pairRoot.setVisibility(View.GONE);
                failedRoot.setVisibility(View.VISIBLE);
                failedButtonCard.setVisibility(View.VISIBLE);
                pairHeader.setImageResource(pairMaterial.getPairFailedIconRes());
                // 连接失败
                failedType.setText(R.string.device_pair_connect_failed);
                failedTypeTips.setText(R.string.device_pair_connect_failed_tips);
                failedButton.setText(R.string.device_pair_reconnect);
                break;
            case PAIR_FAILED:
                pairRoot.setVisibility(View.GONE);
                failedRoot.setVisibility(View.VISIBLE);
                failedButtonCard.setVisibility(View.VISIBLE);
                pairHeader.setImageResource(pairMaterial.getPairFailedIconRes());
                // 配对失败
                failedType.setText(R.string.device_pair_failed);
                failedTypeTips.setText(R.string.device_pair_failed_tips);
                failedButton.setText(R.string.device_pair_connect_by_self);
                break;
            case CONNECTED:
                // Navigates to the main activity when there is no selected DMA device or
                // TwsOOBEManager reports no OOBE is needed for its product id; this activity does
                // not finish itself in either case.
                BaseDevice selectedDmaDevice = DeviceUtils.getSelectedDmaDevice();
                boolean oobeIsShow = false;
                if (selectedDmaDevice != null) {
                    oobeIsShow = TwsOOBEManager.INSTANCE.needShowOobe(selectedDmaDevice.getProductId());
                }
                if (!oobeIsShow) {
                    Logger.t("TwsPairActivity").d("updateView:: oobeIsShow:: goto MainActivity");
                    ARouter.getInstance().build("/app/MainActivity").navigation();
                }
                break;
        }
    }

    private void initView() {
        pairHeader = findViewById(R.id.device_pair_header);
        pairRoot = findViewById(R.id.device_pair_root);
        deviceName = findViewById(R.id.device_pair_device_name);
        pairingLoading = findViewById(R.id.device_pairing_loading);
        failedTips1 = findViewById(R.id.device_pair_failed_tips1);
        tips1 = findViewById(R.id.device_pair_tips1);

        failedRoot = findViewById(R.id.device_pair_failed_root);
        failedHeader = findViewById(R.id.device_pair_failed_header);
        failedDeviceName = findViewById(R.id.device_pair_failed_device_name);
        failedType = findViewById(R.id.device_pair_failed_type);
        failedTypeTips = findViewById(R.id.device_pair_failed_type_tips);
        failedButton = findViewById(R.id.device_pair_failed_button);
        failedHelp = findViewById(R.id.device_pair_failed_help);

        titleRightIcon = findViewById(R.id.device_title_right_icon);
        titleRightIcon.setImageResource(R.drawable.device_connect_title_right_index);
        backButton = findViewById(R.id.iv_setting_common_back);
        failedButtonCard = findViewById(R.id.device_pair_failed_button_card);

        failedTips1.setText(pairMaterial.getPairGuide1());
        tips1.setText(pairMaterial.getPairGuide1());

        adjustHeaderLayout();

        // Ensures initView only starts the pairing display from the initial NONE state.
        if (pairStep == PairStep.NONE) {
            setPairStep(PairStep.PAIRING);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_tws_pair_activity);
        handler = new Handler(Looper.myLooper());
        // pairMaterial must be read before initView uses it, and EventBus registration comes
        // before readIntentCardInfo so that events from the connect it starts reach this activity.
        pairMaterial = (PairMaterial) getIntent().getSerializableExtra("guide_material");
        EventBus.getDefault().register(this);
        initView();
        bindClickListeners();
        readIntentCardInfo();
        loadDeviceIcon();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. INITATED leaves the UI unchanged, CONNECTED and DESTROYED map to
     * success and failure, and any other state returns the screen to PAIRING, so a new connecting
     * state after a failure brings back the animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent stateEvent) {
        if (stateEvent.getState() == null) {
            return;
        }
        ConnectionState connectionState = stateEvent.getState();
        Logger.t("TwsPairActivity").d("onBTDeviceStateEvent:" + stateEvent.toString());
        switch (connectionState) {
            // 正在连接时不更新UI
            case INITATED:
                break;
            case CONNECTED:
                onConnected();
                break;
            case DESTROYED:
                onConnectLost();
                break;
            default:
                setPairStep(PairStep.PAIRING);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateChangeEvent(final CountEvent countEvent) {
        // Here the event's count carries a BluetoothAdapter state; turning Bluetooth off closes
        // the activity unless it is already finishing, while STATE_ON is only logged.
        switch (countEvent.getCount()) {
            case BluetoothAdapter.STATE_OFF :
                // 蓝牙被关闭，直接关闭Activity
                Logger.t("TwsPairActivity").d("BT STATE_OFF");
                if (!isFinishing()) {
                    finish();
                }
                break;
            case BluetoothAdapter.STATE_ON:
                Logger.t("TwsPairActivity").d("BT STATE_ON");
                break;
            default:
                break;
        }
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
}
