/*
 * Connects dialog-state, wakeup and engine-error events to Bluetooth SCO audio routing. start()
 * registers the listeners, a SCO receiver and an engine-connection callback, and then starts
 * VoiceRecordManager. A wakeup turns on the notify sounds and opens SCO. IDLE, THINKING and engine
 * errors close SCO and stop listening, unless the selected device has type bluetooth_dma.
 * currentState keeps the last dialog phase, so IDLE only stops recording when it directly follows
 * LISTENING.
 */
package com.baidu.duer.superapp.bt.voice

import com.baidu.duer.dcs.framework.internalapi.IErrorListener
import com.baidu.duer.dcs.util.DcsErrorCode
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener.DuerDialogState
import com.baidu.duer.superapp.bt.interfaces.WakeupListener
import com.baidu.duer.superapp.bt.receiver.BtScoReceiver
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.di.VoiceManager
import speech.sdk.engine.SpeechEngine

class BluetoothService private constructor() {
    private val logTag = "bt_tag"
    /**
     * These phase codes are held in currentState: LISTENING stores wakeupState, SPEAKING stores
     * listeningState and THINKING stores speakingState.
     */
    private val idleState = 0
    private val wakeupState = 1
    private val listeningState = 2
    private val speakingState = 3
    private var currentState = idleState

    private val wakeupListener = object : WakeupListener {
        override fun onWakeup() {
            BtLogger.logTagged(logTag, "process-time  onWakeup playNotify")
            VoiceManager.getInstance().engine.setPlayNotify(true)
            SpeechEngine.setWakeupNotify(true)
            VoiceRecordManager.startBluetoothSco()
        }
    }

    private val dialogStateListener = object : DuerDialogStateListener {
        override fun onDialogStateChanged(duerDialogState: DuerDialogState) {
            when (duerDialogState) {
                // If no device is selected, or its type is bluetooth_dma, IDLE leaves currentState
                // unchanged. LISTENING then IDLE closes SCO. THINKING then IDLE does not close it
                // again, because THINKING already called stopRecord.
                DuerDialogState.IDLE -> if (DeviceConnectionManager.getInstance().selectedDevice != null && DeviceConnectionManager.getInstance().selectedDevice?.type != "bluetooth_dma") {
                    BtLogger.logTagged(logTag, "DuerDialogState IDLE")
                    if (currentState == wakeupState) {
                        stopRecord()
                    }
                    currentState = idleState
                }
                DuerDialogState.LISTENING -> {
                    BtLogger.logTagged(logTag, "DuerDialogState LISTENING")
                    currentState = wakeupState
                }
                // SPEAKING only updates the state and does not touch audio routing.
                DuerDialogState.SPEAKING -> currentState = listeningState
                DuerDialogState.THINKING -> if (DeviceConnectionManager.getInstance().selectedDevice != null && DeviceConnectionManager.getInstance().selectedDevice?.type != "bluetooth_dma") {
                    BtLogger.logTagged(logTag, "DuerDialogState THINKING stopBluetoothSCO")
                    stopRecord()
                    currentState = speakingState
                }
                else -> {
                }
            }
        }
    }

    /**
     * An engine error uses the same device guard as the dialog states, so a bluetooth_dma device
     * keeps its SCO link.
     */
    private val errorListener = object : IErrorListener {
        override fun onErrorCode(dcsErrorCode: DcsErrorCode?) {
            if (DeviceConnectionManager.getInstance().selectedDevice != null && DeviceConnectionManager.getInstance().selectedDevice?.type != "bluetooth_dma") {
                BtLogger.log("BluetoothService onErrorCode stopRecord")
                stopRecord()
            }
        }
    }
    private var scoReceiver: BtScoReceiver? = null

    /**
     * Runs through SpeechEngine.post after the engine connects. If currentState is wakeupState, it
     * stops the Bluetooth recording; otherwise it starts one.
     */
    private fun startRecord() {
        //有蓝牙设备才开启录音
        if (VoiceRecordManager.currentDevice != null) {
            BtLogger.log("startRecord " + currentState)
            if (currentState == wakeupState) {
                VoiceRecordManager.stopBtRecord()
            } else {
                VoiceRecordManager.startBtRecord()
            }
        }
    }

    /**
     * Guarded by currentDevice, so events that arrive without a connected headset leave audio
     * routing untouched.
     */
    private fun stopRecord() {
        if (VoiceRecordManager.currentDevice != null) {
            VoiceRecordManager.stopBluetoothSco()
            BtLogger.log("BluetoothService stopRecord")
            VoiceManager.getInstance().engine.stopListening()
        }
    }

    /**
     * Each call adds the same listeners again, so calling it twice would deliver every event
     * twice.
     */
    fun start() {
        SpeechEngine.addEngineConnectionListener(object : SpeechEngine.EngineConnectionListener {
            override fun onConnected() {
                SpeechEngine.post { startRecord() }
            }
        })
        // This is set first so that handleWakeup stops calling startBridgeService once the bridge
        // runs.
        VoiceRecordManager.setBridgeStarted(true)
        scoReceiver = BtScoReceiver()
        DialogStateManager.addListener(dialogStateListener)
        scoReceiver!!.register()
        WakeupManager.addWakeupListener(wakeupListener)
        // If this throws, engine errors no longer stop recording, but start continues.
        try {
            VoiceManager.getInstance().engine.addErrorListener(errorListener)
        } catch (e: Exception) {
            // registration failure is ignored
        }
        // This comes last, so a profile-proxy connection that replays a pending wakeup already
        // finds wakeupListener registered.
        VoiceRecordManager.start()
    }

    companion object {

        /**
         * The custom getter creates the instance on first read, so the !! in getInstance never
         * sees null.
         */
        private var cachedInstance: BluetoothService? = null
            get() {
                if (field == null) {
                    field = BluetoothService()
                }
                return field
            }

        /**
         * Synchronized on the companion, so concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): BluetoothService {
            return cachedInstance!!
        }
    }
}
