/*
 * Supplies the context that CES.init passes to CesManager. It covers device and system
 * identifiers, location and network values, URL and host strings, and SDK, product and firmware
 * versions. It also provides extra request headers and a debug switch.
 */
package com.baidu.duer.dcs.ces;

import java.util.Map;

public interface ICESContext {

    String from();

    /**
     * 设备sn
     */
    String deviceSn();

    /**
     * 系统名称
     */
    String romName();

    /**
     * 系统版本
     */
    String romVersion();

    /**
     * 系统类型
     */
    String romType();

    /**
     * client id
     */
    String clientId();

    double la();

    double lo();

    String ip();

    String url();

    String host();

    String city();

    /**
     * 经纬度坐标系
     */
    String locationSystem();

    /**
     * sdk 版本
     */
    String sdkVersion();

    /**
     * Extra header map supplied by the implementing app.
     */
    Map<String, String> headers();

    /**
     * 产品id
     */
    String getProductId();

    /**
     * 固件版本号
     */
    String getFirmwareVersion();


    /**
     * 是否是调试模式
     */
    boolean isCesDebug();
}
