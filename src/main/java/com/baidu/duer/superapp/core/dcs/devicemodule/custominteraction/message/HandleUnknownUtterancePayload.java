/*
 * Has no fields; its type alone marks a payload for the unknown-utterance listener callback.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

public class HandleUnknownUtterancePayload extends Payload {

}
