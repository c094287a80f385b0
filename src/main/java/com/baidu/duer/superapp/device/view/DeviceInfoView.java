/*
 * Shows the header of a device card: an image, a name, an online or offline badge, and a
 * connection state line with an icon and colour. It inflates a shared header layout into itself
 * and keeps references to its views. Callers push values in through the setters, and each setter
 * updates only its own view.
 */
package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;

public class DeviceInfoView extends ConstraintLayout {

    protected ImageView imageView;
    protected TextView nameView;
    protected TextView stateView;
    protected TextView onlineStateView;

    public DeviceInfoView(Context context) {
        this(context, null);
    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(DeviceLayouts.device_card_common_header_layout, this);
        nameView = findViewById(DeviceResourceIds.name_view);
        stateView = findViewById(DeviceResourceIds.state_txt_view);
        imageView = findViewById(DeviceResourceIds.image_view);
        onlineStateView = findViewById(DeviceResourceIds.tvOnlineState);
    }

    public ImageView getDeviceImageView() {
        return imageView;
    }

    public void setDefaultDeviceImage(int imageRes) {
        imageView.setImageResource(imageRes);
    }

    public void setDeviceName(String name) {
        nameView.setText(name);
    }

    public void setOnlineState(boolean isOnline) {

        // The badge is made visible on the first call, whatever the value, and its background and
        // text are then picked by online state.
        onlineStateView.setVisibility(VISIBLE);
        if (isOnline) {
            onlineStateView.setBackgroundResource(DrawableResources.device_state_online_shape_bg);
            onlineStateView.setText(StringResourceIds.device_state_online_text);
        } else {
            onlineStateView.setBackgroundResource(DrawableResources.device_state_offline_shape_bg);
            onlineStateView.setText(StringResourceIds.device_state_offline_text);
        }
    }

    public void setStateView(BluetoothDeviceCardInfo.State state) {
        // A null state clears the text only. Any icon or colour from an earlier state stays.
        if (state == null) {
            stateView.setText("");
            return;
        }

        switch (state) {
            // Clears both the text and the right-hand icon, and restores the normal text colour.
            case NONE: {
                stateView.setText("");
                stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                stateView.setTextColor(getResources().getColor(DeviceColorResources.device_item_layout_txt_color));
                break;
            }
            case CONNECTING: {
                stateView.setText(StringResourceIds.device_connecting_refer);
                stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                stateView.setTextColor(getResources().getColor(DeviceColorResources.device_item_layout_txt_color));
                break;
            }
            // Uses the integer-resource overload to put the icon on the right side only.
            case CONNECTED: {
                stateView.setText(StringResourceIds.device_connected_refer);
                stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.device_connected_icon, 0);
                stateView.setTextColor(getResources().getColor(DeviceColorResources.device_item_layout_txt_color));
                break;
            }
            case DISCONNECT: {
                stateView.setText(StringResourceIds.device_connect_error_refer);
                stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.device_connect_error_icon, 0);
                // A lost connection is the only state with its own text colour, plain red rather
                // than a colour resource.
                stateView.setTextColor(Color.RED);
                break;
            }
            default: {
            }
        }
    }
}
