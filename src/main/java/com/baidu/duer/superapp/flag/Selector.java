package com.baidu.duer.superapp.flag;

/**
 * Bluetooth helper service: checks the permissions Bluetooth needs and turns Bluetooth on.
 */
public interface Selector {

    void checkAllPermissionsAndEnableBt(ResultCallback listener);
}
