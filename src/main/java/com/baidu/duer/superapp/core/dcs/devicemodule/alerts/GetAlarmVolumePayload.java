package com.baidu.duer.superapp.core.dcs.devicemodule.alerts;

import com.baidu.dueros.libdlp.bean.Payload;

import java.io.Serializable;

/**
 * Alerts DeviceModule.
 */
public class GetAlarmVolumePayload extends Payload implements Serializable {
}
