/*
 * Payload for Scroll directives; it holds the requested direction as one of four values.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import com.baidu.duer.dcs.util.message.Payload;

public class ScrollPayload extends Payload {

    enum Direction {
        LEFT,
        RIGHT,
        UP,
        DOWN
    }

    public Direction direction;
}
