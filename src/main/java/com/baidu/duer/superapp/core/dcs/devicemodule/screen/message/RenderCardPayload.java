package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * A card to show: its type, text and link.
 */
public class RenderCardPayload extends Payload implements Serializable {
    public String token;
    public String type;
    public String content;
    public String url;
}
