package com.baidu.duer.dcs.devicemodule.voiceoutput.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Speak directive: the text to say and the token of its audio.
 */
public class SpeakPayload extends Payload {
    public String url;
    public String format;
    public String token;
    public String content;
}
