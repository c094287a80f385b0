/*
 * Runs the TWS earphone search-and-pair screen: it reads the product version from the launching
 * intent, builds a filtered scanner and a list container, and switches between a searching view
 * and a device list. onCreate must set twsVersion, material and searchSession before initViews,
 * because initViews hands all three to the list container and the header video reads its path from
 * material. Screen state lives in connectStep and changes only through setConnectStep, driven by
 * button clicks and by EventBus events for Bluetooth state, connect steps and list selection.
 * Every lifecycle callback is forwarded to the list container, and onDestroy releases the video,
 * the event subscription and the scanner.
 */
package com.baidu.duer.superapp.device.tws.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.bluetooth.TransListContainer;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ConnectStepEvent;
import com.baidu.duer.superapp.device.event.CountEvent;
import com.baidu.duer.superapp.device.event.PositionEvent;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.tws.ScanClient;
import com.baidu.duer.superapp.device.tws.connect.entity.TwsConnectMaterial;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.dueros.common.Logger;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 蓝牙配对页面，显示搜索到的 TWS 设备列表。
 * </p>
 */
public class TwsConnectActivity extends DialogActivity {

    private View searchRootView;
    private View listRootView;

    private View listTips1View;
    private View listTips2View;
    private FrameLayout listFrame;
    private Button searchAgainButton;
    private View searchingLayout;
    private ProgressBar searchProgressBar;
    private RelativeLayout nextStepCard;
    private View nextStepButton;
    private VideoView headerVideo;
    private View backButton;
    private TextView checkElectricText;
    private View searchAgainCard;

    private TransListContainer listContainer;

    /**
     * Starts as NONE so that initViews sees NONE and moves to SEARCHING; because the equality
     * guard in setConnectStep differs from NONE, the first update always redraws the views.
     */
    private BracketConnectActivity.ConnectStep connectStep = BracketConnectActivity.ConnectStep.NONE;

    /**
     * Built in onCreate, shared with the list container for scanning, and released in onDestroy.
     */
    private ScanClient searchSession;
    private TwsConnectMaterial material;

    /**
     * Raw "tws_version" intent extra, used both as the list's product id and to derive the product
     * name that picks material and the scan filter.
     */
    private String twsVersion;

    /**
     * 获取指定的设备（只支持一个）。
     *
     * @return 指定的设备，{@code null} 表示没有选择设备。
     */
    private BluetoothDeviceCardInfo getSelectedDevice() {
        // Walks every list item and keeps overwriting the result, so if several items are flagged
        // selected, the last one in list order is returned.
        BluetoothDeviceCardInfo targetDevice = null;
        BaseListAdapter adapter = listContainer.getAdapter();
        final int deviceCount = adapter.getData().size();
        for (int i = 0; i < deviceCount; ++i) {
            // Each adapter item is cast to CommonItemInfo wrapping a BluetoothDeviceCardInfo; an
            // item of another type would throw ClassCastException here.
            CommonItemInfo info = (CommonItemInfo) adapter.getData().get(i);
            BluetoothDeviceCardInfo deviceInfo = (BluetoothDeviceCardInfo) info.getItemData();
            if (deviceInfo.isItemSelect()) {
                targetDevice = deviceInfo;
            }
        }
        return targetDevice;
    }

