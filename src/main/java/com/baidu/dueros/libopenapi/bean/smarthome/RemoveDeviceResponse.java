/*
 * Gson-mapped reply to a device removal that carries a single affected count.
 */
package com.baidu.dueros.libopenapi.bean.smarthome;

import com.baidu.dueros.common.NotProguard;

@NotProguard
public class RemoveDeviceResponse {
    private int affected;

    public int getAffected() {
        return this.affected;
    }

    public void setAffected(int affected) {
        this.affected = affected;
    }
}
