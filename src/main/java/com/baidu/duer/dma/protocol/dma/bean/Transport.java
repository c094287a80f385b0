/*
 * Pairs a packed header short with payload bytes; TransportHelper.toByteArray reads both to frame
 * one packet.
 */
package com.baidu.duer.dma.protocol.dma.bean;

public class Transport {

    short header;


    public short getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setHeader(short header) {
        this.header = header;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    //负载数据
    byte[] payload;
}
