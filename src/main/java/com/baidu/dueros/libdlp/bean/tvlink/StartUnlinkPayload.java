/*
 * Payload for starting a TV unlink, holding a single long force value that stays zero unless set.
 */
package com.baidu.dueros.libdlp.bean.tvlink;

import com.baidu.dueros.libdlp.bean.Payload;

public class StartUnlinkPayload extends Payload {
    private long force;

    public StartUnlinkPayload() {
    }

    public long getForce() {
        return this.force;
    }

    public void setForce(long force) {
        this.force = force;
    }
}
