/*
 * A GeneralDevice whose constructor passes "general_show" to setType.
 */
package com.baidu.duer.superapp.core.device.bean;

public class ShowDevice extends GeneralDevice {
    public ShowDevice() {
        super();
        setType("general_show");
    }
}
