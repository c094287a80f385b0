/*
 * Holds the namespace under which the navigation device module registers itself and the keys of
 * its payload map.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import java.io.Serializable;

public class NavigationApiConstants implements Serializable {
    public static final String SCREEN_NAVIGATION = "ai.dueros.device_interface.extensions.screen_navigation";
}
