/*
 * Binds one list row for a bracket device, which works as a single-choice list. Rows that are not
 * connected show a radio-style select icon. Tapping a row selects it, clears every other row's
 * flag, and refreshes the whole adapter. The connected row shows a "connected" label instead of
 * the icon and ignores taps. The header image is the bracket image when the device is connected or
 * its title starts with the bracket name prefix.
 */
package com.baidu.duer.superapp.device.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.PositionEvent;

import org.greenrobot.eventbus.EventBus;

public class BracketDeviceCardCreator extends RefreshCardCreator {

    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private TextView stateTextView;
    private ImageView selectIconView;
    private View headerView;

    /**
     * This is overwritten on every bind, so the header click handler and onResume act on the card
     * bound last.
     */
    private BluetoothDeviceCardInfo cardInfo;

    @Override
    protected int layout() {
        return DeviceLayouts.device_bracket_list_item_layout;
    }

    @Override
    protected void onBindView(CommonItemInfo commonItemInfo, int position) {
        cardInfo = (BluetoothDeviceCardInfo) commonItemInfo.getItemData();
        nameView.setText(cardInfo.getTitle());
        // A title that starts with the bracket-name prefix gets the bracket image even when the
        // device is not connected.
        if (cardInfo.getState() == BluetoothDeviceCardInfo.State.CONNECTED
            || (!TextUtils.isEmpty(cardInfo.getTitle()) && cardInfo.getTitle().startsWith(rootView.getContext().getString(StringResourceIds.device_connect_bracket_name)))) {
            iconView.setImageResource(DrawableResources.device_bracket_list_card_header);
        } else {
            iconView.setImageResource(DrawableResources.device_bracket_list_card_header_default);
        }

        updateStateView(cardInfo);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a connected row or an already selected row does nothing, so
                // PositionEvent is posted only when the selection actually changes.
                if (cardInfo.getState() != BluetoothDeviceCardInfo.State.CONNECTED) {
                    if (!cardInfo.isItemSelect()) {
                        clearItemSelection();
                        cardInfo.setItemSelect(true);
                        // A full notifyDataSetChanged is needed because the flag of the previously
                        // selected row also changed, and that row must redraw its icon.
                        getAdapter().notifyDataSetChanged();
                        EventBus.getDefault().post(new PositionEvent(0));
                    }

                }

            }
        });
    }

    /**
     * Only clears the flags. The caller has to notify the adapter before any row redraws.
     */
    private void clearItemSelection() {
        int size = getAdapter().getData().size();
        for (int i = 0; i < size; i++) {
            BluetoothDeviceCardInfo deviceCardInfo =
                    (BluetoothDeviceCardInfo) getAdapter().getData().get(i).getItemData();
            deviceCardInfo.setItemSelect(false);
        }
    }

    @Override
    protected void onCreateView(View root) {
        rootView = root;
        iconView = root.findViewById(DeviceResourceIds.image_view);
        nameView = root.findViewById(DeviceResourceIds.name_view);
        stateTextView = root.findViewById(DeviceResourceIds.state_txt_view);
        selectIconView = root.findViewById(DeviceResourceIds.state_item_select);
        headerView = root.findViewById(DeviceResourceIds.header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStateView(cardInfo);
    }

    private void updateStateView(BluetoothDeviceCardInfo deviceCardInfo) {
        BluetoothDeviceCardInfo.State state = deviceCardInfo.getState();
        // A null state clears the text and keeps whatever icon visibility the view had before.
        if (state == null) {
            stateTextView.setText("");
            return;
        }
        // Every non-null state starts with the select icon showing. CONNECTED then swaps it for
        // the text label, so the selection flag has no visible effect on a connected row.
        selectIconView.setVisibility(View.VISIBLE);
        stateTextView.setVisibility(View.GONE);
        if (deviceCardInfo.isItemSelect) {
            selectIconView.setImageResource(DrawableResources.device_bracket_item_select_press);
        } else {
            selectIconView.setImageResource(DrawableResources.device_bracket_item_select_normal);
        }
        switch (state) {
            case CONNECTED:
                stateTextView.setVisibility(View.VISIBLE);
                selectIconView.setVisibility(View.GONE);
                stateTextView.setText(StringResourceIds.device_connected_refer);
                break;
        }
    }

    @Override
    protected int typeId() {
        // This shares type id 4001 with BluetoothDeviceCardCreator.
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

}
