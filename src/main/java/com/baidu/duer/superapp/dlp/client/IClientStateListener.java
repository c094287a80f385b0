/*
 * Callback told when a client, keyed by uid and ticket, connects or disconnects.
 */
package com.baidu.duer.superapp.dlp.client;

public interface IClientStateListener {
    void onStateChange(String uid, String ticket, ClientState state);

    enum ClientState {
        CONNECTED,
        DISCONNECTED
    }
}
