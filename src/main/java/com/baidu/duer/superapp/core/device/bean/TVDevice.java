/*
 * General device whose constructor sets its type string to general_tv.
 */
package com.baidu.duer.superapp.core.device.bean;

public class TVDevice extends GeneralDevice {

    public TVDevice() {
        setType("general_tv");
    }
}
