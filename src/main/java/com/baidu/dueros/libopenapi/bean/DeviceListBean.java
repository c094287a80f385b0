/*
 * Wraps a user's DeviceBean list; getList returns null until the field is filled.
 */
package com.baidu.dueros.libopenapi.bean;

import com.baidu.dueros.common.NotProguard;

import java.util.List;

/**
 * 我的设备列表实体
 */

@NotProguard
public class DeviceListBean {
    List<DeviceBean> list;

    public List<DeviceBean> getList() {
        return list;
    }
}
