/*
 * Tracks the connected headset through the HEADSET profile proxy and controls SCO routing and
 * engine listening. start() requests the proxy. Its callback stores the first connected device,
 * posts a BooleanHolder event on EventBus and replays a wakeup that arrived early. handleWakeup()
 * either defers a wakeup or starts BluetoothService once and then notifies WakeupManager. The SCO
 * methods switch AudioManager between communication mode with SCO on and normal mode with the
 * speakerphone on.
 */
package com.baidu.duer.superapp.bt.voice

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.baidu.duer.superapp.bt.BtStringIds
import com.baidu.duer.superapp.bt.SoundResources
import com.baidu.duer.superapp.bt.utils.NetworkUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.flag.BooleanHolder
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.voice.VoiceRequestContext
import com.baidu.duer.superapp.di.VoiceManager
import org.greenrobot.eventbus.EventBus

object VoiceRecordManager {
    private var adapter: BluetoothAdapter? = null
    private var headset: BluetoothHeadset? = null
    private var device: BluetoothDevice? = null
    /**
     * Set by start(). Until then, handleWakeup only records the wakeup as pending.
     */
    private var started = false
    /**
     * Set when a wakeup arrives before start() or before the bridge runs. onServiceConnected reads
     * it to replay the wakeup.
     */
    private var wakeupPending = false
    /**
     * Set to true by BluetoothService.start(), which stops handleWakeup from starting the service
     * again.
     */
    private var bridgeStarted = false
    private val wakeupEnabled: Boolean
    private val mainHandler: Handler
    private val audioManager: AudioManager

    /**
     * Null until the proxy reports a connected headset, and cleared again on disconnect.
     * BluetoothService checks it before changing any audio routing.
     */
    val currentDevice: BluetoothDevice?
        get() = device

    private val profileListener = object : BluetoothProfile.ServiceListener {
        override fun onServiceConnected(i: Int, bluetoothProfile: BluetoothProfile?) {
            // The listener is registered only for HEADSET, so the proxy is cast to
            // BluetoothHeadset.
            val headset = bluetoothProfile as BluetoothHeadset
            VoiceRecordManager.headset = headset
            val connectedDevices = headset.connectedDevices
            // Only the first connected device is kept. An empty or null list clears device without
            // posting a disconnect event.
            if (connectedDevices != null && connectedDevices.size > 0) {
                device = connectedDevices[0]
                if (device != null) {
                    onDeviceConnected(device as BluetoothDevice)
                    // Replays a wakeup that handleWakeup recorded before the headset was known.
                    if (isWakeupPending) {
                        notifyWakeupListeners()
                    }
                }
            } else {
                device = null
            }
            BtLogger.log("mProfileListener onServiceConnected device = " + device?.name + connectedDevices?.size)
        }

        override fun onServiceDisconnected(i: Int) {
            // Clears state silently; unlike onDeviceDisconnected, it posts no EventBus event.
            headset = null
            device = null
        }
    }

    fun start() {
        started = true
        initProfileProxy()
    }

