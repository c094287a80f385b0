/*
 * Runs a live call transcription session. It asks the connected device for a two-channel call
 * audio stream and feeds that audio to a pair of speakers, one for each direction of the call.
 * Their results are merged into an in-memory list and written to the database. Every state change
 * is a mutation of the single shared stateData, re-posted on the sticky "call_trans_state"
 * channel; the init observers route CALL_TRANS_START, CALL_TRANS_STOP and CALL_TRANS_NET_ERROR
 * back into this object. Call and Bluetooth events arrive through EventBus once registerEventBus
 * has run, and they decide whether a stop ends in IDLE or returns to CALL_START.
 */
package com.baidu.duer.oversea.calltrans

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.data.DmaDataError
import com.baidu.duer.oversea.calltrans.activity.CallTranscriptionListActivity
import com.baidu.duer.oversea.calltrans.db.CallTransData
import com.baidu.duer.oversea.calltrans.events.CallTranscriptionListener
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.oversea.calltrans.model.CallTransSearchResult
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.oversea.calltrans.model.CallTransError
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData
import com.baidu.duer.oversea.calltrans.model.CallTranscriptionResult
import com.baidu.duer.oversea.calltrans.model.SpeakConfig
import com.baidu.duer.oversea.calltrans.speaker.CallSpeaker
import com.baidu.duer.oversea.calltrans.speaker.DualCallSpeaker
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent
import com.baidu.duer.superapp.core.statistics.reportTranscriptionLocalPush
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.DmaAudioCallback
import com.baidu.duer.superapp.device.event.PhoneNumberInfo
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.duer.superapp.device.util.NotificationUtil
import com.baidu.duer.superapp.device.util.TimeFormatUtil
import com.baidu.duer.superapp.service.user.SaiyaUserInfo
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.webview.utils.NetWorkUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * DmaAudioCallback is implemented so the device's audio processor can push audio here; it is
 * attached only while isStartRecord is true.
 */
object CallTranscriptionManager : DmaAudioCallback {
    val userId: String
        get() = ""

    /**
     * Optional hook that receives each raw audio chunk after it has been written to the speakers.
     */
    var audioCallback: ((ByteArray) -> Unit)? = null

    /**
     * The record of the session in progress. It is created in onCallTransStart and cleared at the
     * end of the stop coroutine, but only if no newer session has started meanwhile.
     */
    var currentData: CallTransData? = null
    /**
     * Empty between sessions, and the result observers drop results while it is empty. startSpeak
     * sets it before publishing CALL_TRANS_START.
     */
    var sessionId = ""

    /**
     * Results of the current session in arrival order, where each item's position equals its
     * index. getItems hands out this same list for the current session.
     */
    val storageList = ArrayList<CallTransStorageData>()
    /**
     * A single mutable instance that every state publish changes and re-posts, so a listener that
     * holds it sees later changes too.
     */
    val stateData = CallTransStateData()

    var userInfo: SaiyaUserInfo? = null
        private set

    private var reconnectJob: Job? = null

    /**
     * Retries since the last CALL_TRANS_START; handleNetError gives up once it exceeds 5.
     */
    var reconnectCount = 0      // 重新连接次数

    /**
     * Setting this also attaches this object as the audio processor callback (true) or detaches it
     * (false). With no runtime device, only the flag changes.
     */
    var isStartRecord = false       // 开始录音
        set(value) {
            Logger.t("CallTranscriptionManager").d("callTrans::set startRecord=$value")
            field = value
            DeviceManager.getInstance().runtimeDevice?.let {
                if (value) {
                    it.audioProcessor?.callback = this
                } else {
                    it.audioProcessor?.callback = null
                }
            }
        }

    var isStopping = false

    /**
     * Mirrors the last PhoneNumberInfo event and is cleared when the device is destroyed.
     * onAsrExit uses it to choose between returning to CALL_START and a full reset.
     */
    var isCalling = false           // 通话中
        private set
    private var changeLanguageJob: Job? = null
    /**
     * While true, onAsrExit restarts the speakers instead of publishing a stop.
     */
    private var isChangingLanguage = false

    /**
     * Built on first use, which is the first onCallTransStart.
     */
    private val countDownTimer: CountDownTimer by lazy { CallTimeTicker() }

    /**
     * True from handleNetError until the reconnect job runs or a stop clears it. It keeps further
     * 2000..2999 errors from being re-posted and keeps onAsrExit from publishing a stop.
     */
    var isNetError = false

