/*
 * Maps a device id to the DeviceSink that filters scan results for it. A null or unrecognized id
 * gets a PassThroughDeviceSink, and "bluetooth_tws" gets a name-based DeviceNameFilter. Each of
 * the four other known ids gets a DeviceInfoFilter wrapping its own earphone model object. Every
 * call returns a new instance.
 */
package com.baidu.duer.superapp.device.tws.connect;

import com.baidu.duer.superapp.device.tws.CTwsEarphone;
import com.baidu.duer.superapp.device.tws.MikuTwsEarphone;
import com.baidu.duer.superapp.device.tws.ProTwsEarphone;
import com.baidu.duer.superapp.device.tws.YuyanTwsEarphone;
import com.baidu.duer.superapp.device.tws.DeviceInfoFilter;
import com.baidu.duer.superapp.device.tws.PassThroughDeviceSink;
import com.baidu.duer.superapp.device.tws.DeviceNameFilter;
import com.baidu.duer.superapp.device.tws.DeviceSink;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TwsEarphoneFactory {
    /**
     * 创建过滤任务
     *
     * @param deviceId deviceId
     * @return DeviceSink 任务实例
     */
    @NotNull
    public static final DeviceSink create(@Nullable String deviceId) {
        // Null is handled before the switch because switching on a null String throws a
        // NullPointerException.
        if (deviceId == null) {
            return new PassThroughDeviceSink();
        }
        switch (deviceId) {
            // 普通TWS,耳机名称过滤
            case "bluetooth_tws":
                return new DeviceNameFilter();
            case "bluetooth_tws_2":
                return new DeviceInfoFilter(new ProTwsEarphone());
            case "bluetooth_tws_c":
                return new DeviceInfoFilter(new CTwsEarphone());
            case "bluetooth_tws_yuyan":
                return new DeviceInfoFilter(new YuyanTwsEarphone());
            case "bluetooth_tws_miku":
                return new DeviceInfoFilter(new MikuTwsEarphone());
            // 其它 TWS 进行扩展
            default:
                return new PassThroughDeviceSink();
        }
    }
}
