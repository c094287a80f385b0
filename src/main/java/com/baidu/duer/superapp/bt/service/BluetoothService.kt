/*
 * Foreground service that bridges Bluetooth headset voice input to the speech engine while it
 * runs. A wakeup opens the SCO link; once the engine reports a connection, recording on the
 * Bluetooth device starts. A THINKING state, an engine error, or IDLE reached from LISTENING ends
 * recording by closing SCO and stopping the engine's listening. The dialogState field mirrors the
 * last dialog state so that IDLE and engine connections can tell whether a listening turn was in
 * progress. onCreate wires every callback before VoiceRecordManager.start(), and onDestroy removes
 * them again.
 */
package com.baidu.duer.superapp.bt.service

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.baidu.duer.dcs.framework.internalapi.IErrorListener
import com.baidu.duer.dcs.util.DcsErrorCode
import com.baidu.duer.superapp.bt.voice.BtLogger
import com.baidu.duer.superapp.bt.voice.DialogStateManager
import com.baidu.duer.superapp.bt.voice.VoiceRecordManager
import com.baidu.duer.superapp.bt.voice.WakeupManager
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener.DuerDialogState
import com.baidu.duer.superapp.bt.interfaces.WakeupListener
import com.baidu.duer.superapp.bt.receiver.BtScoReceiver
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.di.VoiceManager
import com.baidu.duer.superapp.utils.ForegroundNotifier

import speech.sdk.engine.SpeechEngine

class BluetoothService : Service() {
    private val tag = "bt_tag"

    /**
     * Integer mirrors of the four DuerDialogState values; only listeningState is ever compared
     * against.
     */
    private val idleState = 0
    private val listeningState = 1
    private val speakingState = 2
    private val thinkingState = 3
    private var dialogState = idleState

    private var scoReceiver: BtScoReceiver? = null

    private val engineConnectionListener = object : SpeechEngine.EngineConnectionListener {
        override fun onConnected() {
            // Posted to SpeechEngine rather than run inside the connection callback.
            SpeechEngine.post(Runnable(function = {
                startRecord()
            }))
        }
    }


    private val wakeupCallback = object:WakeupListener {
        override fun onWakeup() {
            BtLogger.logTagged(tag, "process-time  onWakeup playNotify")
            // Both notify flags are set before SCO is requested; the resulting SCO-connected
            // broadcast is what BtScoReceiver turns into the ding and engine start.
            VoiceManager.getInstance().engine.setPlayNotify(true)
            SpeechEngine.setWakeupNotify(true)
            VoiceRecordManager.startBluetoothSco()

        }
    }

    private val dialogStateListener = object : DuerDialogStateListener {
        override fun onDialogStateChanged(state: DuerDialogState) {
            when (state) {
                DuerDialogState.LISTENING -> {
                    BtLogger.logTagged(tag, "DuerDialogState LISTENING")
                    dialogState = listeningState
                }
                DuerDialogState.THINKING -> {
                    BtLogger.logTagged(tag, "DuerDialogState THINKING stopBluetoothSCO")
                    // Recording is stopped on every THINKING state, regardless of the previous
                    // state.
                    stopRecord()
                    dialogState = thinkingState
                }

                DuerDialogState.SPEAKING -> {
                    dialogState = speakingState
                }
                DuerDialogState.IDLE -> {
                    BtLogger.logTagged(tag, "DuerDialogState IDLE")
                    // For example, LISTENING then IDLE stops recording, while SPEAKING then IDLE
                    // or THINKING then IDLE leaves it alone.
                    if (dialogState == listeningState) {
                        stopRecord()
                    }
                    dialogState = idleState
                }
            }
        }

    }


    private val errorListener = object : IErrorListener {
        override fun onErrorCode(code: DcsErrorCode?) {
            BtLogger.log("BluetoothService onErrorCode stopRecord")
            stopRecord()
        }
    }

    private fun startRecord() {
        // With no current Bluetooth device, both startRecord and stopRecord do nothing.
        if(VoiceRecordManager.currentDevice!=null) {
            BtLogger.log("startRecord " + dialogState)
            // An engine connection that arrives while already listening stops the Bluetooth
            // recording instead of starting it.
            if (dialogState == listeningState) {
                VoiceRecordManager.stopBtRecord()
            } else {
                VoiceRecordManager.startBtRecord()
            }
        }
    }

    private fun stopRecord() {
        if(VoiceRecordManager.currentDevice!=null) {
            VoiceRecordManager.stopBluetoothSco()
            BtLogger.log("BluetoothService stopRecord")
            VoiceManager.getInstance().engine.stopListening()
        }
    }


    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the foreground notification is raised first, matched by
            // stopForeground in onDestroy.
            ForegroundNotifier.startNotification(this)
        }

        super.onCreate()

        SpeechEngine.addEngineConnectionListener(engineConnectionListener)

        // The bridge flag stays true for the service's lifetime and is cleared first thing in
        // onDestroy.
        VoiceRecordManager.setBridgeStarted(true)

        scoReceiver = BtScoReceiver()

        DialogStateManager.addListener(dialogStateListener)
        // The SCO receiver is registered before the wakeup listener, so the SCO broadcast that a
        // wakeup causes has somewhere to land.
        scoReceiver!!.register()
        WakeupManager.addWakeupListener(wakeupCallback)

        // The engine's errors stop recording (errorListener). Before the background start-up has made the
        // engine this throws; that is ignored, and the service then runs without the error listener.
        try {
            VoiceManager.getInstance().engine.addErrorListener(errorListener)
        } catch (e: Exception) {

        }
        // Started last, once every listener is in place.
        VoiceRecordManager.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        VoiceRecordManager.setBridgeStarted(false)
        DialogStateManager.removeListener(dialogStateListener)
        SpeechEngine.removeEngineConnectionListener(engineConnectionListener)
        // The first exception in this block is logged and skips the steps after it.
        try {
            BaseApplication.getInstance().unregisterReceiver(scoReceiver)
            WakeupManager.removeWakeupListener(wakeupCallback)
            VoiceManager.getInstance().engine.removeErrorListener(errorListener)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true)
            }
        } catch (e: Exception) {
            BtLogger.logTagged(tag, "BluetoothService onStartCommand exception = $e")
        }


    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        BtLogger.logTagged(tag, "onStartCommand")
        // If the system kills the service, it is not recreated until it is explicitly started
        // again.
        return START_NOT_STICKY
    }


    override fun onBind(intent: Intent?): IBinder? {
        // Binding is not offered; returning null means no client can bind.
        return null
    }
}
