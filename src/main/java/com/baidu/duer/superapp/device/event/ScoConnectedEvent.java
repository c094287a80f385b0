/*
 * Data-less event that BTStateBroadcastReceiver posts to EventBus when headset SCO audio connects.
 */
package com.baidu.duer.superapp.device.event;

/**
 * 说明：SCO连接事件通知
 */
public class ScoConnectedEvent {
    public ScoConnectedEvent() {
    }
}
