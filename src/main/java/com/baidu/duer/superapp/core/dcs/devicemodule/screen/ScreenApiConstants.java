/*
 * Holds the base screen namespace, the extended-card namespace and an interface name;
 * ScreenExtendedCardDeviceModule registers itself under the extended-card namespace.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import java.io.Serializable;

public class ScreenApiConstants implements Serializable{

    public static final String NAMESPACE = "ai.dueros.device_interface.screen";
    public static final String NAMESPACE_EXTEND = "ai.dueros.device_interface.screen_extended_card";
    public static final String NAME = "ScreenInterface";

}
