/*
 * Serializable payload with no fields; only its class sets it apart from the others.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class PlayQQMusicPayload extends Payload implements  Serializable{

    public PlayQQMusicPayload() {

    }
}
