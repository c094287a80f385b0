/*
 * Holds the namespace shared by the module's headers, its payload-map keys and its base
 * constructor call, plus an interface name.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction;

import java.io.Serializable;

public class ApiConstants implements Serializable {
    public static final String NAMESPACE = "ai.dueros.device_interface.extensions.custom_user_interaction";
    public static final String NAME = "CustomUserInteractionInterface";
}
