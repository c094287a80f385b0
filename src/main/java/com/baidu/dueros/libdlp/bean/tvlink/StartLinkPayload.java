/*
 * Payload for starting a TV link, carrying a single long force value that defaults to zero.
 */
package com.baidu.dueros.libdlp.bean.tvlink;

import com.baidu.dueros.libdlp.bean.Payload;

public class StartLinkPayload extends Payload{
    private long force;

    public StartLinkPayload() {
    }

    public long getForce() {
        return this.force;
    }

    public void setForce(long force) {
        this.force = force;
    }
}
