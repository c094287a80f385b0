/*
 * Payload class with no fields; its type alone tells this message apart.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * "payload":{}
 */
public class PausePayload extends Payload {

    public PausePayload() {

    }
}
