/*
 * Device categories used as the filter in DeviceListRequest, including ALL.
 */
package com.baidu.dueros.libopenapi.bean.smarthome;

import com.baidu.dueros.common.NotProguard;

@NotProguard
public enum DeviceType {
    ALL,
    LIGHT,
    AIR_CONDITION,
    CURTAIN,
    SOCKET,
    SWITCH,
    CARWINDOW,
    CARDOOR,
    CARLIGHT,
    HUMIDIFIER,
    INDUCTION_COOKER,
    AIR_PURIFIE,
    WASHING_MACHINE,
    WATER_HEATER,
    GAS_STOVE,
    TV_SET,
    RANGE_HOOD,
    AIR_PURIFIER
}
