package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Hints of what the user may say.
 */
public class RenderHintPayload extends Payload implements Serializable {
    public String token;
    public String type;
    public String content;
    public String url;
}
