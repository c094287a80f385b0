package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The text recognized so far; FINAL marks the last one of a request.
 */
public class RenderVoiceInputTextPayload extends Payload implements Serializable {
    public enum Type {
        INTERMEDIATE,
        FINAL
    }

    public String text;
    public Type type;
}
