/*
 * Serializable top-level list of added devices, organised as DisplayDeviceGroup entries.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;
import java.util.List;

/**
 * 已添加设备列表
 */
public class DisplayDeviceListBean implements Serializable {

    public List<DisplayDeviceGroup> list;
}
