package com.baidu.dueros.libdlp;

import androidx.annotation.NonNull;

import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServerOuter;

import java.io.IOException;

/**
 * A link to a DLP device: connect, write uplink messages, and hear downlink messages, write
 * results and connection changes through the Listener.
 */
public interface ILinkLayer {
    void connect(int timeoutInSeconds) throws IOException;

    void connectAtFirstTime(int timeoutInSeconds) throws IOException;

    void disconnect() throws IOException;

    boolean isConnected();

    void registerListener(Listener listener);

    void unRegisterListener(Listener listener);

    ToServerOuter write(@NonNull ToServerOuter data);

    interface Listener {
        void onRead(ToClientOuter data);

        void onWrite(int status, ToServerOuter data);

        void onConnectionStateChange(int status);
    }
}
