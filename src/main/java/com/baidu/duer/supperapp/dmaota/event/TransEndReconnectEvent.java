/*
 * Event with no fields; AbsOtaEngine receives it on the main thread and calls its onReconnect
 * hook.
 */
package com.baidu.duer.supperapp.dmaota.event;

/**
 * 升级完成后断开蓝牙,重新连接Dma event
 */
public final class TransEndReconnectEvent {

    public TransEndReconnectEvent() {}
}
