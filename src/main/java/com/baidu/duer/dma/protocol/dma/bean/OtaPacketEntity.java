/*
 * A ControlEntity holding raw data only, with null request id and callback and isAck true.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * <p/>
 * 固件升级的entity
 */

public class OtaPacketEntity extends ControlEntity {

    public OtaPacketEntity(byte[] data) {
        super(null, data, null, true);
    }
}
