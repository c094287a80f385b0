/*
 * Serializable list of supported devices, with a flag for whether the data came from the cloud and
 * an optional bottom tab whose default selection may be null.
 */
package com.baidu.duer.superapp.service.device.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class SupportedDeviceListBean implements Serializable {
    /**
     * 是否是从云端获取的数据
     */
    public boolean fromCloud = false;

    public static class BottomTab implements Serializable {
        @Nullable
        public String defaultSelected;
    }

    @Nullable
    public BottomTab bottomTab;

    /**
     * 当前支持iot设备
     */
    public List<SupportedDeviceItem> supportedDeviceList;
}
