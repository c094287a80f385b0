/*
 * Adds a data list of IqiyiDeviceInfo that hides the inherited data field.
 */
package com.baidu.duer.superapp.core.speaker.bean;

import java.util.List;

public class GetIqiyiDeviceListResult extends BindIqiyiResult {
    public List<IqiyiDeviceInfo> data;
}
