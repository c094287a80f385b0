package com.baidu.duer.superapp.scan.event;

/**
 * Posted to the QR scan screen to control it.
 */
public class ScanControlEvent {
}
