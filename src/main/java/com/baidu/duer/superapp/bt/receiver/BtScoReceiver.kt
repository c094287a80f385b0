/*
 * Listens for Bluetooth SCO audio broadcasts and, when the SCO voice link comes up, plays the
 * wakeup ding and then tells the speech engine to start. register() subscribes it on the
 * application context to both the AudioManager SCO update and the headset audio-state change.
 * onReceive logs every state of both broadcasts, but only the AudioManager CONNECTED state
 * triggers work. That work is posted onto SpeechEngine and chained through SoundPlayerUtils'
 * completion callback. The owner must unregister it from the same application context.
 */
package com.baidu.duer.superapp.bt.receiver

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

import com.baidu.duer.superapp.bt.voice.BtLogger
import com.baidu.duer.superapp.bt.utils.SoundPlayerUtils
import com.baidu.duer.superapp.core.BaseApplication

import speech.sdk.engine.SpeechEngine

class BtScoReceiver : BroadcastReceiver() {

    private var handler: Handler? = null

    fun register() {
        val filter = IntentFilter()

        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)

        // Registered on the application context, so unregistering must use that context too, as
        // BluetoothService.onDestroy does.
        BaseApplication.getInstance().registerReceiver(this, filter)
    }

     override fun onReceive(context: Context, intent: Intent) {
         if (handler == null) {
             handler = Handler(Looper.getMainLooper())
         }

        val action = intent.action
        BtLogger.log("BtScoReceiver " + action)
        try {
            if (action == AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED) {
                // The -1 default for a missing extra matches no branch, so only the action log
                // line is produced.
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                when (state) {
                    AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> BtLogger.log("SCO STATE_AUDIO_DISCONNECTED ")
                    AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                        BtLogger.log("SCO STATE_AUDIO_CONNECTED ")
                        // Handed to SpeechEngine rather than run inside onReceive; the ding and
                        // engine start happen later.
                        SpeechEngine.post(Runnable(function = {
                            playSoundAndStart()
                        }))
                    }
                    AudioManager.SCO_AUDIO_STATE_CONNECTING -> BtLogger.log("SCO STATE_AUDIO_CONNECTING")
                }
            } else if (intent.action == BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED) {

                // Headset audio states are only logged; starting the engine depends solely on the
                // AudioManager SCO broadcast.
                val profileState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                when (profileState) {
                    BluetoothHeadset.STATE_AUDIO_DISCONNECTED -> BtLogger.log("BluetoothProfile SCO STATE_AUDIO_DISCONNECTED ")
                    BluetoothHeadset.STATE_AUDIO_CONNECTING -> BtLogger.log("BluetoothProfile SCO STATE_AUDIO_CONNECTING")
                    BluetoothHeadset.STATE_AUDIO_CONNECTED -> BtLogger.log("BluetoothProfile SCO STATE_AUDIO_CONNECTED ")
                }

            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed so one bad broadcast cannot throw out of
            // onReceive.
            BtLogger.log("BtScoReceiver SCO e = " + e)
        }

    }


    private fun playSoundAndStart() {
        SoundPlayerUtils.instance.playWakeupSound(object :SoundPlayerUtils.OnSoundPlayerListener{
            override fun onPlayCompleted() {
                BtLogger.log("onPlayCompleted startConnected")
                // Runs only after SoundPlayerUtils' timer for the ding's length has fired, so the
                // engine starts after the ding.
                SpeechEngine.startConnected()
            }
        })
    }
}
