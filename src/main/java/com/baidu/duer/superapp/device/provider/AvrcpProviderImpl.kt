/*
 * Sends pass-through media commands to the device as DMA media-control requests.
 * sendPassThroughCommand launches a GlobalScope coroutine that suspends in issueMediaControl until
 * the device gateway's callback delivers a payload, then logs that payload's request id. Unknown
 * commands and unsupported devices surface as exceptions, which are only logged, so the caller
 * gets neither a result nor a failure signal.
 */
package com.baidu.duer.superapp.device.provider

import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.protocol.Dma.MediaControl
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.service.dma.PassThroughController
import com.orhanobut.logger.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AvrcpProviderImpl:PassThroughController {

    /**
     * STOP and PAUSE both map to PAUSE. Matching is exact, so any other string, including
     * lowercase "play", throws UnsupportedOperationException.
     */
    private fun convertMediaControl(command: String): MediaControl {
        val mediaControl: MediaControl = when (command) {
            "PREVIOUS" -> MediaControl.PREVIOUS
            "NEXT" -> MediaControl.NEXT
            "PLAY" -> {
                MediaControl.PLAY
            }
            "STOP", "PAUSE" -> {
                MediaControl.PAUSE
            }
            else -> {
                throw UnsupportedOperationException("Cannot support operation:$command")
            }
        }
        return mediaControl
    }

    private suspend fun issueMediaControl(
        deviceManager: DeviceManager,
        command: String
    ): BasePayload {
        // convertMediaControl runs inside this block, so an unknown command throws out of
        // suspendCoroutine before any request is issued.
        return suspendCoroutine { cont ->
            val device = deviceManager.dmaDevice
            val gateway = device?.dataGateway
            // A missing device, information or gateway counts as unsupported and fails at once.
            if (device?.information?.supportMedia == true && gateway != null) {
                // 支持dma媒体控制
                gateway.issueMediaControl(
                    convertMediaControl(command),
                    object : IDmaRequestCmdCallback {
                        override fun callback(payload: BasePayload) {
                            // The coroutine resumes only when this callback fires; if it never
                            // fires, the launched coroutine stays suspended.
                            cont.resume(payload)
                        }
                    }
                )
            } else {
                cont.resumeWithException(UnsupportedOperationException("Peripheral Cannot support operation:$command"))
            }
        }
    }

    override fun sendPassThroughCommand(command: String) {
        GlobalScope.launch {
            try {
                val payload =
                    issueMediaControl(DeviceManager.getInstance(), command)
                Logger.t("AvrcpProvider").d("sendPassThroughCommand:: ${payload.requestId}")
            } catch (e: Throwable) {
                Logger.t("AvrcpProvider").d("sendPassThroughCommand:: $e")
            }
        }
    }

}
