/*
 * Event object carrying a device's name, MAC address and DMA channel, plus mode and state bytes
 * fixed at construction; mac, name and channel are read through getters, while the byte fields are
 * public.
 */
package com.baidu.duer.superapp.device.event;

import com.baidu.duer.dma.channel.Channel;

public class ChannelInfoEvent {

    private String mac;

    private String name;

    private Channel channel;

    public byte mode;
    public byte state;
    public byte kind;

    /**
     * Takes name before mac, the reverse of the field order; kind is not set here and stays 0
     * until assigned.
     */
    public ChannelInfoEvent(String name, String mac, Channel channel, byte mode, byte state) {
        this.mac = mac;
        this.name = name;
        this.channel = channel;
        this.mode = mode;
        this.state = state;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
