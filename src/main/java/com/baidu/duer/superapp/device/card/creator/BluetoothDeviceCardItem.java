/*
 * Draws one row of a bluetooth device list that acts as a single-choice selector. Each bind copies
 * the row's title, image and state into the views cached by onCreateView. Tapping the header of a
 * row that is not connected selects that row: it clears the flag on every row in the adapter, sets
 * its own, redraws the whole list and posts a PositionEvent with 0 on the default EventBus. The
 * last bound info is kept in a field so that onResume can redraw the state indicator.
 */
package com.baidu.duer.superapp.device.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.PositionEvent;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.StringResourceIds;

import org.greenrobot.eventbus.EventBus;

/**
 * Selectable bluetooth device item in the TWS device list, showing its connection state
 */
public class BluetoothDeviceCardItem extends RefreshCardCreator {
    /**
     * Info from the most recent bind. The click listener and onResume both read it, so it is null
     * until the first onBindView.
     */
    private BluetoothDeviceCardInfo cardInfo;
    private View itemView;
    private ImageView imageView;
    private TextView nameView;
    private TextView stateTextView;
    private ImageView stateImageView;
    private View headerView;

    @Override
    protected int layout() {
        return DeviceLayouts.device_tws_list_item_layout;
    }

    @Override
    protected int typeId() {
        // Type id the adapter uses to route items of this kind to this creator.
        return 4108;
    }

    /**
     * Clears the selection flag on every adapter item. Each item's data is cast to
     * BluetoothDeviceCardInfo, so this relies on the adapter holding only these rows. The caller
     * must refresh the adapter afterwards for the change to appear.
     */
    private void deselectAll() {
        int size = getAdapter().getData().size();
        for (int i = 0; i < size; i++) {
            BluetoothDeviceCardInfo deviceInfo = (BluetoothDeviceCardInfo) getAdapter().getData()
                    .get(i).getItemData();
            deviceInfo.setItemSelect(false);
        }
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 2;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 2;
    }

    @Override
    protected void onBindView(CommonItemInfo data, int position) {
        cardInfo = (BluetoothDeviceCardInfo) data.getItemData();
        nameView.setText(cardInfo.getTitle());
        if (cardInfo.getState() != BluetoothDeviceCardInfo.State.CONNECTED
                && (TextUtils.isEmpty(cardInfo.getTitle()) ||
                !cardInfo.getTitle().startsWith(itemView.getContext().getString(
                        StringResourceIds.device_tws_new_device_dialog_msg)))) {
            imageView.setImageResource(cardInfo.imageRes);

        } else {
            imageView.setImageResource(cardInfo.imageRes);
        }
        updateState(cardInfo);
        // The listener reads the cardInfo field rather than a captured local, so it acts on
        // whichever info this view bound last.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a connected row or on the row already selected do nothing. Otherwise the
                // order matters: clear every flag, set this one, then notifyDataSetChanged so each
                // row rebinds and updateState redraws its selection image.
                if (cardInfo.getState() != BluetoothDeviceCardInfo.State.CONNECTED
                        && !cardInfo.isItemSelect()) {
                    deselectAll();
                    cardInfo.setItemSelect(true);
                    getAdapter().notifyDataSetChanged();
                    EventBus.getDefault().post(new PositionEvent(0));
                }
            }
        });
    }


    /**
     * A null state blanks the text and returns, leaving both views' visibility unchanged.
     * Otherwise the selection image is shown, pressed when selected and normal when not. CONNECTED
     * then swaps it for the "connected" text. Example: CONNECTED with isItemSelect true ends with
     * the text visible and the image hidden.
     */
    private void updateState(BluetoothDeviceCardInfo cardInfo){
        BluetoothDeviceCardInfo.State state = cardInfo.getState();
        if (state == null) {
            stateTextView.setText("");
            return;
        }
        stateImageView.setVisibility(View.VISIBLE);
        stateTextView.setVisibility(View.GONE);
        if (cardInfo.isItemSelect) {
            stateImageView.setImageResource(DrawableResources.device_tws_item_select_press);
        } else {
            stateImageView.setImageResource(DrawableResources.device_bracket_item_select_normal);
        }

        switch (state) {
            case CONNECTED:
                stateTextView.setVisibility(View.VISIBLE);
                stateImageView.setVisibility(View.GONE);
                stateTextView.setText(StringResourceIds.device_connected_refer);
                break;
            default:
                break;
        }
    }


    /**
     * Looks up the child views once per inflated view, so that each bind only updates them.
     */
    @Override
    protected void onCreateView(View view) {
        itemView = view;
        imageView = view.findViewById(DeviceResourceIds.image_view);
        nameView = view.findViewById(DeviceResourceIds.name_view);
        stateTextView = view.findViewById(DeviceResourceIds.state_txt_view);
        stateImageView = view.findViewById(DeviceResourceIds.state_item_select);
        headerView = view.findViewById(DeviceResourceIds.header);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only the state indicator from the last bound info; the title and image are not
        // refreshed here.
        updateState(cardInfo);
    }
}
