/*
 * ScreenDevice parses HtmlView into this for onHtml; its token, unlike a card's, never becomes the
 * screen token.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * An HTML page to show.
 */
public class HtmlPayload extends Payload implements Serializable {
    public String token;
    public String type;
    public String content;
    public String url;
}
