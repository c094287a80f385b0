package com.baidu.duer.superapp.core.message

import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.task.TaskCallback
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

/**
 * Hands messages for a cloud device (and its online state) to whoever listens on the event bus,
 * as an [OutgoingMessage].
 */
object MessageSender {

    class OutgoingMessage(val device: GeneralDevice, val message: String, val callback: TaskCallback?)

    @JvmStatic
    fun send(device: GeneralDevice, message: String, callback: TaskCallback?) {
        Logger.t("MessageSender").d("send to ${device.clientId}: $message")
        EventBus.getDefault().post(OutgoingMessage(device, message, callback))
    }

    @JvmStatic
    fun sendOnlineStatus(device: GeneralDevice, isOnline: Boolean) {
        send(device, "{\"onlineStatus\":${if (isOnline) 0 else 1}}", null)
    }
}