    private void bindClickListeners() {
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means nothing is selected, which leads to the "select a device"
                // toast in the else branch.
                BluetoothDeviceCardInfo deviceOnConnect = getSelectedDevice();
                if (deviceOnConnect != null) {
                    final DmaDevice duerDevice = DeviceManager.getInstance().getDmaDevice();
                    // 判断是否连接了同一设备
                    if (null != duerDevice && null != duerDevice.getChannelManage()) {
                        final IChannelManage manage = duerDevice.getChannelManage();
                        // Treats the selection as already connected only when the channel's
                        // current address matches either the BLE or the classic MAC of the card
                        // and the connection engine exists and reports connected; then a toast is
                        // shown and no pairing screen opens.
                        if (!TextUtils.isEmpty(manage.getCurrentDevice())
                                && (manage.getCurrentDevice().equals(deviceOnConnect.getBleMac())
                                || manage.getCurrentDevice().equals(deviceOnConnect.getBtMac()))
                                && !ConnectionStateEngine.isEmpty()
                                && ConnectionStateEngine.getInstance().isConnected()) {
                            AndroidUtils.showToastWithDuration(TwsConnectActivity.this,
                                    StringResourceIds.device_tws_pair_connected_toast, Toast.LENGTH_SHORT);
                            return;
                        }
                    }

                    // Otherwise opens the pairing screen with the selected card and the product's
                    // pair material, then refreshes the list with false.
                    Intent tipIntent = new Intent(TwsConnectActivity.this, TwsPairActivity.class);
                    tipIntent.putExtra("cardInfo", deviceOnConnect);
                    tipIntent.putExtra("guide_material", material.getPairMaterial());
                    startActivity(tipIntent);
                    listContainer.refreshList(false);
                } else {
                    AndroidUtils.showToastWithDuration(TwsConnectActivity.this,
                            StringResourceIds.device_tws_pair_select_device_toast, Toast.LENGTH_SHORT);
                }
            }
        });
        searchAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new scan and returns the screen to the searching view with its progress
                // layout.
                listContainer.scan();
                setConnectStep(BracketConnectActivity.ConnectStep.SEARCHING);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwsConnectActivity.this.onBackPressed();
            }
        });
    }

    private void initViews(final Bundle bundle) {
        listRootView = findViewById(DeviceResourceIds.device_connect_list_root);
        searchRootView = findViewById(DeviceResourceIds.device_connect_search_root);

        listTips1View = findViewById(DeviceResourceIds.device_connect_list_tips1);
        listTips2View = findViewById(DeviceResourceIds.device_connect_list_tips2);
        listFrame = findViewById(DeviceResourceIds.device_connect_list_frame);
        searchAgainButton = findViewById(DeviceResourceIds.device_connect_search_again);
        searchingLayout = findViewById(DeviceResourceIds.device_connect_searching_layout);
        searchProgressBar = findViewById(DeviceResourceIds.device_connect_search_loading);
        nextStepCard = findViewById(DeviceResourceIds.device_connect_next_step_card);
        nextStepButton = findViewById(DeviceResourceIds.device_connect_next_step);
        headerVideo = findViewById(DeviceResourceIds.device_connect_header_video);
        backButton = findViewById(DeviceResourceIds.iv_setting_common_back);
        checkElectricText = findViewById(DeviceResourceIds.device_connect_check_electric);
        searchAgainCard = findViewById(DeviceResourceIds.device_connect_search_again_card);

        // Sizes the header video before the list container is built and before playback starts in
        // playHeaderVideo.
        adjustHeaderVideoLayout();

        ListInfo info = new ListInfo();
        info.setIsFooterViewInvisible(true);
        info.title = getResources().getString(StringResourceIds.device_tws_pair_title);
        // The container comes from the skeleton registry under the "device.tws.list" key and is
        // cast to TransListContainer, so that key must map to that type.
        listContainer = (TransListContainer) Skeleton.getInstance().generateContainer("device.tws.list", info);
        // Scanner, product id and material are set before onCreateView so the container has them
        // when it builds its view.
        listContainer.setTwsScanner(searchSession);
        listContainer.setProductId(twsVersion);
        listContainer.setConnectMaterial(material);
        View listView = listContainer.onCreateView(this, null, listFrame, bundle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listFrame.addView(listView, params);
        listContainer.onCreate();

        // On a fresh creation the step is still NONE, so this shows the searching view; when the
        // step is already set, the views are left as they are.
        if (connectStep == BracketConnectActivity.ConnectStep.NONE) {
            setConnectStep(BracketConnectActivity.ConnectStep.SEARCHING);
        }

        playHeaderVideo();
    }

    private void setConnectStep(BracketConnectActivity.ConnectStep connectStep) {
        // Setting the current step again returns early, so repeated events for the same step do
        // not reset texts or visibilities.
        if (connectStep == this.connectStep) {
            return;
        }
        this.connectStep = connectStep;

        updateStepViews();
    }

    private void adjustHeaderVideoLayout() {
        // The video is a square 53% of the screen width; for a 1080 px wide screen, 1080 × 0.53 =
        // 572.4, truncated to 572 px on each side.
        double widthVideo = DeviceUtils.getScreenWidth(this) * 0.53;
        int width = (int) widthVideo;
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(width, width);
        headerParams.topMargin = (int) DeviceUtils.dpToPx(this, 52.0F);
        headerParams.bottomMargin = (int) DeviceUtils.dpToPx(this, 36.0F);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the video centred below the title layout, with 52 dp above and 36 dp below
        // converted to pixels.
        headerParams.addRule(RelativeLayout.BELOW, DeviceResourceIds.device_llTitleLayoutRoot);
        headerVideo.setLayoutParams(headerParams);
    }

    private void playHeaderVideo() {
        headerVideo.setVisibility(View.VISIBLE);
        // White background hides the empty surface until the first frame renders; the info
        // listener below then makes it transparent.
        headerVideo.setBackgroundColor(Color.WHITE);
        headerVideo.setVideoPath(material.getConnectGuideVideoUrl());
        // setAudioFocusRequest exists only from API 26; passing AUDIOFOCUS_NONE keeps the video
        // from taking audio focus, while older systems only log a message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            headerVideo.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        } else {
            Logger.e("TwsConnectActivity", "#setHeaderVideo :: the os < 8.0, current don't handle it");
        }
        headerVideo.start();
        // Prepared callback installs the render-start listener and turns on looping once the
        // player is ready.
        headerVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(final MediaPlayer mediaPlayer, final int what, final int extra) {
                        // check whether the video is started
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            headerVideo.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Returning false reports the info event as not handled.
                        return false;
                    }
                });
                // auto looping
                mediaPlayer.setLooping(true);
            }
        });
    }

    private void updateStepViews() {
        // SEARCHING shows the progress layout and guide text, RESEARCH shows the search-again
        // button and card with the retry title, and START_CONNECT swaps to the device list; NONE
        // and any other step leave the views unchanged.
        switch (connectStep) {
            case SEARCHING: {
                searchRootView.setVisibility(View.VISIBLE);
                listRootView.setVisibility(View.GONE);

                searchAgainButton.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                searchAgainCard.setVisibility(View.GONE);
                // The guide string resource comes from the product material and is rendered as
                // HTML.
                checkElectricText.setText(Html.fromHtml(getResources().getString(material.getConnectGuideTextRes())));
            }
            break;
            case RESEARCH: {
                searchRootView.setVisibility(View.VISIBLE);
                listRootView.setVisibility(View.GONE);

                searchAgainButton.setVisibility(View.VISIBLE);
                searchingLayout.setVisibility(View.GONE);
                searchAgainCard.setVisibility(View.VISIBLE);
                checkElectricText.setText(StringResourceIds.device_tws_connect_research_title);
            }
            break;
            case START_CONNECT: {
                searchRootView.setVisibility(View.GONE);
                listRootView.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the list container can handle requests it started itself.
        listContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateChangeEvent(CountEvent event) {
        // The event count carries a BluetoothAdapter state value.
        switch (event.getCount()) {
            case BluetoothAdapter.STATE_OFF:
                // When Bluetooth turns off during searching or re-searching, the list view is
                // shown instead.
                if (this.connectStep == BracketConnectActivity.ConnectStep.SEARCHING
                        || this.connectStep == BracketConnectActivity.ConnectStep.RESEARCH) {
                    com.orhanobut.logger.Logger.t("TwsConnectActivity").i("BT STATE_OFF && START_CONNECT");
                    setConnectStep(BracketConnectActivity.ConnectStep.START_CONNECT);
                }
                break;
            case BluetoothAdapter.STATE_ON:
                com.orhanobut.logger.Logger.t("TwsConnectActivity").i("BT STATE_ON && SEARCHING");
                // When Bluetooth turns on, the screen goes back to searching and a new scan
                // starts, whatever the current step.
                setConnectStep(BracketConnectActivity.ConnectStep.SEARCHING);
                listContainer.scan();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStepEvent(ConnectStepEvent event) {
        // Steps posted by other components go through the same guard, so a repeated step is
        // ignored.
        setConnectStep(event.getStep());
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_tws_connect_activity);

        // A missing extra gives null; the derived product name selects both the material and the
        // earphone scan filter.
        twsVersion = getIntent().getStringExtra("tws_version");
        String productName = DeviceStateKt.getProductTypeName(twsVersion);
        material = TwsConnectMaterial.valueOf(productName);
        searchSession = new ScanClient.ScanClientBuilder()
            .addFilter(TwsEarphoneFactory.create(productName))
            .build();
        // Registration here pairs with unregistering in onDestroy; subscribers run on the main
        // thread.
        EventBus.getDefault().register(this);

        initViews(savedInstanceState);
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the list container first, then stops event delivery, stops and suspends the
        // video, clears its prepared callback and releases the scanner.
        listContainer.onDestroyView();
        EventBus.getDefault().unregister(this);
        headerVideo.stopPlayback();
        headerVideo.suspend();
        headerVideo.setOnPreparedListener(null);
        searchSession.release();
    }

    /**
     * 设备列表中选择了具体的设备后，隐藏或者显示后续流程卡片
     *
     * @param event 订阅事件，携带具体的设备位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelectEvent(PositionEvent event) {
        // Position codes come from the list: 0 shows the next-step card, 1 hides it, 2 shows the
        // first tip, and 3 hides the card and both tips; any other value changes nothing.
        if (event.getPosition() == 0) {
            // The visibility checks skip setVisibility when the card is already in the wanted
            // state.
            if (nextStepCard.getVisibility() != View.VISIBLE) {
                nextStepCard.setVisibility(View.VISIBLE);
            }
        } else if (event.getPosition() == 1) {
            if (nextStepCard.getVisibility() != View.GONE) {
                nextStepCard.setVisibility(View.GONE);
            }
        } else if (event.getPosition() == 2) {
            listTips1View.setVisibility(View.VISIBLE);
        } else if (event.getPosition() == 3) {
            if (nextStepCard.getVisibility() != View.GONE) {
                nextStepCard.setVisibility(View.GONE);
            }
            listTips1View.setVisibility(View.GONE);
            listTips2View.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        listContainer.onPause();
        // The header video pauses with the activity and resumes in onResume.
        headerVideo.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listContainer.onResume();
        headerVideo.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the list container store its own state in the same bundle that initViews later
        // passes to its onCreateView.
        listContainer.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        listContainer.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        listContainer.onStop();
    }
}
