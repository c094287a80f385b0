/*
 * Marker interface with no methods, added and removed through the player controller.
 */
package com.baidu.duer.superapp.service.audio;

public interface AudioListener {
}
