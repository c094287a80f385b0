package com.baidu.dueros.libdlp.bean.tvlink;

import com.baidu.dueros.libdlp.bean.Payload;

/**
 * Empty body; the request carries only what Payload provides.
 */
public class TvLinkGetStatusPayload extends Payload{
}
