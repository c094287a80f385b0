package com.baidu.duer.dma;

/**
 * status is true only after the device confirmed the OTA state and was released.
 */
public interface IOtaCmdCallback {

    /**
     * OTA 模式设置状态
     *
     * @param status
     */
    void onCallback(boolean status);
}
