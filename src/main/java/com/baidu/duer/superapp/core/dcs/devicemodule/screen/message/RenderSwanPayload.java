/*
 * ScreenDevice parses RenderSwanView into this and passes it to every listener's onRenderSwan; it
 * never sets the screen token.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * A mini-program view to open.
 */
public class RenderSwanPayload extends Payload implements Serializable {
    public String token;
    public String type;
    public String content;
    public String url;
}