    /**
     * Counts audio chunks in the session. The first chunk stamps startTime, and both values feed
     * the packet-rate figure reported at stop.
     */
    var frameCount = 0
    var startTime: Long = 0
        private set

    val peerName: String
        get() = if (stateData.phoneNumber.isNullOrEmpty()) {
            "对方"
        } else stateData.phoneNumber

    /**
     * Opens the detail screen for a session on the main thread; onCallTransStop calls it from IO
     * once the session has been saved.
     */
    fun goToDetail(sessionId: String, noteTitle: String): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            ARouter.getInstance().build("/calltrans/CallRecordDetailActivity")
                .withString("noteTitle", noteTitle)
                .withString("sessionId", sessionId)
                .navigation()
        }
    }

    fun gotoCallTransList(
        context: Context,
        requestStartCallTrans: Boolean,
        callTransEnterType: String
    ): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            // Without the user's consent the server's consent text is asked for first; the consent
            // manager opens the list once it is given (as the call notification's intent does).
            if (!CallTranscriptionAuthManager.isAuthorized()) {
                CallTranscriptionAuthManager.fetchAuthInfoFromCloud(context, requestStartCallTrans, callTransEnterType)
                return@launch
            }
            ARouter.getInstance().build("/calltrans/CallTranscriptionListActivity")
                .withBoolean("request_start_call_trans", requestStartCallTrans)
                .withString("call_trans_enter_type", callTransEnterType)
                .navigation()
        }
    }

    /**
     * The first string of each config is also the LiveDataBus channel key observed in init; only
     * the down config is built with isDouble = true.
     */
    private val upSpeakerConfig by lazy {
        SpeakConfig(
            "call_speaker_type_up",
            "#com.baidu.duer.oversea.calltrans.CallTranscriptionManager.getUpInputStream()",
            CallTranscriptionListener("call_speaker_type_up")
        )
    }

    private val downSpeakerConfig by lazy {
        SpeakConfig(
            "call_speaker_type_down",
            "#com.baidu.duer.oversea.calltrans.CallTranscriptionManager.getDownInputStream()",
            CallTranscriptionListener("call_speaker_type_down"),
            isDouble = true
        )
    }

    /**
     * Lazily pairs the up and down speakers, so the first of startSpeak or an input-stream getter
     * creates both.
     */
    private val dualCallSpeaker by lazy {
        DualCallSpeaker(CallSpeaker(upSpeakerConfig), CallSpeaker(downSpeakerConfig))
    }

    /** The call's two directions, read by the speech engine as the speak configs' "infile". */
    @JvmStatic
    fun getUpInputStream(): java.io.InputStream? = dualCallSpeaker.upSpeaker.inputStream

    @JvmStatic
    fun getDownInputStream(): java.io.InputStream? = dualCallSpeaker.downSpeaker.inputStream

    /**
     * Observers are registered on the main thread because observeForever must be called there;
     * they are never removed and last as long as this object.
     */
    init {
        CoroutineScope(Dispatchers.Main).launch {
            LiveDataBus.getInstance().getChannel<CallTranscriptionResult>("call_speaker_type_up").observeForever {
                // Results that arrive before startSpeak or after the stop coroutine clears the
                // session id are discarded.
                if (sessionId.isEmpty()) return@observeForever
                it ?: return@observeForever

                upsertItem(buildStorageData("call_speaker_type_up", sessionId, it))
            }
            LiveDataBus.getInstance().getChannel<CallTranscriptionResult>("call_speaker_type_down").observeForever {
                if (sessionId.isEmpty()) return@observeForever
                it ?: return@observeForever

                upsertItem(buildStorageData("call_speaker_type_down", sessionId, it))
            }
            // Only the four states below trigger work here; CALL_START, IDLE and other states are
            // only logged.
            LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state").observeForever {
                Logger.t("CallTranscriptionManager").d("CALL_TRANS_STATE = $it")
                when (it.state) {
                    CallState.CALL_TRANS_START -> {
                        onCallTransStart()
                    }
                    CallState.CALL_TRANS_STOP -> {
                        onCallTransStop()
                    }
                    CallState.CALL_TRANS_NET_ERROR -> {
                        handleNetError()
                    }
                    CallState.CALL_STOP -> {
                        NotificationUtil.cancelNotification(303)
                    }
                    else -> { }
                }
            }

            // Errors matter only while recording. Codes 2000..2999 are turned into
            // CALL_TRANS_NET_ERROR, unless one is already pending, and the state observer then
            // calls handleNetError. For example, 2105 with isNetError false posts the error, while
            // 3001 is only logged.
            LiveDataBus.getInstance().getChannel<CallTransError>("call_trans_error").observeForever {
                Logger.t("CallTranscriptionManager").d("CALL_TRANS_NET_ERROR::startRecord = $isStartRecord")
                if (isStartRecord) {
                    if (AndroidUtils.isDebuggable()) {
                        AndroidUtils.showToast(BaseApplication.appContext, it.toString())
                    }
                    Logger.t("CallTranscriptionManager").d("CALL_TRANS_NET_ERROR::isNetError = $isNetError")

                    if (!isNetError && it.errorCode in 2000..2999) {
                        Logger.t("CallTranscriptionManager").d("CALL_TRANS_NET_ERROR::")
                        LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
                            .setStickyValue(
                                stateData.also { s ->
                                    s.state = CallState.CALL_TRANS_NET_ERROR
                                }
                            )
                    }
                }
            }

            // Stored consent info is loaded once, after the observers are in place.
            CallTranscriptionAuthManager.loadAuthInfo()
        }
    }

    /**
     * Does nothing without a connected engine (a toast is shown) or while already recording. The
     * order matters: new session, empty list, device stream request, fresh speakers, callback
     * attach, then the START publish.
     */
    @SuppressLint("WrongConstant")
    fun startSpeak() {
        if (!DeviceUtils.isEngineConnected()) {
            AndroidUtils.showToast(
                BaseApplication.appContext,
                BaseApplication.appContext.getString(R.string.device_please_connect_tws)
            )
            return
        }
        if (isStartRecord) return

        // The new session id is set before CALL_TRANS_START is published, because
        // onCallTransStart copies it into the new CallTransData.
        sessionId = UUID.randomUUID().toString()
        // Cleared before any new audio arrives, so results and getItems for the new session start
        // empty.
        storageList.clear()

        DeviceManager.getInstance().runtimeDevice?.provider
            ?.callingAsrProvideSpeech("OPUS_16KHZ_32KBPS_CBR_0_20MS_DUAL_CHANNEL", "SCENE_TRANS_DIALOGUE")

        // Flushing drops audio buffered from an earlier session before the speakers record again.
        dualCallSpeaker.flush()
        dualCallSpeaker.startRecording()

        // From here on, audio reaches onDataStream, because the setter attaches the callback.
        isStartRecord = true
        // Reset so that the first chunk of this session stamps startTime.
        frameCount = 0

        Logger.t("CallTranscriptionManager").d("startSpeak():: current = $stateData")
        LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
            .setStickyValue(stateData.also {
                it.state = CallState.CALL_TRANS_START
                it.sessionId = sessionId
            })
    }

    /**
     * EventBus POSTING mode runs this on the thread that posted the event.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun callAsrStateChanged(event: PhoneNumberInfo) {
        isCalling = event.isEnabled()
        Logger.t("CallTranscriptionManager").d("callAsrStateChanged():: isCalling = $isCalling current = $stateData")
        if (event.isEnabled()) {
            // A repeated "call active" event during transcription only updates isCalling.
            if (stateData.state == CallState.CALL_TRANS_START) return

            // The call notification is shown, and its push reported, only when the event carries a
            // number.
            if (!TextUtils.isEmpty(event.getPhoneNumber())) {
                NotificationUtil.showNotification(
                    303,
                    NotificationUtil.ChannelConfig(
                        "notification_call_trans",
                        BaseApplication.appContext.getString(R.string.device_call_trans),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                ) {
                    setCallNotificationIntent(it)
                }
                reportTranscriptionLocalPush()
            }

            // phoneNumber takes the looked-up value; onCallTransStart later uses it as the note
            // title.
            LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
                .setStickyValue(stateData.also {
                    it.state = CallState.CALL_START
                    it.phoneNumber = getNameByPhoneNumber(event.getPhoneNumber())
                })
        } else {
            // 取消通话录音的通知
            NotificationUtil.cancelNotification(303)

            // While transcribing, endSpeak leads to onAsrExit. Because isCalling is now false,
            // that publishes CALL_TRANS_STOP and then resets to IDLE.
            if (stateData.state == CallState.CALL_TRANS_START) {
                endSpeak()
            } else {
                // Without active transcription, a pending retry is cancelled. A session stuck in
                // CALL_TRANS_NET_ERROR is first given a STOP so it is saved, and the state is then
                // reset.
                reconnectJob?.cancel()
                isNetError = false
                if (stateData.state == CallState.CALL_TRANS_NET_ERROR) {
                    LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
                        .setStickyValue(stateData.also {
                            it.state = CallState.CALL_TRANS_STOP
                        })
                }
                Logger.t("CallTranscriptionManager").d("resetState():: from callAsrStateChanged()")
                resetState()
            }
        }
    }

    /**
     * The reconnect is cancelled and isNetError cleared before onAsrExit runs, otherwise a pending
     * net error would make onAsrExit return without publishing the stop.
     */
    fun endSpeak() {
        reconnectJob?.cancel()
        isNetError = false
        dualCallSpeaker.endSpeak()

        Logger.t("CallTranscriptionManager").d("endSpeak():: current = $stateData")
        onAsrExit()
    }

    /**
     * With the flag set, endSpeak's onAsrExit restarts only the speakers after 300 ms. The device
     * stream, sessionId and isStartRecord stay as they are, so the session continues.
     */
    fun stopSpeakForLanguageChange() {
        isChangingLanguage = true
        endSpeak()
    }

    private fun startSpeakForChangeLanguage() {
        // A restart that is already pending is not started a second time.
        if (changeLanguageJob != null && changeLanguageJob?.isActive == true) return
        changeLanguageJob = CoroutineScope(Dispatchers.Main).launch {
            Logger.t("CallTranscriptionManager").v("changeLanguageJob :: start")
            // The speakers are restarted 300 ms after they were ended.
            delay(300)
            dualCallSpeaker.flush()
            dualCallSpeaker.startRecording()
            isChangingLanguage = false
        }
    }

    /**
     * The timer starts only while currentData is null, that is, when no earlier record is still
     * held.
     */
    private fun onCallTransStart() {
        Logger.t("CallTranscriptionManager").d("onCallTransStart():: current = $stateData")
        if (currentData == null) {
            countDownTimer.start()
        }
        // Each new session gets the full number of network retries.
        reconnectCount = 0

        currentData = CallTransData().apply {
            sessionId = CallTranscriptionManager.sessionId
            // A missing number marks a network call: the title becomes the network-phone text and
            // isNetCall is true.
            if (stateData.phoneNumber.isNullOrEmpty()) {
                noteTitle =
                    BaseApplication.appContext.getString(R.string.device_network_phone)
                isNetCall = true
            } else {
                noteTitle = stateData.phoneNumber
                isNetCall = false
            }
            // Creation time is stored in seconds.
            noteCreateTime = System.currentTimeMillis() / 1000
            isRecording = true
        }

        // The record is inserted on IO, and userId is copied into it there.
        CoroutineScope(Dispatchers.IO).launch {
            currentData?.userId = userId
            currentData?.let {
                CallTranscriptionDataManager.insert(it)
            }
        }
    }

    /**
     * Clearing the flags first detaches the audio callback. The device stream and speakers then
     * stop, and saving runs in the background.
     */
    private fun onCallTransStop() {
        isStartRecord = false
        isStopping = false
        isChangingLanguage = false

        DeviceManager.getInstance().runtimeDevice?.provider?.callingAsrStopSpeech()

        dualCallSpeaker.stopRecording()
        Logger.t("CallTranscriptionManager").d("onCallTransStop():: current = $stateData")

        // The call type label used only for the completion statistics.
        val netCall = when {
            stateData.phoneNumber.isEmpty() -> "NETWORK"
            else -> "PHONE"
        }

        if (storageList.isNotEmpty()) {
            // The first result of the session becomes the note preview.
            currentData?.notePreview = storageList[0].data
        }

        currentData?.isRecording = false

        // A copy of the list is taken here, then the record is updated and the copy saved before
        // the detail opens. sessionId and currentData stay set until this coroutine ends, so results
        // that come in meanwhile still belong to this session and are saved with the list at its end.
        val stopSessionId = sessionId
        val stopData = currentData
        val stopItems = ArrayList(storageList)
        CoroutineScope(Dispatchers.IO).launch {
            if (CallTranscriptionDataManager.storageRepository.hasMp3(stopSessionId)) {
                stopData?.mp3Duration = CallTranscriptionDataManager.getDurationBySessionId(stopSessionId).toInt()
            }

            stopData?.let {
                CallTranscriptionDataManager.update(it)
            }
            CallTranscriptionDataManager.dbRepository.insertStorageList(stopItems)
            stopData?.let {
                goToDetail(stopSessionId, it.noteTitle)
            }

            // 结束通话收音上传数据埋点
            stopData?.let {
                // The reported duration is mp3Duration times 1000; without an mp3 it is whatever
                // the record already held.
                val duration = it.mp3Duration * 1000

                val costTime = System.currentTimeMillis() - startTime
                // The rate is frames per millisecond, halved, times 1000. For example, 3000 frames
                // over 60000 ms gives 25.0. Float division does not throw when costTime is 0.
                val packetSize = frameCount * 1.0f / costTime / 2 * 1000
                val netThroughRate = NetWorkUtil.getNetworkType(BaseApplication.appContext)

                DeviceStatsTracker.reportCompletion(netCall, duration.toString(), netThroughRate.toString(), packetSize.toString())
            }
            DeviceStatsTracker.saveRecord()

            // Back on the main thread, the session is cleared only if startSpeak has not begun a
            // new one. Results that arrived during saving are collected here; if a new session
            // began, the list is left empty.
            val lateItems = withContext(Dispatchers.Main) {
                val items = ArrayList<CallTransStorageData>()
                if (sessionId == stopSessionId) {
                    items.addAll(storageList)
                    storageList.clear()
                    frameCount = 0
                    sessionId = ""
                    currentData = null
                }
                items
            }
            // Results that arrived late are stored; the list may be empty.
            CallTranscriptionDataManager.dbRepository.insertStorageList(lateItems)
        }

        // The elapsed-time ticker stops at once, even though saving continues in the coroutine.
        countDownTimer.cancel()
    }

    /**
     * A consenting user goes straight to the list; otherwise the main activity opens by class
     * name. Both intents ask to start transcription with enter type PUSH. FLAG_UPDATE_CURRENT
     * replaces the extras of an existing pending intent with the same request code.
     */
    private fun setCallNotificationIntent(builder: NotificationCompat.Builder) {
        val intent = if (CallTranscriptionAuthManager.isAuthorized()) {
            Intent(BaseApplication.appContext, CallTranscriptionListActivity::class.java)
        } else {
            Intent().apply {
                setClassName(BaseApplication.appContext.packageName, "com.baidu.duer.superapp.MainActivity")
            }
        }
        intent.apply {
            putExtra("request_start_call_trans", true)
            putExtra("call_trans_enter_type", "PUSH")
        }

        val pendingIntent = PendingIntent.getActivity(BaseApplication.appContext, 500, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentTitle(BaseApplication.appContext.getString(R.string.device_calling))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
    }

    /**
     * A language change wins over everything else. Otherwise a stop is published only while
     * recording and not during a network error, because the reconnect logic owns that case.
     */
    fun onAsrExit() {
        if (isChangingLanguage) {
            Logger.t("CallTranscriptionManager").d("exit because change language")
            startSpeakForChangeLanguage()
            return
        }
        Logger.t("CallTranscriptionManager").d("CallTranscriptionManager.isNetError = $isNetError")
        if (!isStartRecord || isNetError) return
        LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
            .setStickyValue(stateData.also {
                it.state = CallState.CALL_TRANS_STOP
                it.sessionId = sessionId
            })
        // If the engine is gone or the call has ended, the state is reset to IDLE. Otherwise it
        // returns to CALL_START, so transcription can be started again during the same call.
        if (!DeviceUtils.isEngineConnected()
            || !isCalling
        ) {
            Logger.t("CallTranscriptionManager").d("resetState():: from CALLBACK_EVENT_ASR_EXIT()")
            resetState()
        } else {
            // 仍在通话中，恢复为 CALL_START 状态
            LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
                .setStickyValue(stateData.also {
                    it.state = CallState.CALL_START
                })
        }
    }

    /**
     * Both speakers are stopped, then retried every 3 s. Trace: counts 0 to 5 each schedule a
     * retry that increments the count, so the seventh error arrives with 6 > 5 and publishes
     * CALL_TRANS_STOP instead.
     */
    private fun handleNetError() {
        isNetError = true
        dualCallSpeaker.endSpeak()
        dualCallSpeaker.stopRecording()
        if (reconnectCount > 5) {
            isNetError = false
            reconnectCount = 0

            LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
                .setStickyValue(stateData.also {
                    it.state = CallState.CALL_TRANS_STOP
                })
        } else { // 重新连接
            // The count only rises when the delayed retry actually runs; a cancelled job leaves it
            // unchanged.
            reconnectJob = CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
                isNetError = false
                reconnectCount ++
                Logger.t("CallTranscriptionManager").d("onCallTransNetErrorStart():: reconnect...")
                dualCallSpeaker.flush()
                dualCallSpeaker.startRecording()
            }
        }
    }

    /**
     * Two publishes on the same object: CALL_STOP makes the observer cancel the notification, and
     * then IDLE clears sessionId and phoneNumber.
     */
    fun resetState() {
        LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state").setStickyValue(
            stateData.also {
                it.state = CallState.CALL_STOP
            }
        )
        LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state").setStickyValue(
            stateData.also {
                it.state = CallState.IDLE
                it.sessionId = ""
                it.phoneNumber = ""
            }
        )
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        Logger.t("CallTranscriptionManager").d("onBTDeviceStateEvent:: ${event.state}")
        when (event.state) {
            ConnectionState.DESTROYED -> {
                isCalling = false
                if (isStartRecord) {
                    endSpeak()
                } else {
                    Logger.t("CallTranscriptionManager").d("resetState():: from onBTDeviceStateEvent()")
                    resetState()
                }
            }
            else -> { }
        }
    }

    /**
     * The search is scoped by the current userId and sessionId values.
     */
    suspend fun searchItems(search: String): List<CallTransSearchResult> {
        return CallTranscriptionDataManager.dbRepository.searchItem(
            userId, sessionId, search
        )
    }

    /**
     * For the current session, the live list is returned rather than a database read, so it can
     * change while the caller holds it.
     */
    suspend fun getItems(sessionId: String): List<CallTransStorageData> {
        return if (sessionId == this.sessionId) {
            storageList
        } else {
            CallTranscriptionDataManager.dbRepository.getListBySessionId(sessionId)
        }
    }

    /**
     * Items are matched on sn and type. A match gets the new text and final flag in place, and the
     * incoming object takes the match's position and create time. For example, with [sn1 up, sn1
     * down], an update to sn1 down changes index 1 and is given position 1, while a new sn2 up is
     * appended at position 2.
     */
    private fun upsertItem(data: CallTransStorageData) {
        var existed = false;
        var position = 0
        storageList.forEach {
            if (it.sn == data.sn && it.type == data.type) {
                it.data = data.data
                it.isFinalResult = data.isFinalResult
                existed = true
                data.userId = currentData?.userId ?: ""
                data.position = position
                data.itemCreateTime = it.itemCreateTime
            }
            position++
        }
        if (!existed) {
            data.userId = currentData?.userId ?: ""
            data.position = storageList.size
            data.itemCreateTime = System.currentTimeMillis()
            storageList.add(data)
        }

        // Only final results are written to the database. The first one also fills an empty note
        // preview from the first item in the list; the stop stores the whole list again.
        if (data.isFinalResult) {
            Logger.t("CallTranscriptionManager").d("saveTxtItemToFile:: $sessionId : ${data.data}")

            CoroutineScope(Dispatchers.IO).launch {
                currentData?.let {
                    if (it.notePreview.isNullOrEmpty() && storageList.isNotEmpty()) {
                        it.notePreview = storageList[0].data
                        CallTranscriptionDataManager.update(it)
                    }
                }
                CallTranscriptionDataManager.dbRepository.insertStorageData(data)
            }
        }
    }

    /**
     * 10,800,000 ms with 1,000 ms ticks is three hours. Elapsed seconds = (total − remaining) /
     * 1000; for example, 10,794,000 ms remaining gives 6. Ticks stop after three hours.
     */
    private class CallTimeTicker : CountDownTimer(10800000L, 1000L) {
        override fun onTick(duration: Long) {
            val d = ((10800000L - duration) / 1000).toInt()
            LiveDataBus.getInstance().getChannel<String>("call_trans_time").setStickyValue(
                TimeFormatUtil.formatDuration(d)
            )
        }

        override fun onFinish() {
        }
    }

    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onData(bytes: ByteArray, count: Int) {
        super.onData(bytes, count)
    }

    /**
     * Receives audio only while isStartRecord has the callback attached. Each call counts as one
     * frame regardless of its size.
     */
    @Throws(IOException::class)
    override fun onDataStream(data: ByteArray, length: Int) {
        dualCallSpeaker.writeAudio(data)

        if (frameCount == 0) {
            startTime = System.currentTimeMillis()
        }
        audioCallback?.invoke(data)

        frameCount++
    }

    override fun onDataError(error: DmaDataError) {
        super.onDataError(error)
    }
}
