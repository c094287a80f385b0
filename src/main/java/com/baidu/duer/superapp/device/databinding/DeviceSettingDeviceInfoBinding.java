/*
 * Declares the views and the bindable card variable for the device-info card layout. The image and
 * name views are passed in by the implementation's constructor and kept in public final fields.
 * setDeviceCard is left to the implementation, which stores mDeviceCard and schedules a rebind.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * 设备卡片：显示设备信息
 * @see com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard
 */
public abstract class DeviceSettingDeviceInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView deviceImage;
    @NonNull
    public final android.widget.TextView deviceName;
    @Bindable
    protected com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard mDeviceCard;
    /**
     * _localFieldCount tells the base class how many observable slots to reserve; the
     * implementation passes 1.
     */
    protected DeviceSettingDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView deviceImage
        , android.widget.TextView deviceName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceImage = deviceImage;
        this.deviceName = deviceName;
    }
    public abstract void setDeviceCard(@Nullable com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard DeviceCard);
}
