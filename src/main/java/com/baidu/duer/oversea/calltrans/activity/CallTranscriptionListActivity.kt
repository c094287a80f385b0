/*
 * Shows the saved call transcriptions and drives a live call transcription session from one
 * screen. onCreate inflates the binding, reads whether the device supports mute, then wires the
 * list, observers, dialog controller and listeners, and finally handles the launch intent. State
 * events from the sticky "call_trans_state" channel pass through onStateChanged into updateState,
 * which switches the bottom panel between an idle, a ready and a transcribing layout. Live session
 * data lives in the CallTranscriptionManager singleton (stateData, isStopping, audioCallback,
 * storageList), which this activity both reads and writes. Every action that starts a call, ASR or
 * transcription is first gated by shouldBlockCall.
 */
package com.baidu.duer.oversea.calltrans.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.oversea.calltrans.Adapter.CallTransListAdapter
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.DrawableIds
import com.baidu.duer.oversea.calltrans.LanguageManager
import com.baidu.duer.oversea.calltrans.R
import com.baidu.duer.oversea.calltrans.databinding.DeviceActivityCallTransListBinding
import com.baidu.duer.oversea.calltrans.dialog.CallTransLanguageDialog
import com.baidu.duer.oversea.calltrans.fragment.CallTransDetailFragment
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.oversea.calltrans.viewmodel.CallTransListViewModel
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.image.AsrUtil
import com.baidu.duer.superapp.core.statistics.reportListPageDisplay
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.dialog.StateDialogController
import com.baidu.duer.superapp.device.extensions.MuteType
import com.baidu.duer.superapp.device.extensions.setIntegerState
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.duer.superapp.drawable2.TtsAsrManager
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.ScreenUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallTranscriptionListActivity : CommonTitleActivity() {

    /**
     * Created on first access in initRecyclerView; its delete and rename listener is attached
     * later in initListener.
     */
    private val listAdapter: CallTransListAdapter by lazy {
        CallTransListAdapter(this)
    }

    /**
     * Built through a factory that takes the application, scoped to this activity, and first
     * created when onCreate hands it to the binding.
     */
    private val viewModel: CallTransListViewModel by lazy {
        val factory = CallTransListViewModel.Factory(application)
        ViewModelProvider(this, factory)[CallTransListViewModel::class.java]
    }

    /**
     * Toggled by onArrowClick. When true, the next click shows the divider and the up arrow; when
     * false, it hides the divider and shows the down arrow.
     */
    private var isExtra: Boolean = true
    /**
     * Copied from every state event, including NET_ERROR, and passed to the detail fragment as its
     * "sessionId" argument.
     */
    private var sessionId: String = ""
    /**
     * Last state applied to the layout. Starting at IDLE means a first event that also carries
     * IDLE does not rebuild the layout, so the XML defaults stay in place.
     */
    private var callState = CallState.IDLE

    private var isListening = false
    /**
     * Read from the launch intent on every handleIntent call; it is cleared once a delayed start
     * has been scheduled.
     */
    private var autoStart = false
    /**
     * Read once in onCreate, before the observers are attached. It decides whether the mute
     * controls appear in the transcribing layout.
     */
    private var supportsMute = false
    /**
     * Created with auto-show disabled. It is paused and resumed with the activity and released in
     * onDestroy.
     */
    private var controller: StateDialogController? = null
    /**
     * Created on the first language click and reused afterwards. It is dismissed whenever the
     * layout leaves the transcribing state.
     */
    private var languageDialog: CallTransLanguageDialog? = null
    /**
     * Holds the exact lambda this instance installed, so onDestroy can clear the shared callback
     * only if no other screen has replaced it since.
     */
    private var pcmCallbackRef: Any? = null

    /**
     * The bottom views live in included layouts and are found with findViewById. They are lazy
     * because dataBinder is lateinit, and touching them before onCreate assigns it would throw.
     */
    private val phoneButton: TextView by lazy {
        dataBinder.bottomCall.findViewById(R.id.call_trans_phone)
    }

    private val asrButton: TextView by lazy {
        dataBinder.bottomCall.findViewById(R.id.call_trans_asr_phone)
    }

    private val controlButton: ImageView by lazy {
        dataBinder.bottomCalling.findViewById(R.id.call_trans_control_btn)
    }

    private val muteButton: ImageView by lazy {
        dataBinder.bottomCalling.findViewById(R.id.call_trans_mute_btn)
    }

    private val bottomText: TextView by lazy {
        dataBinder.bottomCalling.findViewById(R.id.bottom_text)
    }

    private val bottomMuteText: TextView by lazy {
        dataBinder.bottomCalling.findViewById(R.id.bottom_mute_text)
    }

    companion object {
        private const val TAG = "CallTranscriptionListActivity"
        /**
         * Panel height in dp for the idle layout; the other layouts use 115 dp.
         */
        private const val DEFAULT_HEIGHT: Float = 75f
        private const val EXTRA_REQUEST_START_CALL_TRANS = "request_start_call_trans"
        private const val EXTRA_CALL_TRANS_ENTER_TYPE = "call_trans_enter_type"
        /**
         * Milliseconds to wait before an intent-requested transcription start.
         */
        private const val SPEAK_DELAY = 500L
    }

    /**
     * Empty because onCreate hides the inherited title bar.
     */
    override fun getTitleName(): String {
        return ""
    }

    private fun setContainerHeight(value: Float) {
        // Takes dp and converts it with ScreenUtils.dp2px before setting the bottom panel's layout
        // height.
        dataBinder.bottomContent.layoutParams.height = ScreenUtils.dp2px(this, value)
    }

    /**
     * 检查并阻止通话操作，如果需要则显示提示信息
     * @return true 如果应该阻止操作，否则返回 false
     */
    private fun shouldBlockCall(): Boolean {
        // 检查点击是否允许
        if (!DeviceUtils.isClickAllowed()) {
            // A throttled click is rejected silently. Because this check runs first, rapid taps
            // never reach the toasts below.
            return true
        }

        // 检查设备是否连接
        if (!DeviceUtils.isEngineConnected()) {
            AndroidUtils.showToast(this, getString(R.string.device_call_trans_dma_disconnect))
            return true
        }

        // 检查网络连接
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
            AndroidUtils.showToast(this, getString(R.string.device_tws_no_network_tip))
            return true
        }

        return false
    }

    private fun initRecyclerView() {
        // A vertical list of transcription entries, separated by a custom divider drawable.
        dataBinder.recyclerList.layoutManager = LinearLayoutManager(this)
        dataBinder.recyclerList.adapter = listAdapter

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(DrawableIds.device_record_list_decotation))
        dataBinder.recyclerList.addItemDecoration(divider)
    }

    private fun initListener() {
        // Both actions treat the note id as a session id and run in lifecycleScope, so they are
        // cancelled if the activity is destroyed first.
        listAdapter.listener = object : CallTransListAdapter.OnNoteActionListener {
            override fun deleteNote(noteId: String) {
                lifecycleScope.launch {
                    val data = CallTranscriptionDataManager.findBySessionId(noteId)
                    CallTranscriptionDataManager.delete(data)
                }
            }

            override fun renameNote(noteId: String, title: String) {
                lifecycleScope.launch {
                    val data = CallTranscriptionDataManager.findBySessionId(noteId)
                    // The stored entry is changed in place and then written back with update.
                    data.noteTitle = title
                    CallTranscriptionDataManager.update(data)
                }
            }
        }

        // 通话中控制按钮
        controlButton.setOnClickListener { onControlClick(it) }

        // 中间的 Arrow 切换按钮 (上/下箭头)
        dataBinder.extraArrows.setOnClickListener { onArrowClick(it) }

        // 返回按钮
        dataBinder.titleBack.setOnClickListener { onBackClick(it) }

        // 搜索按钮 (跳转到搜索页)
        dataBinder.titleSearch.setOnClickListener { onSearchClick(it) }

        phoneButton.setOnClickListener { onPhoneClick(it) }

        asrButton.setOnClickListener { onAsrClick(it) }

        dataBinder.languageSelector.setOnClickListener { onLanguageClick(it) }

        muteButton.setOnClickListener { onMuteClick(it) }

        // 16 * 1024 * 4 = 65536. It is set before the PCM callback is installed, so the view
        // already has this value when the first chunk arrives.
        dataBinder.audioRecordView.dataSizeInOneSecond = 16 * 1024 * 4
        // The manager holds a single audio callback, so installing this one replaces any earlier
        // one. Each PCM chunk is fed to the waveform view.
        CallTranscriptionManager.audioCallback = {
            dataBinder.audioRecordView.onPcmData(it)
        }
        pcmCallbackRef = CallTranscriptionManager.audioCallback

    }

    /**
     * isStopping serves as the mute flag. When false, this sends MUTE and sets it to true; when
     * true, it sends UNMUTE and sets it to false. The button is then redrawn from the new flag.
     */
    private fun onMuteClick(view: View) {
        lifecycleScope.launch {
            val stopping = CallTranscriptionManager.isStopping
            if (stopping.not()) {
                DeviceManager.getInstance().dmaDevice?.dataGateway?.setIntegerState<BasePayload>(
                    FeatureIntegerType.SET_CALL_MUTE,
                    MuteType.MUTE.data
                )
                CallTranscriptionManager.isStopping = true
            } else {
                DeviceManager.getInstance().dmaDevice?.dataGateway?.setIntegerState<BasePayload>(
                    FeatureIntegerType.SET_CALL_MUTE,
                    MuteType.UNMUTE.data
                )
                CallTranscriptionManager.isStopping = false
            }
            updateMuteState()
        }
    }


    /**
     * Acts on the manager's current state rather than on callState. While transcribing (or after a
     * net error), an empty phone number ends the network transcription, and a non-empty one hangs
     * up the call on the device. In CALL_START it starts transcription if allowed. Any other state
     * ignores the click.
     */
    private fun onControlClick(v: View) {
        com.orhanobut.logger.Logger.t(TAG).v("callTransControlBtn:: CALL_TRANS_STATE = ${CallTranscriptionManager.stateData.state} ")
        val noNumber = CallTranscriptionManager.stateData.phoneNumber.isEmpty()
        when (CallTranscriptionManager.stateData.state) {
            CallState.CALL_TRANS_START, CallState.CALL_TRANS_NET_ERROR -> {
                if (noNumber) {
                    CallTranscriptionManager.endSpeak()
                    AndroidUtils.showToast(
                        BaseApplication.getAppContext(),
                        BaseApplication.getAppContext().getString(R.string.device_call_trans_stop_tips)
                    )
                } else {
                    DeviceManager.getInstance().dmaDevice?.sendHangUpCall(1, null)
                    AndroidUtils.showToast(
                        BaseApplication.getAppContext(),
                        BaseApplication.getAppContext()
                            .getString(R.string.device_call_record_saved_tips)
                    )
                }
            }
            CallState.CALL_START -> {
                if (!shouldBlockCall()) {
                    CallTranscriptionManager.startSpeak()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Throttled like the other buttons but not gated on connection. Both branches keep the detail
     * container hidden.
     */
    private fun onArrowClick(v: View) {
        if (!DeviceUtils.isClickAllowed()) {
            return
        }
        com.orhanobut.logger.Logger.t(TAG).v("extraArrows :: OnClick mIsExtra = $isExtra")
        if (isExtra) {
            dataBinder.recordingTitleDivider.visibility = View.VISIBLE
            dataBinder.recordingFragment.visibility = View.GONE
            dataBinder.extraArrows.setImageResource(DrawableIds.device_call_trans_up_arrows)
        } else {
            dataBinder.recordingTitleDivider.visibility = View.GONE
            dataBinder.recordingFragment.visibility = View.GONE
            dataBinder.extraArrows.setImageResource(DrawableIds.device_call_trans_down_arrows)
        }
        isExtra = !isExtra
    }

    private fun onBackClick(v: View) {
        onBackPressed() // 返回上一页
    }

    private fun onSearchClick(v: View) {
        // Opens the search screen through its ARouter path.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/calltrans/CallTranscriptionSearchActivity").navigation()
    }

    private fun onPhoneClick(v: View) {
        if (shouldBlockCall()) {
            return
        }
        DeviceStatsTracker.clickStartButton("PHONE")
        // Opens the system dialer with no number filled in.
        startActivity(Intent(Intent.ACTION_DIAL))
    }

    private fun onAsrClick(v: View) {
        if (shouldBlockCall()) {
            return
        }

        DeviceStatsTracker.clickStartButton("VOICE_ASSISTANT");
        // The hint override is set before ASR starts, so the ASR card shows the call transcription
        // title and hint.
        val hint = TtsAsrManager.HintOverride()
        hint.title = getString(R.string.device_call_trans_card_asr_title)
        hint.content = getString(R.string.device_call_trans_card_asr_hint)
        TtsAsrManager.getInstance().setHintOverride(hint)
        AsrUtil.requestAndStartAsr(this)
    }

    private fun onLanguageClick(v: View) {
        // Built once. On each close, the listener refreshes the selector label, and it stops
        // speaking only when the language actually changed.
        if (languageDialog == null) {
            languageDialog = CallTransLanguageDialog(this).apply {
                setOnLanguageChangeListener(object : CallTransLanguageDialog.OnLanguageChangeListener {
                    override fun onLanguageChanged(isChanged: Boolean) {
                        dataBinder.languageSelector.text = LanguageManager.selectedLanguage.language.dec
                        if (isChanged) {
                            CallTranscriptionManager.stopSpeakForLanguageChange()
                        }
                    }
                })
            }
        }
        languageDialog?.show()
    }

    /**
     * The state and time channels are observed sticky, so their last values are replayed to a
     * newly created activity and the layout matches the current session right away.
     */
    @SuppressLint("SetTextI18n")
    private fun initViewModel() {

        // 观察 ViewModel 中的数据列表
        lifecycleScope.launch {
            // Runs in the same coroutine before the observer is attached, so the first list the
            // adapter sees comes after initData returns.
            viewModel.initData()
            viewModel.callTransList.observe(this@CallTranscriptionListActivity) { items ->
                listAdapter.submitList(items)
                // Toggles the empty placeholder for every submitted list.
                updateListVisibility(items.size)
            }
        }

        // 观察通话状态变化
        LiveDataBus.getInstance()
            .getChannel<CallTransStateData>("call_trans_state")
            .observeSticky(this, { onStateChanged(it) }, true)

        // 观察通话时间变化
        LiveDataBus.getInstance()
            .getChannel<String>("call_trans_time")
            .observeSticky(this, { time -> onTimeChanged(time) }, true)
    }

    /**
     * sessionId is always updated. The call title is set only for CALL_TRANS_START. NET_ERROR
     * returns early, so callState does not change and the transcribing layout stays up. The layout
     * is rebuilt only when the state differs from callState. For example, START followed by START
     * with a new number updates only the title.
     */
    private fun onStateChanged(stateData: CallTransStateData) {
        com.orhanobut.logger.Logger.t(TAG).v("Observer:: CALL_TRANS_STATE = $stateData ")
        sessionId = stateData.sessionId
        when (stateData.state) {
            CallState.CALL_TRANS_START -> {
                if (TextUtils.isEmpty(stateData.phoneNumber)) {
                    dataBinder.callTitle.text = getString(R.string.device_network_call_trans)
                } else {
                    dataBinder.callTitle.text = stateData.phoneNumber
                }
            }
            CallState.CALL_TRANS_NET_ERROR -> {
                return
            }
            else -> {

            }
        }
        if (stateData.state != callState) {
            callState = stateData.state
            updateState(stateData)
        }
    }

    /**
     * Shows the elapsed-time string exactly as the time channel delivers it.
     */
    private fun onTimeChanged(time: String) {
        dataBinder.callTime.text = time
    }

    /**
     * Called from onCreate and onNewIntent. The entry type is tracked only when present and
     * non-empty. The block check runs even without auto-start, so opening the page while
     * disconnected or offline shows its toast.
     */
    private fun handleIntent() {
        autoStart = intent.getBooleanExtra(EXTRA_REQUEST_START_CALL_TRANS, false)
        if (intent.hasExtra(EXTRA_CALL_TRANS_ENTER_TYPE)) {
            val type = intent.getStringExtra(EXTRA_CALL_TRANS_ENTER_TYPE)!!
            com.orhanobut.logger.Logger.t(TAG).v("isGoAutoPlay:: type = $type")
            if (type.isNotEmpty()) {
                DeviceStatsTracker.enterCallTranscription(type)
            }
        }
        com.orhanobut.logger.Logger.t(TAG)
            .v("isGoAutoPlay:: mIsListening = $isListening isAutoStart = $autoStart")
        if (shouldBlockCall()) {
            return
        }
        if (isListening.not() && autoStart) {
            // The start is launched in lifecycleScope after SPEAK_DELAY, so it is cancelled if the
            // activity is destroyed within those 500 ms.
            autoStart = false
            lifecycleScope.launch {
                delay(SPEAK_DELAY)
                CallTranscriptionManager.startSpeak()
            }
        }
    }

    /**
     * Besides toggling the placeholder, every non-empty list reports a list-page display.
     */
    private fun updateListVisibility(size: Int) {
        if (size == 0) {
            dataBinder.emptyImage.visibility = View.VISIBLE
            dataBinder.emptyText.visibility = View.VISIBLE
        } else {
            dataBinder.emptyImage.visibility = View.GONE
            dataBinder.emptyText.visibility = View.GONE
            // 上报列表页显示
            reportListPageDisplay()
        }
    }

    /**
     * position is the last index of storageList, or 0 when it is empty. For example, 3 entries
     * give 2. Each call replaces the fragment in the container, and commitAllowingStateLoss keeps
     * it from throwing if state was already saved.
     */
    private fun showDetailFragment() {
        val fragment = CallTransDetailFragment()
        val bundle = Bundle()
        bundle.putString("sessionId", sessionId)
        bundle.putInt(
            "position",
            if (CallTranscriptionManager.storageList.isNotEmpty()) CallTranscriptionManager.storageList.size - 1 else 0
        )
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(dataBinder.recordingFragment.id, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Reads the shared flag: true shows the mute icon with the "muting" text, and false shows the
     * unmute icon with the "mute" text.
     */
    private fun updateMuteState() {
        val stopping = CallTranscriptionManager.isStopping
        if (stopping) {
            muteButton.setImageResource(DrawableIds.device_call_trans_mute)
            bottomMuteText.text = getText(R.string.device_call_trans_muting)
        } else {
            muteButton.setImageResource(DrawableIds.device_call_trans_unmute)
            bottomMuteText.text = getText(R.string.device_call_trans_mute)
        }
    }

    /**
     * Builds one of three layouts. CALL_TRANS_START gets a 115 dp panel with timer, waveform,
     * titles and calling controls. CALL_START and CALL_TRANS_STOP get a 115 dp panel with only the
     * start control. CALL_STOP and IDLE get a 75 dp panel with the phone and ASR buttons. The
     * divider is hidden first, and only CALL_TRANS_START shows it again. Other states leave the
     * layout unchanged.
     */
    private fun updateState(stateData: CallTransStateData) {
        com.orhanobut.logger.Logger.t(TAG).v("updateState :: state = $callState")
        val noNumber = stateData.phoneNumber.isEmpty()
        dataBinder.recordingTitleDivider.visibility = View.GONE
        when (stateData.state) {
            CallState.CALL_TRANS_START -> {
                setContainerHeight(115f)
                dataBinder.middleContent.visibility = View.VISIBLE
                dataBinder.callTime.visibility = View.VISIBLE
                dataBinder.audioRecordView.visibility = View.VISIBLE
                dataBinder.recordingTitle.visibility = View.VISIBLE
                dataBinder.recordingTitleDivider.visibility = View.VISIBLE
                dataBinder.recordingTitleIcon.visibility = View.GONE
                dataBinder.callTitle.visibility = View.VISIBLE
                dataBinder.extraArrows.visibility = View.GONE
                dataBinder.recordingFragment.visibility = View.GONE
                dataBinder.bottomCall.visibility = View.GONE
                controlButton.visibility = View.VISIBLE
                bottomText.visibility = View.VISIBLE
                // An empty number means a network transcription, which gets the stop-transcription
                // icon and text; a real call gets the stop-call ones.
                if (noNumber) {
                    controlButton.setImageResource(DrawableIds.device_call_trans_stop)
                    bottomText.text = getText(R.string.device_stop_call_trans)
                } else {
                    controlButton.setImageResource(DrawableIds.device_call_stop)
                    bottomText.text = getText(R.string.device_call_stop)
                }
                // Redrawn here because the mute flag lives in the manager and may carry over from
                // an earlier session.
                updateMuteState()
                if (supportsMute) {
                    muteButton.visibility = View.VISIBLE
                    bottomMuteText.visibility = View.VISIBLE
                } else {
                    muteButton.visibility = View.GONE
                    bottomMuteText.visibility = View.GONE
                }
                dataBinder.languageSelector.text = LanguageManager.selectedLanguage.language.dec
                dataBinder.audioRecordView.resumeAnimation()
                // A new detail fragment is created on every transition into this state.
                showDetailFragment()
            }
            CallState.CALL_START,
            CallState.CALL_TRANS_STOP -> {
                setContainerHeight(115f)
                controlButton.setImageResource(DrawableIds.device_call_trans_start)
                dataBinder.middleContent.visibility = View.GONE
                dataBinder.callTime.visibility = View.GONE
                dataBinder.audioRecordView.visibility = View.GONE
                dataBinder.recordingTitle.visibility = View.GONE
                dataBinder.recordingTitleIcon.visibility = View.GONE
                dataBinder.callTitle.visibility = View.GONE
                dataBinder.extraArrows.visibility = View.GONE
                dataBinder.recordingFragment.visibility = View.GONE
                dataBinder.bottomCall.visibility = View.GONE
                controlButton.visibility = View.VISIBLE
                muteButton.visibility = View.GONE
                bottomMuteText.visibility = View.GONE
                bottomText.visibility = View.VISIBLE
                bottomText.text = getText(R.string.device_start_call_trans)
                dataBinder.audioRecordView.pauseAnimation()
                // The language dialog is closed because language choice only applies while
                // transcribing.
                languageDialog?.dismiss()
            }
            CallState.CALL_STOP,
            CallState.IDLE -> {
                setContainerHeight(DEFAULT_HEIGHT)
                dataBinder.bottomCall.visibility = View.VISIBLE
                controlButton.setImageResource(DrawableIds.device_call_trans_start)
                dataBinder.middleContent.visibility = View.GONE
                dataBinder.callTime.visibility = View.GONE
                dataBinder.audioRecordView.visibility = View.GONE
                dataBinder.recordingTitle.visibility = View.GONE
                dataBinder.recordingTitleIcon.visibility = View.GONE
                dataBinder.callTitle.visibility = View.GONE
                dataBinder.extraArrows.visibility = View.GONE
                dataBinder.recordingFragment.visibility = View.GONE
                bottomText.text = getText(R.string.device_start_call_trans)
                dataBinder.audioRecordView.pauseAnimation()
                dataBinder.bottomCall.visibility = View.VISIBLE
                controlButton.visibility = View.GONE
                muteButton.visibility = View.GONE
                bottomMuteText.visibility = View.GONE
                bottomText.visibility = View.GONE
                languageDialog?.dismiss()
            }
            else -> {}
        }
    }

    /**
     * Assigned in onCreate before any lazy view property or listener touches it.
     */
    private lateinit var dataBinder: DeviceActivityCallTransListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mContentLayout is passed only as the parent for layout parameters; the root is not
        // attached here but set as the content view next.
        dataBinder = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.device_activity_call_trans_list,
            mContentLayout,
            false
        )
        setContentView(dataBinder.root)
        // 通话通知支持 Mute 功能
        supportsMute = DeviceUtils.getSelectedDmaDevice()?.isSupportMute() ?: false
        // 隐藏自带的 TitleBar
        mTitleBar.visibility = View.GONE


        // Binding the view model and lifecycle owner lets LiveData expressions in the layout
        // update themselves.
        dataBinder.setViewModel(viewModel)
        dataBinder.lifecycleOwner = this

        // Order matters. Sticky observers in initViewModel may call updateState at once, which
        // needs dataBinder and supportsMute. handleIntent comes last because it may start
        // transcription.
        initRecyclerView()
        initViewModel()
        controller = StateDialogController().apply { disableAutoShow() }
        initListener()
        handleIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the controller's dialogs. The shared callback is reset to a no-op only if it is
        // still this instance's lambda.
        controller?.release()
        if (CallTranscriptionManager.audioCallback === pcmCallbackRef) {
            CallTranscriptionManager.audioCallback = {}
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes handleIntent read the new extras instead of the ones
        // the activity was created with.
        setIntent(intent)
        handleIntent()
    }

    override fun onPause() {
        super.onPause()
        // Dialogs are held while the screen is in the background.
        controller?.pauseDialogs()
    }

    override fun onResume() {
        super.onResume()
        // Dialogs held during onPause are allowed to show again.
        controller?.resumeDialogs()
    }
}
