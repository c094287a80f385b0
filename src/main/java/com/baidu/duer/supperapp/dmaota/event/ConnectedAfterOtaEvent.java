/*
 * Event with no fields; SppOtaEngine handles it on the main thread by reporting the upgrade's
 * success step.
 */
package com.baidu.duer.supperapp.dmaota.event;

/**
 * 升级断开后重连设备，升级成功后事件
 */
public final class ConnectedAfterOtaEvent {

    public ConnectedAfterOtaEvent() {}
}
