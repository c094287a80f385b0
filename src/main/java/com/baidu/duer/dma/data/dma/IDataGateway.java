/*
 * Declares the connection-level gateway: on top of IDmaCommand it adds PCM cache clearing,
 * disconnect, version-exchange and queue status, signing input, and start and stop of listening
 * driven by Dma.SpeechSettings.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.channel.IChannelDataObserver;
import com.baidu.duer.dma.protocol.Dma;

public interface IDataGateway extends IDmaCommand {

    void clearCachePcmData();

    void disconnect();

    IChannelDataObserver getDataObserver();

    boolean hasVersionExchanged();

    boolean isDmaCmdQueEmpty();

    boolean isSpeechStreamRunning();

    /**
     * Supplies the sign, rand, method and security flag that signed commands pass into
     * SignAndRand-based calls.
     */
    void setSignAndRand(SignAndRand data);

    void setSync();

    void startListen(Dma.SpeechSettings settings);

    void stopListen();

}