    private fun initProfileProxy() {
        // With Bluetooth off, subscribers are told about a disconnect, but the proxy is still
        // requested below if an adapter exists.
        if (!isBluetoothAvailable()) {
            BtLogger.log("getProfileProxy bluetooth is not supported or closed")
            onDeviceDisconnected()
        }
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(BaseApplication.appContext, profileListener, BluetoothProfile.HEADSET)
        }
    }

    /**
     * Caches the default adapter. Returns false when the device has no Bluetooth adapter.
     */
    private fun ensureAdapter(): Boolean {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter()
        }
        return adapter != null
    }

    fun isBluetoothAvailable(): Boolean {
        return this.ensureAdapter() && adapter!!.isEnabled
    }

    val isWakeupPending: Boolean
        get() {
            return wakeupPending
        }

    init {
        // Always true, so the wakeup check in VoiceCommandActivity never blocks. The first access
        // to this object needs BaseApplication.appContext to be ready for the AudioManager lookup.
        wakeupEnabled = true
        mainHandler = Handler(Looper.getMainLooper())
        audioManager = BaseApplication.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun isWakeupEnabled(): Boolean {
        return wakeupEnabled
    }

    /**
     * Posts BooleanHolder(true) on the default EventBus; onDeviceDisconnected posts
     * BooleanHolder(false).
     */
    fun onDeviceConnected(bluetoothDevice: BluetoothDevice) {
        VoiceRecordManager.device = bluetoothDevice
        EventBus.getDefault().post(BooleanHolder(true))
    }

    fun onDeviceDisconnected() {
        device = null
        EventBus.getDefault().post(BooleanHolder(false))
    }

    fun notifyWakeupListeners() {
        WakeupManager.notifyWakeup()
    }

    fun setBridgeStarted(z:Boolean) {
        bridgeStarted = z
    }

    /**
     * Sets communication mode, turns SCO on and the speakerphone off, and then requests the SCO
     * link. An exception there is only printed, and the mode changes stay in place.
     */
    fun startBluetoothSco() {
        BtLogger.log("startBluetoothSco")
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isBluetoothScoOn = true
        audioManager.isSpeakerphoneOn = false
        try {
            audioManager.startBluetoothSco()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startBridgeService() {
        BtLogger.log("startBridgeService ")
        BluetoothService.getInstance().start()
    }

    /**
     * With no network, it plays a warning sound, shows a toast and stops listening. Otherwise it
     * gives the engine a SCENE_QUERY request context with a TAP initiator.
     */
    fun startBtRecord() {
        BtLogger.log("startBtRecord")

        if (!NetworkUtils.isNetworkConnected(BaseApplication.appContext)) {
            val mediaPlayer = MediaPlayer.create(BaseApplication.appContext, SoundResources.network2)
            mediaPlayer.start()
            // The player is released once playback completes.
            mediaPlayer.setOnCompletionListener { mediaPlayer1 -> releasePlayer(mediaPlayer, mediaPlayer1) }
            // Posted to the main looper so the toast is shown from the main thread whatever thread
            // calls this.
            mainHandler.post { this.showMobileNetworkWarning() }
            BtLogger.log("BtScoManage startBtRecord network unconnect, stopRecord")

            VoiceManager.getInstance().engine.stopListening()
        } else {
            try {
                val voiceRequestContext = VoiceRequestContext.Builder()
                        .setAsrScene("SCENE_QUERY")
                        .setInitiatorType("TAP")
                        .build()
                VoiceManager.getInstance().engine.setRequestContext(voiceRequestContext)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun releasePlayer(mediaPlayer: MediaPlayer, mediaPlayer1: MediaPlayer) {
        mediaPlayer.release()
    }

    private fun showMobileNetworkWarning() {
        AndroidUtils.showToast(BaseApplication.appContext, BtStringIds.bluetooth_mobile_netwrork_warning)
    }

    /**
     * Undoes startBluetoothSco and ends with the speakerphone on, so later audio plays through the
     * phone speaker.
     */
    fun stopBluetoothSco() {
        BtLogger.log("stopBluetoothSCO ")
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isBluetoothScoOn = false
        audioManager.stopBluetoothSco()
        audioManager.isSpeakerphoneOn = true
    }

    fun stopBtRecord() {
        try {
            BtLogger.log("BtScoManager stopBtRecord")
            // Clears the voice request listener before stopping; any failure is only logged.
            VoiceManager.getInstance().engine.addVoiceRequestListener(null)
            VoiceManager.getInstance().engine.stopListening()
        } catch (e: Exception) {
            BtLogger.log("stopBtRecord e = $e")
        }
    }

    /**
     * Before start(), a wakeup only sets wakeupPending. After start(), if the bridge is not
     * running, it marks the wakeup pending and starts BluetoothService, which registers the wakeup
     * listener. It then notifies, so that listener opens SCO. Once the bridge runs, it clears the
     * pending flag and only notifies.
     */
    fun handleWakeup() {
        BtLogger.log("tryWakeup")
        if (started) {
            if (wakeupPending) {
                wakeupPending = false
            }
            if (!bridgeStarted) {
                wakeupPending = true
                startBridgeService()
            }
            notifyWakeupListeners()
        } else {
            wakeupPending = true
        }
    }
}
