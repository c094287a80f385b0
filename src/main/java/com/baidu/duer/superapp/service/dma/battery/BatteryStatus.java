package com.baidu.duer.superapp.service.dma.battery;

/**
 * 电池已知的状态.
 */
public interface BatteryStatus {
}
