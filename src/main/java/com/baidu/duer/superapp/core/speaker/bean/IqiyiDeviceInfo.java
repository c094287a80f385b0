/*
 * Serializable bean holding one device's id, app id, name and two authorization ids.
 */
package com.baidu.duer.superapp.core.speaker.bean;

import java.io.Serializable;

public class IqiyiDeviceInfo implements Serializable {
    public String deviceId;
    public String deviceAppId;
    public String deviceName;
    public String iqiyiAuthId;
    public String authorizationId;
}
