/*
 * Serializable record of a device the app supports, with icon, image, name, protocol info, dialog
 * history, resource search and optional abilities; equality and hashCode depend on clientId alone,
 * so items with the same clientId match in sets and maps whatever their other fields hold.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 支持的设备信息
 */
public class SupportedDeviceItem implements Serializable {

    public String clientId;
    /**
     * 设备Icon
     */
    public String clientIcon;
    /**
     * 设备展示图
     */
    public String clientImage;
    /**
     * 设备名称
     */
    public String clientName;
    /**
     * 设备协议
     */
    public JoinInfo joinInfo;
    public DialogHistory dialogHistory;
    public ResourceSearch resourceSearch;
    public String clientType;

    public DeviceAbility deviceAbility;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance is never equal
        // to a plain SupportedDeviceItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SupportedDeviceItem that = (SupportedDeviceItem) o;
        // Objects.equals treats two null clientIds as equal, which agrees with Objects.hash giving
        // the same hash for null.
        return Objects.equals(clientId, that.clientId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientId);
    }

    public SupportedDeviceItem() {
    }

    public SupportedDeviceItem(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Boxed Boolean fields stay null when unset, so an unknown ability can be told apart from
     * false.
     */
    public static class DeviceAbility implements Serializable {
        /**
         * 是否有红外
         */
        public Boolean hasInfrared;
        /**
         * 是否支持蓝牙Mesh
         */
        public Boolean hasBleMesh;
        /**
         * 是否支持投屏
         */
        public Boolean hasScreenCast;
    }
}
