/*
 * Serializable group of added devices, holding a type code, a display name, a showCount value and
 * the group's device items.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;
import java.util.List;

/**
 * 已添加设备实体
 */
public class DisplayDeviceGroup implements Serializable {

    /**
     * 设备类别编码
     */
    public String groupType;

    /**
     * 设备类别描述
     */
    public String groupName;

    /**
     * 设备数量
     */
    public int showCount;

    public List<DisplayDeviceItem> deviceList;
}
