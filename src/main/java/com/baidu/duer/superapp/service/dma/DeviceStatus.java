/*
 * Plain mutable holder of a device's type, battery level and battery count.
 */
package com.baidu.duer.superapp.service.dma;

public class DeviceStatus {
    /** 当前电量 */
    public int level;
    /** 当前电池储量 */
    public int count;
    /** 设备类型 */
    public int type;


    public DeviceStatus(int type, int level, int count) {
        this.level = level;
        this.count = count;
        this.type = type;
    }

    /**
     * Leaves level and count at their default of 0.
     */
    public DeviceStatus(int type) {
        this.type = type;
    }

}
