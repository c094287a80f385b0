package com.baidu.duer.dma.channel;

/**
 * States that the channel layer reports for the adapter, the data channel and the profiles.
 */
public enum ChannelState {
    NONE,
    BT_OPEN,
    BT_CLOSED,
    CONNECTING,
    CONNECTED,
    DISCONNECT,
    UNBIND,
    BINDING,
    BOUND,
    A2DP_CONNECTING,
    A2DP_CONNECTED,
    A2DP_DISCONNECTING,
    A2DP_DISCONNECTED,
    HFP_CONNECTING,
    HFP_CONNECTED,
    HFP_DISCONNECTING,
    HFP_DISCONNECTED,
    SCO_CONNECT,
    SCO_DISCONNECT
}
