/*
 * Translates SDK dialog states into DuerDialogState values and passes each one to every registered
 * DuerDialogStateListener in insertion order. A single forwarder is registered with the engine.
 * This happens on the first addListener call made while VoiceManager is initialized. Calls made
 * before that only store the listener.
 */
package com.baidu.duer.superapp.bt.voice

import com.baidu.duer.dcs.api.IDialogStateListener
import com.baidu.duer.dcs.api.IDialogStateListener.DialogState
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener.DuerDialogState
import com.baidu.duer.superapp.di.VoiceManager

object DialogStateManager {
    private val duerListeners = ArrayList<DuerDialogStateListener>()
    private var sdkListener: IDialogStateListener? = null

    private fun notifyListeners(dialogState: DialogState?) {
        for (listener in duerListeners) {
            // A null or unmapped state reaches no listener.
            when (dialogState) {
                DialogState.IDLE -> listener.onDialogStateChanged(DuerDialogState.IDLE)
                DialogState.LISTENING ->
                    listener.onDialogStateChanged(DuerDialogState.LISTENING)
                DialogState.SPEAKING -> listener.onDialogStateChanged(DuerDialogState.SPEAKING)
                DialogState.THINKING -> listener.onDialogStateChanged(DuerDialogState.THINKING)
                else -> {
                }
            }
        }
    }

    fun addListener(duerListener: DuerDialogStateListener) {
        duerListeners.add(duerListener)
        // If no addListener call happens after initialization, earlier listeners never receive
        // events, because nothing else registers the forwarder.
        if (VoiceManager.getInstance().isInitialized && sdkListener == null) {
            sdkListener = DialogStateForwarder()
            VoiceManager.getInstance().engine.addDialogStateListener(sdkListener)
        }
    }

    fun removeListener(duerListener: DuerDialogStateListener) {
        // The forwarder stays registered with the engine; with an empty list it simply notifies
        // nobody.
        duerListeners.remove(duerListener)
    }

    private class DialogStateForwarder : IDialogStateListener {
        override fun onDialogStateChanged(dialogState: DialogState?) {
            notifyListeners(dialogState)
        }
    }
}
