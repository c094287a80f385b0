/*
 * Links voice-engine and audio-player events to a DmaDevice. Lazily built listeners turn engine
 * callbacks into calls on the device or its deviceModel: dialog state, errors, directives, wake-up
 * prompts, media playback and voice output. addListeners registers all six listeners, and
 * removeListeners unregisters the same lazy instances, so both calls always see identical objects.
 * A null device makes every device-side reaction a no-op. A Listen directive can make the provider
 * start a new speech capture.
 */
package com.baidu.duer.superapp.device.runtime.processor.dcs

import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.baidu.duer.dcs.api.IDialogStateListener
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent
import com.baidu.duer.dcs.api.wakeup.WakeUpWord
import com.baidu.duer.dcs.devicemodule.voiceoutput.VoiceOutputDeviceModule
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener
import com.baidu.duer.dcs.framework.internalapi.IErrorListener
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.model.AudioformatCache
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.core.image.DeviceModules
import com.baidu.duer.superapp.dcs.framework.mediaplayer.MediaPlayerListenerAdapter
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider
import com.baidu.duer.superapp.di.VoiceManager

internal class DcsCmdProcessor(val device: DmaDevice?, private val provider: SpeechProvider?) {

    /**
     * This listener reacts only when both the namespace and the name match: the voice_input
     * namespace and the Listen directive.
     */
    private val directiveListener by lazy {
        IDirectiveReceivedListener { directive ->
            if (TextUtils.equals("ai.dueros.device_interface.voice_input", directive.header.namespace)
                    && TextUtils.equals("Listen", directive.header.name)) {
                // The check skips a new capture while the device is already recording or when
                // there is no device, so captures never overlap.
                if (device != null && !device.isRecording) {
                    provider?.provideSpeech(AudioformatCache.getInstance().getAudioformatQuery(), "SCENE_ASK_MULTI_SESSION_LISTEN")
                }
            }
        }
    }

    private val dialogStateListener by lazy {
        IDialogStateListener { state ->
            var dmaState = Dma.SpeechState.IDLE
            // dmaState starts as IDLE, so any dialog state not matched below is reported to the
            // device as IDLE.
            when (state) {
                IDialogStateListener.DialogState.LISTENING -> dmaState = Dma.SpeechState.LISTENING
                IDialogStateListener.DialogState.SPEAKING -> dmaState = Dma.SpeechState.SPEAKING
                IDialogStateListener.DialogState.THINKING -> dmaState = Dma.SpeechState.PROCESSING
                IDialogStateListener.DialogState.IDLE -> dmaState = Dma.SpeechState.IDLE
                else -> {}
            }
            // This call runs on every callback, even when the mapped state equals the previous
            // one.
            device?.onDialogStateChanged(dmaState)
        }
    }

    private val errorListener by lazy {
        IErrorListener { errorReplyHeader ->
            if (null == errorReplyHeader) {
                return@IErrorListener
            }
            // Error 30000 with subError 1 is dropped silently: it is neither logged nor forwarded
            // to the device.
            if (errorReplyHeader.error == 30000 && errorReplyHeader.subError == 1) {
                return@IErrorListener
            }
            Logger.t("DcsCmdProcess").d("DCS-onErrorCode:::" + errorReplyHeader.errorMsg)
            // An exception thrown by the device handler is caught and logged here, so it does not
            // propagate back into the engine's error dispatch.
            try {
                device?.onDcsErrorAppeared()
            } catch (e: Exception) {
                Logger.t("DcsCmdProcess").e("DCS-onErrorCode::: exception:" + e.message)
            }
        }
    }

    private val mediaPlayerListener by lazy {
        object : MediaPlayerListenerAdapter() {
            /**
             * A playback error is reported the same way as a normal stop, so the device model only
             * sees playing and stopped.
             */
            override fun onError(message: String, errorType: IMediaPlayer.ErrorType) {
                Logger.t("DcsCmdProcess").d("onMediaPlayerError")
                device?.deviceModel?.onMediaPlayerStopped()
            }

            override fun onPlaying() {
                Logger.t("DcsCmdProcess").d("onMediaPlayerPlaying")
                device?.deviceModel?.onMediaPlayerPlaying()
            }

            override fun onStopped() {
                Logger.t("DcsCmdProcess").d("onMediaPlayerStopped")
                device?.deviceModel?.onMediaPlayerStopped()
            }
        }
    }

    private val wakeUpListener by lazy {
        object : IWakeupAgent.SimpleWakeUpAgentListener() {
            override fun onWakeupSucceed(wakeUpWord: WakeUpWord) {
                device?.deviceModel?.onVoiceOutputStarted()
            }

            override fun onWarningCompleted() {
                // Completion and failure of the wake-up warning both end voice output. The call
                // passes whether the device is still recording, which is false when the device is
                // null.
                device?.deviceModel?.onVoiceOutputFinished(device?.isRecording == true)
            }

            override fun onWarningError(message: String, errorType: IMediaPlayer.ErrorType) {
                device?.deviceModel?.onVoiceOutputFinished(device?.isRecording == true)
            }
        }
    }

    private val voiceOutputListener by lazy {
        object : VoiceOutputDeviceModule.IVoiceOutputListener {
            override fun onVoiceOutputFinished() {
                device?.deviceModel?.onVoiceOutputFinished(device?.isRecording == true)
            }

            override fun onVoiceOutputStarted() {
                device?.deviceModel?.onVoiceOutputStarted()
            }

            /**
             * Resume and stop are ignored, so only start and finish reach the device model.
             */
            override fun onVoiceOutputResume() {

            }

            override fun onVoiceOutputStop() {

            }
        }
    }

    /**
     * The voice-output module is looked up by name and safely cast. If it is missing or of another
     * type, its listener is skipped without error, as is the audio-player listener when that
     * module is null.
     */
    fun addListeners() {
        VoiceManager.getInstance().engine.addDialogStateListener(dialogStateListener)
        VoiceManager.getInstance().engine.addErrorListener(errorListener)
        VoiceManager.getInstance().engine.addDirectiveListener(directiveListener)
        VoiceManager.getInstance().engine.addWakeupListener(wakeUpListener)
        DeviceModules.getAudioPlayerModule()?.addAudioPlayListener(mediaPlayerListener)
        (VoiceManager.getInstance().engine.getDeviceModuleByName("ai.dueros.device_interface.voice_output") as? VoiceOutputDeviceModule)?.addVoiceOutputListener(voiceOutputListener)
    }

    /**
     * Because the fields are lazy, this removes exactly the instances addListeners added. Calling
     * it first still creates the listeners and attempts removal.
     */
    fun removeListeners() {
        VoiceManager.getInstance().engine.removeDialogStateListener(dialogStateListener)
        VoiceManager.getInstance().engine.removeErrorListener(errorListener)
        VoiceManager.getInstance().engine.removeDirectiveListener(directiveListener)
        VoiceManager.getInstance().engine.removeWakeupListener(wakeUpListener)
        DeviceModules.getAudioPlayerModule()?.removeAudioPlayListener(mediaPlayerListener)
        (VoiceManager.getInstance().engine.getDeviceModuleByName("ai.dueros.device_interface.voice_output") as? VoiceOutputDeviceModule)?.removeVoiceOutputListener(voiceOutputListener)
    }

    companion object
}
