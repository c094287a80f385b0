/*
 * A process-wide singleton that connects the app's listeners to DLP device messages. Incoming
 * messages enter through notifyRead: app read listeners get the parsed model on the caller's
 * thread, and original-read listeners get the raw content later on the main thread. Connection
 * changes reported from outside go through fireOuterConnectionStateChange, which posts them to the
 * state listeners on the main thread. Outgoing events go to a TaskRunner fetched from Skeleton,
 * and sendEventToCurrentDevice builds the message from the currently selected device. The listener
 * lists are copy-on-write, so any thread can add or remove listeners while they are being
 * iterated.
 */
package com.baidu.duer.superapp.core.dlp

import android.os.Handler
import android.os.Looper

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.dlp.client.IClientStateListener
import com.baidu.duer.superapp.dlp.client.IOnOriginalReadListener
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.task.TaskCallback
import com.baidu.duer.superapp.task.TaskRunner
import com.baidu.dueros.libdlp.DlpConverter
import com.baidu.dueros.libdlp.bean.NameSpaceAndNameBean
import com.baidu.dueros.libdlp.bean.Payload
import com.baidu.dueros.libdlp.bean.ToServer

import com.orhanobut.logger.Logger

import java.util.concurrent.CopyOnWriteArrayList

class DlpClientManager private constructor() {
    /**
     * Runnables posted here run on the UI thread in the order they were posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * forEach walks a snapshot of the list, so a listener that removes itself during a callback
     * causes no ConcurrentModificationException.
     */
    private val mClientStateListeners: CopyOnWriteArrayList<IClientStateListener> by lazy {
        CopyOnWriteArrayList<IClientStateListener>()
    }
    private val mOnReadListeners: CopyOnWriteArrayList<IOnReadListener?> by lazy {
        CopyOnWriteArrayList<IOnReadListener?>()
    }
    private val mOnOriginalReadListeners: CopyOnWriteArrayList<IOnOriginalReadListener?> by lazy {
        CopyOnWriteArrayList<IOnOriginalReadListener?>()
    }
    private val mOnMultiDeviceReadListeners: CopyOnWriteArrayList<IOnReadListener> by lazy {
        CopyOnWriteArrayList<IOnReadListener>()
    }
    private val mOnAppReadListeners: CopyOnWriteArrayList<IOnReadListener?> by lazy {
        CopyOnWriteArrayList<IOnReadListener?>()
    }

    @Volatile
    private var clientState: IClientStateListener.ClientState = IClientStateListener.ClientState.DISCONNECTED

    /**
     * Runs on the calling thread; both callers in this class post it onto the main handler first.
     */
    private fun notifyStateChange(clientId: String?, cuid: String?, status: IClientStateListener.ClientState) {
        mClientStateListeners.forEach { it?.onStateChange(clientId, cuid, status) }
    }

    /**
     * The contains check keeps a listener from being registered, and so notified, twice; a null
     * can be added once and is skipped by the null-safe forEach.
     */
    fun addOnReadListener(listener: IOnReadListener?) {
        if (!mOnAppReadListeners.contains(listener)) {
            mOnAppReadListeners.add(listener)
        }
    }

    fun addOnOriginalReadListener(listener: IOnOriginalReadListener?) {
        if (mOnOriginalReadListeners.contains(listener).not()) {
            mOnOriginalReadListeners.add(listener)
        }
    }

    /**
     * For example, connected=true becomes CONNECTED. The local value shadows the clientState field
     * and leaves that field unchanged.
     */
    fun fireOuterConnectionStateChange(clientId: String?, cuid: String?, connected: Boolean) {
        Logger.t("DlpClientManager").d("fireOuterConnectionStateChange clientId: $clientId || cuid: $cuid || state: $connected")
        val clientState =
            if (connected) IClientStateListener.ClientState.CONNECTED else IClientStateListener.ClientState.DISCONNECTED
        // Posting lets this be called from any thread while listeners are still notified on the
        // main thread.
        mainHandler.post { notifyStateChange(clientId, cuid, clientState) }
    }

    /**
     * Registers payloadClass in DlpConverter under the key (nameSpace, name, "toClientPayload").
     */
    fun registerClientPayloadParser(nameSpace: String?, name: String?, payloadClass: Class<out Payload?>?) {
        DlpConverter.registerParserMap(
            NameSpaceAndNameBean(
                nameSpace,
                name,
                "toClientPayload"
            ), payloadClass
        )
    }

    /**
     * Hands a message read from a device's DLP link to the app's read listeners, and its to_client text (content) to
     * the original-read ones on the main thread, as (content, clientId, device id) — the order the web pages read.
     */
    fun notifyRead(model: DlpMessageModel, content: String?) {
        // These listeners run synchronously, before the main-thread post below is even queued.
        mOnAppReadListeners.forEach { it?.onRead(model) }
        mainHandler.post { mOnOriginalReadListeners.forEach { it?.onRead(content, model.clientId, model.deviceId) } }
    }

    fun removeOnReadListener(listener: IOnReadListener?) {
        mOnAppReadListeners.remove(listener)
    }

    fun removeOnOriginalReadListener(listener: IOnOriginalReadListener?) {
        mOnOriginalReadListeners.remove(listener)
    }

    fun sendEventToServer(model: DlpMessageModel?, callback: TaskCallback?) {
        Logger.t("DlpClientManager").d("sendEventToServer")
        // The check only controls logging; the model is submitted below even when it or its event
        // is null.
        if (model?.event?.header != null && model.event?.payload != null) {
            Logger.t("DlpClientManager").d("sendEventToServer message: " + model.event?.header + " || " + model.event?.payload)
        }
        // The service is looked up on every call; if it is null, nothing is submitted and the
        // callback is never called.
        val taskService = Skeleton.getInstance().generateServiceInstance(TaskRunner::class.java)
        taskService?.submit(model, callback)
    }

    fun sendEventToCurrentDevice(server: ToServer?, callback: TaskCallback?) {
        // If no device is selected, nothing is sent and the callback is not invoked.
        DeviceConnectionManager.getInstance().selectedDevice?.let { selectedDevice ->
            sendEventToServer(
                DlpMessageModel(selectedDevice.sn, selectedDevice.clientId, null, null, server), callback
            )
        }
    }

    companion object {
        private var instance: DlpClientManager? = null

        /**
         * The outer check skips locking once the instance exists, and the inner check stops two
         * racing threads from each creating one.
         */
        @JvmStatic
        fun getInstance(): DlpClientManager {
            if (instance == null) {
                synchronized(DlpClientManager::class.java) {
                    if (instance == null) {
                        instance = DlpClientManager()
                    }
                }
            }
            // This cannot be null here, because the branch above assigns it whenever it was unset.
            return instance!!
        }
    }
}
