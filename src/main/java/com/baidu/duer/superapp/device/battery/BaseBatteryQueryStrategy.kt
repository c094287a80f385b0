/*
 * Polls a DMA device for its packed battery state and hands each decoded status to one registered
 * listener. Queries run as coroutines in a main scope, and a main-looper Handler replays them:
 * every non-once query schedules the next one five minutes later, and a status that needs a retry
 * also queues a three-second query while delayPending is false. A screen receiver registered at
 * construction drops queued queries when the screen goes off and queries again 200 ms after
 * unlock. Subclasses decode the integer and decide on retries. release cancels running queries,
 * clears the queue and unregisters both the receiver and the EventBus subscription.
 */
package com.baidu.duer.superapp.device.battery

import com.baidu.duer.dma.data.payload.GetStatePayload
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.device.extensions.getBtBatteryState
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.service.dma.battery.BatteryListener
import com.baidu.duer.superapp.service.dma.battery.BatteryStatus
import com.baidu.duer.superapp.utils.AndroidUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

abstract class BaseBatteryQueryStrategy(
    private val context: Context,
    val device: DmaDevice
) : BatteryController, CoroutineScope {
    companion object {
        private const val TAG = "BaseBatteryQueryStrategy"

        private const val MSG_QUERY_BATTERY = 25
        private const val DELAY_QUERY_BATTERY = 3 * 1000L
        private const val TIMEOUT_QUERY_BATTERY = 5 * 60 * 1000L
    }

    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private var screenOff = false

    /**
     * Set when the three-second retry is queued, so repeated failing results don't stack retries;
     * subclasses may clear it.
     */
    protected var delayPending = false

    protected val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_QUERY_BATTERY -> {
                    // Drops any other queued copy, such as a five-minute poll sitting behind a
                    // retry, so one query runs and then schedules a single fresh poll.
                    removeMessages(MSG_QUERY_BATTERY)
                    queryBattery()
                }
            }
        }
    }

    private val screenBroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                com.orhanobut.logger.Logger.t("TwsProfileProxy").d("onReceive ${intent?.action}, ${intent?.extras}")
                when (intent?.action) {
                    Intent.ACTION_SCREEN_OFF -> {
                        screenOff = true
                        // Stops polling while the screen is off. SCREEN_ON only clears the flag,
                        // so polling restarts on unlock or on an explicit call.
                        handler.removeMessages(MSG_QUERY_BATTERY)
                    }
                    Intent.ACTION_SCREEN_ON -> screenOff = false
                    Intent.ACTION_USER_PRESENT -> {
                        // 屏幕解锁后延迟重新查询电量
                        handler.postDelayed({
                            // Skips the query if the engine isn't connected or if the screen went
                            // off again during the 200 ms wait.
                            if (isTwsActivated() && !screenOff) {
                                handler.removeMessages(MSG_QUERY_BATTERY)
                                queryBattery()
                            }
                        }, 200L)
                    }
                }
            }
        }
    }

    init {
        registerScreenReceiver()
    }

    override fun queryBattery() {
        launch {
            queryBatteryInfo(false)
        }
    }

    fun queryBatteryOnce() {
        launch {
            queryBatteryInfo(true)
        }
    }

    override fun setBatteryResultListener(listener: BatteryListener) {
        batteryResultListener = listener
    }

    private var batteryResultListener: BatteryListener? = null

    private fun isTwsActivated() = DeviceUtils.isEngineConnected()

    private fun notifyBatteryResult(status: BatteryStatus) {
        batteryResultListener?.onBatteryUpdate(status)
    }


    private suspend fun queryBatteryInfo(once: Boolean = false) {
        val twsState = device.getBtBatteryState<GetStatePayload>()
        // The answer resumes a query cancelled by release, so it ends here.
        kotlin.coroutines.coroutineContext.ensureActive()
        Logger.d(TAG, "checkTwsBattery state :: ${twsState.state.integer}")
        val result = buildStructure(twsState.state.integer)
        Logger.d(TAG, "checkTwsBattery :: $result")
        notifyBatteryResult(result)
        val needDelayQuery = shouldDelayQuery(result)
        Logger.d(TAG, "checkTwsBattery send delay 3s :: $needDelayQuery")
        // Example: a TWS result with left = -1 queues one retry in 3 s. A second failing result
        // arriving before delayPending is cleared queues no further retry.
        if (needDelayQuery && !delayPending) {
            delayPending = true
            sendDelayedMessage(MSG_QUERY_BATTERY, DELAY_QUERY_BATTERY)
        }
        if (AndroidUtils.isDebuggable() && needDelayQuery && delayPending) {
            ExceptionMsgManager.reportBatteryQueryError(result.toString())
        }

        // Only queryBattery keeps the five-minute cycle going; queryBatteryOnce reports one result
        // and schedules nothing.
        if (!once) {
            sendDelayedMessage(MSG_QUERY_BATTERY, TIMEOUT_QUERY_BATTERY)
        }
    }

    private fun registerScreenReceiver() {
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        context.registerReceiver(screenBroadcastReceiver, filter)
    }

    private fun sendDelayedMessage(msg: Int, delay: Long) {
        val message = handler.obtainMessage()
        message.what = msg
        handler.sendMessageDelayed(message, delay)
    }

    private fun unregisterScreenReceiver() {
        context.unregisterReceiver(screenBroadcastReceiver)
    }

    override fun cancelQuery() {
        handler.removeMessages(MSG_QUERY_BATTERY)
    }

    override fun release() {
        // Cancels in-flight queries so their late answers are not delivered, while the scope
        // itself stays usable for later launches.
        scope.coroutineContext.cancelChildren()
        delayPending = false
        handler.removeMessages(MSG_QUERY_BATTERY)
        // The receiver is registered once in init, so release must run only once; Android throws
        // if an unregistered receiver is removed.
        unregisterScreenReceiver()
        EventBus.getDefault().unregister(this)
    }
}
