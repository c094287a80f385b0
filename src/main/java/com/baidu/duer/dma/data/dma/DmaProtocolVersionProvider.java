/*
 * Holds the negotiated DMA protocol version. Only the minor number decides PCM index support, so
 * 1.2 gives true and 2.1 gives false.
 */
package com.baidu.duer.dma.data.dma;

public class DmaProtocolVersionProvider {

    private int majorVersion;
    private int minorVersion;

    public DmaProtocolVersionProvider(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public boolean isSupportPcmIndex() {
        return minorVersion >= 2;
    }
}
