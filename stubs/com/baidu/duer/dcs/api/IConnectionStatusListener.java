// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api;

public interface IConnectionStatusListener {
    enum ConnectionStatus {
        DISCONNECTED,
        PENDING,
        CONNECTED
    }

    void onConnectStatus(ConnectionStatus status);
}
