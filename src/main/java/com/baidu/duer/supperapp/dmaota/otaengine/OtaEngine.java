/*
 * Engine contract implemented by AbsOtaEngine; in SppOtaEngine, startOta prepares the link and
 * package, and startUpgrade begins the transfer.
 */
package com.baidu.duer.supperapp.dmaota.otaengine;

import com.baidu.duer.dma.channel.Channel;

public interface OtaEngine {

    void destroy();

    boolean isDestroyed();

    boolean isSppSupported();

    void startOta(String address, Channel channel, String binPath, String productId, String version, boolean isXbu);

    void startUpgrade();

}
