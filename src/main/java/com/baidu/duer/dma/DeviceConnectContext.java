package com.baidu.duer.dma;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;

/**
 * What is known about one connection attempt: the address and channel it was found on, the one
 * it is connected over, its name, its state and the first error.
 */
public class DeviceConnectContext {
    private final String scanMac;
    private final Channel scanChannel;
    private final String name;
    private String connectMac;
    private Channel connectChannel;
    private ConnectionState state = ConnectionState.INITATED;
    private DmaError error;

    public DeviceConnectContext(String scanMac, Channel scanChannel, String name) {
        this.scanMac = scanMac;
        this.scanChannel = scanChannel;
        this.name = name;
        this.connectMac = scanMac;
        this.connectChannel = scanChannel;
    }

    public String getScanMac() {
        return scanMac;
    }

    public Channel getScanChannel() {
        return scanChannel;
    }

    public String getName() {
        return name;
    }

    public String getConnectMac() {
        return connectMac;
    }

    public Channel getConnectChannel() {
        return connectChannel;
    }

    void setConnectInfo(String connectMac, Channel connectChannel) {
        this.connectMac = connectMac;
        this.connectChannel = connectChannel;
    }

    public ConnectionState getState() {
        return state;
    }

    void setState(ConnectionState state) {
        this.state = state;
    }

    public DmaError getError() {
        return error;
    }

    public void fail(DmaError error) {
        if (this.error == null || error == null) {
            this.error = error;
        }
    }
}
