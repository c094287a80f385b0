/*
 * A GeneralDevice whose constructor passes "general_mirror" to setType.
 */
package com.baidu.duer.superapp.core.device.bean;

public class MirrorDevice extends GeneralDevice {
    public MirrorDevice() {
        super();
        setType("general_mirror");
    }
}
