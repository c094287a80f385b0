/*
 * Lets the user find a bracket Bluetooth device and open pairing for it. A list container built by
 * Skeleton is inflated by hand into a frame, and this activity forwards its own lifecycle calls to
 * it. A ConnectStep value decides whether the search panel or the device list is shown. The step
 * changes through the search-again button, Bluetooth on/off events and ConnectStepEvent posts,
 * while PositionEvent posts show or hide the next-step card and the tips. The next-step button
 * takes the selected card and stops if that device is the one already connected; otherwise it
 * launches BracketPairActivity and stops scanning.
 */
package com.baidu.duer.superapp.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.bluetooth.BracketDeviceListFragment;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ConnectStepEvent;
import com.baidu.duer.superapp.device.event.CountEvent;
import com.baidu.duer.superapp.device.event.PositionEvent;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.utils.AndroidUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.orhanobut.logger.Logger;

public class BracketConnectActivity extends CommonTitleActivity {

    /**
     * SEARCHING shows the search panel with its animation, RESEARCH shows the same panel with a
     * search-again button, START_CONNECT shows the device list, and NONE only marks that no state
     * has been drawn yet.
     */
    public enum ConnectStep {
        NONE,
        SEARCHING,
        RESEARCH,
        START_CONNECT
    }

    private View listRootView;
    private View searchRootView;
    private ImageView headerImage;
    private FrameLayout listFrame;
    private View listTips1;
    private View listTips2;
    private View searchingLayout;
    private ImageView searchLoadingImage;
    private Button searchAgainButton;
    private RelativeLayout nextStepCard;
    private View nextStepView;

    /**
     * Starts at NONE so that the first setStep in initViews differs from it and draws the views;
     * setStep ignores repeats.
     */
    private ConnectStep step = ConnectStep.NONE;
    /**
     * Its callbacks are called by hand from this activity's lifecycle methods, from creation
     * through onDestroyView.
     */
    private BracketDeviceListFragment connectListContainer;

