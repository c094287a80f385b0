/*
 * Sends each DMA stream to the attached DmaAudioCallback. Secondary audio and the right beam go to
 * onData, the left beam goes to onDataStream, and errors go to onDataError. When no callback is
 * set, nothing is sent.
 */
package com.baidu.duer.superapp.device.runtime.processor.dma.data

import com.baidu.duer.dma.data.DmaDataError
import java.io.IOException

class DmaAudioBeamDataProcessor : DmaAudioDataProcessorImp() {

    override fun onAudioSecData(bytes: ByteArray?, channel: Int) {
        callback?.onData(bytes!!, channel)
    }

    override fun onDataError(error: DmaDataError?) {
        callback?.onDataError(error!!)
    }

    @Throws(IOException::class)
    override fun onBeamDataLeft(bytes: ByteArray?, channel: Int) {
        callback?.onDataStream(bytes!!, channel)
    }

    override fun onBeamDataRight(bytes: ByteArray?, channel: Int) {
        callback?.onData(bytes!!, channel)
    }
}
