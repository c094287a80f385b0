/*
 * Receives the BasePayload once data for the requested command has been parsed.
 */
package com.baidu.duer.dma.data;

import com.baidu.duer.dma.data.payload.BasePayload;

public interface IDmaRequestCmdCallback {

    /**
     * 数据解析完成回调
     *
     * @param payload
     */
    void callback(BasePayload payload);

}
