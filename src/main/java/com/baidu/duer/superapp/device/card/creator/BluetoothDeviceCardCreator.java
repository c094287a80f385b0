/*
 * Binds one list row for a Bluetooth device: its name, its image, and a state line with a hint, a
 * settings button and a divider that depend on the card state. Tapping the row in the DISCONNECT
 * or NONE state tears down any other current DMA device. It then starts a connection over RFCOMM
 * or BLE, chosen from a stored channel preference. The row switches to CONNECTING at once.
 * Unpaired devices are sent to the system Bluetooth settings instead. The creator keeps the most
 * recently bound card in a field, so click handlers and onResume read that card, not the one
 * captured at bind time.
 */
package com.baidu.duer.superapp.device.card.creator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ProgressEvent;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class BluetoothDeviceCardCreator extends RefreshCardCreator {

    /**
     * These views are looked up once in onCreateView and reused on every bind.
     */
    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private TextView stateTextView;
    private View headerView;
    private TextView errorHintView;
    private Button openSettingButton;
    private View deliverView;

    /**
     * This is overwritten on every bind, and the click listeners read it when the click happens.
     */
    private BluetoothDeviceCardInfo cardInfo;

    @Override
    protected int layout() {
        return DeviceLayouts.device_bluetooth_list_item_layout;
    }

    @Override
    protected void onBindView(CommonItemInfo commonItemInfo, int position) {
        cardInfo = (BluetoothDeviceCardInfo) commonItemInfo.getItemData();
        nameView.setText(cardInfo.getTitle());
        // An empty image URL uses the bundled placeholder. Otherwise Glide loads the URL and shows
        // the default logo if loading fails.
        if (TextUtils.isEmpty(cardInfo.getImage())) {
            iconView.setImageResource(DrawableResources.device_list_card_img);
        } else {
            Glide.with(getActivity())
                    .load(cardInfo.getImage())
                    .apply(new RequestOptions().error(DrawableResources.device_pic_default_logo))
                    .into(iconView);
        }

        // updateStateView runs after this. For DISCONNECT, the button and divider visibility are
        // set there; here only the hint text comes from the card. CONNECTING shows its guide
        // hint there, and the header padding follows the hint's final visibility.
        if (cardInfo.getState() == BluetoothDeviceCardInfo.State.DISCONNECT) {
            errorHintView.setVisibility(View.VISIBLE);
            errorHintView.setText(cardInfo.getErrorMsg());
        } else {
            // Outside DISCONNECT, the hint, settings button and divider all start hidden.
            // updateStateView can show the hint again for CONNECTING.
            errorHintView.setVisibility(View.GONE);
            openSettingButton.setVisibility(View.GONE);
            deliverView.setVisibility(View.GONE);
        }
        updateStateView(cardInfo);

        // Only DISCONNECT and NONE react to a tap, so tapping a CONNECTING or CONNECTED row does
        // nothing.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInfo.getState() == BluetoothDeviceCardInfo.State.DISCONNECT ||
                    cardInfo.getState() == BluetoothDeviceCardInfo.State.NONE) {
                    // The progress event is posted before any early return, so it goes out even
                    // when no connection is started.
                    EventBus.getDefault().post(new ProgressEvent(0));
                    // A disconnected, unpaired device is not reconnected here, and the current
                    // device is left connected. Pairing goes through the settings button.
                    if (cardInfo.getState() == BluetoothDeviceCardInfo.State.DISCONNECT && cardInfo.isUnpaired()) {
                        return;
                    }
                    // If the current device is this card's BLE or BT MAC and ConnectionStateEngine
                    // is not empty, the tap is ignored. If the engine is empty, the code falls
                    // through and reconnects without destroying the device. A different or empty
                    // current device is torn down first.
                    DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
                    if (dmaDevice != null && dmaDevice.getChannelManage() != null) {
                        IChannelManage channelManage = dmaDevice.getChannelManage();
                        if (!TextUtils.isEmpty(channelManage.getCurrentDevice())
                            && (channelManage.getCurrentDevice().equals(cardInfo.getBleMac()) || channelManage.getCurrentDevice().equals(cardInfo.getBtMac()))) {
                            if (!ConnectionStateEngine.isEmpty()) {
                                //正在连接中
                                return;
                            }
                        } else {
                            //清空当前连接设备
                            resetDeviceState(channelManage.getCurrentDevice());
                            DeviceManager.getInstance().destroyCurrentDevice();
                        }

                    }

                    ConnectionStatistics.getInstance().reportConnectStart(cardInfo.getTitle(), false);

                    // When nothing is stored, the default channel string is used.
                    String channel = PrefsHelper.getValue(getContext(), getContext().getString(StringResourceIds.device_channel),
                                                          getContext().getString(StringResourceIds.device_channel_default));

                    // RFCOMM is used when the preference is the default and a BT MAC exists, or
                    // when the preference is explicitly rfcomm. Any other case connects over BLE
                    // with the BLE MAC. For example, the default preference with an empty BT MAC
                    // falls back to BLE.
                    if ((getContext().getString(StringResourceIds.device_channel_default).equals(channel)
                         && !TextUtils.isEmpty(cardInfo.getBtMac()))
                        || getContext().getString(StringResourceIds.device_channel_rfcomm).equals(channel)) {
                        DeviceManager.getInstance().connect(cardInfo.getBtMac(), Channel.RFCOMM, cardInfo.getTitle());
                    } else {
                        DeviceManager.getInstance().connect(cardInfo.getBleMac(), Channel.BLE, cardInfo.getTitle());
                    }

                    // The state is set locally without waiting for a callback, so the row shows
                    // the connecting text and guide hint right away.
                    cardInfo.setState(BluetoothDeviceCardInfo.State.CONNECTING);
                    updateStateView(cardInfo);
                }

            }
        });

        openSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report passes the unpaired flag, unlike the header tap, which always reports
                // false.
                ConnectionStatistics.getInstance().reportConnectStart(cardInfo.getTitle(), cardInfo.isUnpaired());
                openBluetoothSettings();
            }
        });
    }

    /**
     * Needs rootView from onCreateView for a Context and returns quietly without one. NEW_TASK is
     * set so the settings screen can start from that context. A failure to launch is only logged.
     */
    private void openBluetoothSettings() {
        if (rootView == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            rootView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(e, "get exception here");
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        }
    }

    @Override
    protected void onCreateView(View root) {
        rootView = root;
        iconView = root.findViewById(DeviceResourceIds.image_view);
        nameView = root.findViewById(DeviceResourceIds.name_view);
        stateTextView = root.findViewById(DeviceResourceIds.state_txt_view);
        headerView = root.findViewById(DeviceResourceIds.header);
        errorHintView = root.findViewById(DeviceResourceIds.tv_error_hint);
        openSettingButton = root.findViewById(DeviceResourceIds.btn_open_setting);
        deliverView = root.findViewById(DeviceResourceIds.bt_deliver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the state line from the card last bound to this creator.
        updateStateView(cardInfo);
    }

    /**
     * A null state clears only the text and leaves the icon, colour and hint visibility as they
     * were. NONE also leaves the hint visibility as onBindView set it.
     */
    private void updateStateView(BluetoothDeviceCardInfo deviceCardInfo) {
        BluetoothDeviceCardInfo.State state = deviceCardInfo.getState();
        if (state == null) {
            stateTextView.setText("");
            return;
        }

        switch (state) {
            case CONNECTING:
                stateTextView.setText(StringResourceIds.device_connecting_refer);
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                stateTextView.setTextColor(getContext().getResources()
                                                   .getColor(DeviceColorResources.device_item_layout_txt_color));
                errorHintView.setVisibility(View.VISIBLE);
                errorHintView.setText(StringResourceIds.device_connecting_guide_hint);
                break;
            case CONNECTED:
                errorHintView.setVisibility(View.GONE);
                stateTextView.setText(StringResourceIds.device_connected_refer);
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.device_connected_icon, 0, 0, 0);
                stateTextView.setTextColor(getContext().getResources()
                                                   .getColor(DeviceColorResources.device_item_layout_txt_color));
                break;
            case DISCONNECT:
                // Only an unpaired device gets the settings button and divider. A paired
                // disconnect shows the generic error text without them.
                if (deviceCardInfo.isUnpaired()) {
                    stateTextView.setText(StringResourceIds.device_connect_error_unpaired);
                    stateTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.device_connect_error_icon, 0, 0, 0);
                    stateTextView.setTextColor(getContext().getResources()
                                                       .getColor(DeviceColorResources.device_item_layout_error_txt_color));
                    openSettingButton.setVisibility(View.VISIBLE);
                    deliverView.setVisibility(View.VISIBLE);
                } else {
                    stateTextView.setText(StringResourceIds.device_connect_error_refer);
                    stateTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.device_connect_error_icon, 0, 0, 0);
                    stateTextView.setTextColor(getContext().getResources()
                                                       .getColor(DeviceColorResources.device_item_layout_error_txt_color));
                    openSettingButton.setVisibility(View.GONE);
                    deliverView.setVisibility(View.GONE);
                }
                break;
            case NONE:
                stateTextView.setText("");
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                stateTextView.setTextColor(getContext().getResources()
                                                   .getColor(DeviceColorResources.device_item_layout_txt_color));
                break;
        }
        // The bottom padding goes on the header only when no hint is shown below it. When the hint
        // is visible, the hint sits flush under the header.
        if (errorHintView.getVisibility() == View.GONE) {
            headerView.setPadding(0, 0, 0, getContext().getResources()
                                                   .getDimensionPixelOffset(DimenRes.device_list_item_padding));
        } else {
            headerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected int typeId() {
        // This shares type id 4001 with BracketDeviceCardCreator.
        return 4001;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 2;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 2;
    }

    /**
     * 重置状态
     */
    private void resetDeviceState(String device){
        if(TextUtils.isEmpty(device)){
            return;
        }
        // Scans the adapter rows in order and resets only the first row whose BLE or BT MAC
        // matches. notifyItemChanged rebinds just that row.
        for(int i = 0; i< getAdapter().getData().size(); i++ ){
            BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) getAdapter().getData().get(i).getItemData();
            if(device.equals(cardInfo.getBleMac())
                    || device.equals(cardInfo.getBtMac())){
                cardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }
}
