/*
 * Show device whose constructor sets its type string to general_show_vehicle.
 */
package com.baidu.duer.superapp.core.device.bean;

/**
 * Car Machine Device
 *
 */

public class VehicleDevice extends ShowDevice {

    public VehicleDevice() {
        setType("general_show_vehicle");
    }
}
