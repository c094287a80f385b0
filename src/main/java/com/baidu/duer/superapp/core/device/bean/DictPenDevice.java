/*
 * A GeneralDevice whose constructor passes "general_dict_pen" to setType.
 */
package com.baidu.duer.superapp.core.device.bean;

public class DictPenDevice extends GeneralDevice {
    public DictPenDevice() {
        super();
        setType("general_dict_pen");
    }
}
