package speech.sdk.engine

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The Bluetooth voice bridge's engine: runs work on its (main-looper) thread, remembers whether
 * the last wake-up asked for the notify sound, and tells its listeners when the headset's audio
 * path is up (startConnected).
 */
object SpeechEngine {
    interface EngineConnectionListener {
        fun onConnected()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<EngineConnectionListener>()

    @Volatile
    private var wakeupNotify = false

    fun setWakeupNotify(notify: Boolean) {
        wakeupNotify = notify
    }

    fun addEngineConnectionListener(listener: EngineConnectionListener) {
        listeners.add(listener)
    }

    fun removeEngineConnectionListener(listener: EngineConnectionListener) {
        listeners.remove(listener)
    }

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun startConnected() {
        for (listener in listeners) {
            listener.onConnected()
        }
    }
}
