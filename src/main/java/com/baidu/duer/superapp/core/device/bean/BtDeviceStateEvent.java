/*
 * Snapshot of a device connection event: the constructor copies scan address and channel, state,
 * name, and connect address and channel out of a DeviceConnectContext, and pairs them with a
 * product id. Each value is read once, so later changes to the context do not show here, and there
 * are no setters.
 */
package com.baidu.duer.superapp.core.device.bean;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.channel.Channel;

public class BtDeviceStateEvent {
    private String scanMac;
    private Channel scanChannel;
    private ConnectionState state;
    private String name;
    private String connectMac;
    private Channel connectChannel;
    private String productId;

    public BtDeviceStateEvent(DeviceConnectContext context, String productId) {
        scanMac = context.getScanMac();
        scanChannel = context.getScanChannel();
        state = context.getState();
        name = context.getName();
        connectMac = context.getConnectMac();
        connectChannel = context.getConnectChannel();
        this.productId = productId;
    }

    public Channel getScanChannel() {
        return scanChannel;
    }

    public Channel getConnectChannel() {
        return connectChannel;
    }

    public String getConnectMac() {
        return connectMac;
    }

    public String getScanMac() {
        return scanMac;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public ConnectionState getState() {
        return state;
    }

    @Override
    public String toString() {
        // Prints the scan address under the label mac and the scan channel under channel; the name
        // is left out.
        return "BTDeviceStateEvent{" +
                "mac='" + scanMac + '\'' +
                ", state=" + state +
                ", channel=" + scanChannel +
                ", connectMac=" + connectMac +
                ", connectChannel=" + connectChannel +
                ", productId=" + productId +
                '}';
    }
}
