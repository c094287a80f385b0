/*
 * Callback for device audio data: implementers must handle onDataStream, which may throw
 * IOException, while onData and onDataError default to doing nothing.
 */
package com.baidu.duer.superapp.device

import com.baidu.duer.dma.data.DmaDataError
import java.io.IOException

interface DmaAudioCallback {
    fun onData(data: ByteArray, length: Int) {
        //默认空实现
    }

    @Throws(IOException::class)
    fun onDataStream(byteArray: ByteArray, length: Int)

    fun onDataError(dmaDataError: DmaDataError) {
        //默认空实现
    }
}
