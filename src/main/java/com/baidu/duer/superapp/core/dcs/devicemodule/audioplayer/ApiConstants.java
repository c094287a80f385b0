/*
 * Holds the namespace and name strings that identify the audio-player interface, as shared static
 * constants.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer;

import java.io.Serializable;

public class ApiConstants implements Serializable {

    final public static String NAMESPACE = "ai.dueros.device_interface.audio_player";
    final public static String NAME = "AudioPlayerInterface";
}