    /**
     * Walks every row of the container's adapter and keeps the last card marked selected, or
     * returns null when none is; for selections [false, true, true] it returns the third card.
     * Each row's item data must be a BluetoothDeviceCardInfo, or the cast throws.
     */
    private BluetoothDeviceCardInfo getSelectedDevice() {
        BluetoothDeviceCardInfo device = null;
        BaseListAdapter baseListAdapter = connectListContainer.getAdapter();
        int size = baseListAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            CommonItemInfo commonItemInfo = (CommonItemInfo) baseListAdapter.getData().get(i);
            BluetoothDeviceCardInfo bluetoothDeviceCardInfo
                    = (BluetoothDeviceCardInfo) commonItemInfo.getItemData();
            if (bluetoothDeviceCardInfo.isItemSelect()) {
                device = bluetoothDeviceCardInfo;
            }
        }
        return device;
    }

    private void bindListeners() {
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothDeviceCardInfo device = getSelectedDevice();
                if (device != null) {
                    DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
                    if (dmaDevice != null && dmaDevice.getChannelManage() != null) {
                        IChannelManage channelManage = dmaDevice.getChannelManage();
                        // The selected card counts as the current device when the channel's
                        // current address equals either its BLE MAC or its classic Bluetooth MAC.
                        if (!TextUtils.isEmpty(channelManage.getCurrentDevice())
                                && (channelManage.getCurrentDevice().equals(device.getBleMac())
                                || channelManage.getCurrentDevice().equals(device.getBtMac()))) {
                            boolean isConnected = false;
                            if (!ConnectionStateEngine.isEmpty()
                                    && ConnectionStateEngine.getInstance().isConnected()) {
                                isConnected = true;
                            }

                            // Only a matching device that is connected stops here; a match that is
                            // not connected falls through to pairing.
                            if (isConnected) {
                                AndroidUtils.showToastWithDuration(BracketConnectActivity.this, "设备已连接，可直接使用", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }

                    // Reached when there is no channel, the device differs, or it is not
                    // connected; the card goes to the pair screen as the cardInfo extra.
                    Intent intent = new Intent(BracketConnectActivity.this, BracketPairActivity.class);
                    intent.putExtra("cardInfo", device);
                    startActivity(intent);

                    // Scanning is turned off once pairing starts for the chosen card.
                    connectListContainer.setScanning(false);
                } else {
                    // With no card selected, only a prompt is shown.
                    AndroidUtils.showToastWithDuration(BracketConnectActivity.this, "请选择设备进行连接", Toast.LENGTH_SHORT);
                }
            }
        });

        searchAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan starts first, then the step returns to SEARCHING, which hides this
                // button and restarts the animation.
                connectListContainer.startScan();

                setStep(ConnectStep.SEARCHING);
            }
        });
    }

    private void initViews(Bundle savedInstanceState) {

        listRootView = findViewById(DeviceResourceIds.device_connect_list_root);
        searchRootView = findViewById(DeviceResourceIds.device_connect_search_root);
        headerImage = findViewById(DeviceResourceIds.device_connect_header);
        listTips1 = findViewById(DeviceResourceIds.device_connect_list_tips1);
        listTips2 = findViewById(DeviceResourceIds.device_connect_list_tips2);
        listFrame = findViewById(DeviceResourceIds.device_connect_list_frame);
        searchAgainButton = findViewById(DeviceResourceIds.device_connect_search_again);
        searchingLayout = findViewById(DeviceResourceIds.device_connect_searching_layout);
        searchLoadingImage = findViewById(DeviceResourceIds.device_connect_search_loading);
        nextStepCard = findViewById(DeviceResourceIds.device_connect_next_step_card);
        nextStepView = findViewById(DeviceResourceIds.device_connect_next_step);

        // The header is sized before the list container is built.
        updateHeaderLayout();

        ListInfo listInfo = new ListInfo();
        listInfo.setIsFooterViewInvisible(true);
        listInfo.title = "智能蓝牙设备";
        // The container is looked up by its registered key; the cast requires that key to yield a
        // BracketDeviceListFragment.
        connectListContainer = (BracketDeviceListFragment) Skeleton.getInstance().
                generateContainer("device.bracket.list", listInfo);
        ViewGroup container = listFrame;
        // The fragment's view is created with listFrame as its parent and added to fill the frame;
        // the container's onCreate is called only after that.
        View fragmentView = connectListContainer.onCreateView(this, null, container, savedInstanceState);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listFrame.addView(fragmentView, params);

        connectListContainer.onCreate();

        mRootView.setBackgroundResource(DeviceColorResources.device_list_activity_bg);

        // Leaves the initial NONE state, which shows the search panel and starts the animation.
        if (step == ConnectStep.NONE) {
            setStep(ConnectStep.SEARCHING);
        }
    }

    private void setStep(ConnectStep step) {
        // Returning early for the current step means views and the animation are reset only on a
        // real change.
        if (step == this.step) {
            return;
        }
        this.step = step;

        updateViewsForStep();
    }

    private void toggleSearchAnimation(boolean visible) {
        // The view is looked up again on each call; its drawable must be an AnimationDrawable.
        searchLoadingImage = findViewById(DeviceResourceIds.device_connect_search_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) searchLoadingImage.getDrawable();
        if (visible) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    private void updateHeaderLayout() {
        int screenWidth = DeviceUtils.getScreenWidth(this);
        // The side of the square is 60% of the screen width, truncated: a 1080 px screen gives 648
        // px.
        int size = (int) (screenWidth * 0.6);
        // New params replace any from the layout file, leaving only horizontal centring.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerImage.setLayoutParams(layoutParams);
    }

    private void updateViewsForStep() {
        switch (step) {
            case SEARCHING:
                searchRootView.setVisibility(View.VISIBLE);
                listRootView.setVisibility(View.GONE);
                searchAgainButton.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                headerImage.setImageResource(DrawableResources.device_connect_header_lamp_icon);
                toggleSearchAnimation(true);
                break;

            case RESEARCH:
                searchRootView.setVisibility(View.VISIBLE);
                listRootView.setVisibility(View.GONE);
                searchAgainButton.setVisibility(View.VISIBLE);
                searchingLayout.setVisibility(View.GONE);
                headerImage.setImageResource(DrawableResources.device_connect_header_search_icon);
                toggleSearchAnimation(false);
                break;

            case START_CONNECT:
                // The search views are left as they were, since the whole search panel is hidden.
                searchRootView.setVisibility(View.GONE);
                listRootView.setVisibility(View.VISIBLE);
                headerImage.setImageResource(DrawableResources.device_connect_header_lamp_icon);
                break;

            // NONE has no layout of its own.
            default:
                break;
        }
    }

    @Override
    protected String getTitleName() {
        return getString(StringResourceIds.device_connect_title1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the list container after the base class has handled it.
        connectListContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateChangeEvent(CountEvent event) {
        // The count carries a BluetoothAdapter state; the turning-on and turning-off states and
        // any other value are ignored.
        switch (event.getCount()) {
            case BluetoothAdapter.STATE_OFF:
                // 搜索中时蓝牙被关闭，切换到连接列表
                if (step == BracketConnectActivity.ConnectStep.SEARCHING
                        || step == BracketConnectActivity.ConnectStep.RESEARCH) {
                    Logger.t("BracketConnectActivity").d("BT STATE_OFF && START_CONNECT");
                    setStep(ConnectStep.START_CONNECT);
                }
                break;
            // Bluetooth coming on always restarts the search and the scan, whatever the current
            // step.
            case BluetoothAdapter.STATE_ON:
                Logger.t("BracketConnectActivity").d("BT STATE_ON && SEARCHING");
                setStep(ConnectStep.SEARCHING);
                connectListContainer.startScan();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStepEvent(ConnectStepEvent event) {
        // Other components set the screen state by posting this event; a repeat of the current
        // step changes nothing.
        setStep(event.getStep());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DeviceLayouts.device_connect_activity);

        // Registers before initViews, and onDestroy unregisters; all three subscribers run on the
        // main thread.
        EventBus.getDefault().register(this);

        initViews(savedInstanceState);

        // Listeners are bound after initViews because they use the views and the container it
        // creates.
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The container's view is torn down before this activity unregisters from EventBus.
        connectListContainer.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelectEvent(PositionEvent event) {
        // Position codes: 0 shows the next-step card, 1 hides it, 2 shows both tips, and 3 hides
        // the card and both tips; other values are ignored. The visibility checks skip sets that
        // would change nothing.
        if (event.getPosition() == 0) {
            if (nextStepCard.getVisibility() != View.VISIBLE) {
                nextStepCard.setVisibility(View.VISIBLE);
            }
        } else if (event.getPosition() == 1) {
            if (nextStepCard.getVisibility() != View.GONE) {
                nextStepCard.setVisibility(View.GONE);
            }
        } else if (event.getPosition() == 2) {
            listTips1.setVisibility(View.VISIBLE);
            listTips2.setVisibility(View.VISIBLE);
        } else if (event.getPosition() == 3) {
            if (nextStepCard.getVisibility() != View.GONE) {
                nextStepCard.setVisibility(View.GONE);
            }
            listTips1.setVisibility(View.GONE);
            listTips2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle override here calls super first and then forwards the same step to the
        // container.
        connectListContainer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        connectListContainer.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets the container write its own state into the same bundle.
        connectListContainer.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        connectListContainer.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        connectListContainer.onStop();
    }

}
