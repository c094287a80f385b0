/*
 * Serializable record of one added device, with its ids, images, name, type, connection info, bind
 * limit and a Corner value; DisplayDeviceGroup keeps these in its deviceList.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;

public class DisplayDeviceItem implements Serializable {

    /**
     * 设备clientId
     */
    public String clientId;
    /**
     * 设备对应class,智能添加设备时使用
     */
    public String category;
    /**
     * 设备图片，一般详情页使用
     */
    public String clientImage;
    /**
     * 设备Icon，列表页使用
     */
    public String clientIcon;
    /**
     * 设备名称
     */
    public String clientName;
    /**
     * 客户端类型：clientType
     */
    public String clientType;

    /**
     * 连接信息
     */
    public JoinInfo joinInfo;

    /**
     * 未传值默认 100
     */
    public int adminUserBindMaxCount = 100;

    /**
     * Corner's type is declared elsewhere, so a non-null value here must also be Serializable for
     * this item to serialize.
     */
    public Corner corner;
}
