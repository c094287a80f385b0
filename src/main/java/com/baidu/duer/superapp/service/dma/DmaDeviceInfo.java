/*
 * Mutable holder for a single device label string.
 */
package com.baidu.duer.superapp.service.dma;

public class DmaDeviceInfo {
    public String label;
}
