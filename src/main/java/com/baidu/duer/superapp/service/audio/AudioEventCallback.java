/*
 * Marker interface with no methods, the callback type registered per token.
 */
package com.baidu.duer.superapp.service.audio;

public interface AudioEventCallback {
}
