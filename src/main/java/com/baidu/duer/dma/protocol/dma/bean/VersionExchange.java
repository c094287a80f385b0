/*
 * Holds a protocol id and a major and a minor version byte. TransportHelper fills one with fixed
 * values and writes it as the first four bytes of a 20-byte packet, and parseVersionExchange
 * rebuilds one from those same four bytes.
 */
package com.baidu.duer.dma.protocol.dma.bean;

public class VersionExchange {

    //协议ID
    short protocolId;
    //主版本号
    byte majorVersion;
    //小版本号
    byte minorVersion;

    public byte getMajorVersion() {
        return majorVersion;
    }

    public byte getMinorVersion() {
        return minorVersion;
    }

    public short getProtocolId() {
        return protocolId;
    }

    public void setMajorVersion(byte majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(byte minorVersion) {
        this.minorVersion = minorVersion;
    }

    public void setProtocolId(short protocolId) {
        this.protocolId = protocolId;
    }


    @Override
    public String toString() {
        return "VersionExchange{" + "protocolId=" + protocolId + ", majorVersion=" + majorVersion
                + ", minorVersion=" + minorVersion + '}';
    }
}
