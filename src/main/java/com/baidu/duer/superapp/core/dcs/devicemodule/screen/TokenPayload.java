/*
 * Payload that holds a single public token string.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import com.baidu.duer.dcs.util.message.Payload;

public class TokenPayload extends Payload {
    public String token;
}
