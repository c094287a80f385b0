/*
 * Declares no fields, so it holds only Payload's raw message text.
 */
package com.baidu.dueros.libdlp.bean.p2pregister;

import com.baidu.dueros.libdlp.bean.Payload;

public class P2pForwardPayload extends Payload {
}
