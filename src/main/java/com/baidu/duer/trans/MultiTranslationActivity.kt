/*
 * Runs a two-pane meeting translation screen on top of TransViewActivity. The processor feeds its
 * main data into the upper list and its final data into the lower list, each through its own
 * DataBridge. Tapping the start text sets the listening flag and starts recognition. Tapping the
 * animated icon, or an exit signal from the processor, stops ASR, plays the end animation and
 * clears the flag through onTransSucceed. Source and target language codes live in LanguageList's
 * companion and are shared with the language picker, so this screen only re-reads them to refresh
 * labels and the speaker icon.
 */
package com.baidu.duer.trans

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.trans.DeviceTransManager
import com.baidu.duer.superapp.trans.TransViewActivity
import com.baidu.duer.superapp.trans.renderer.MeetingItem
import com.baidu.duer.superapp.trans.renderer.TransItemFactory
import com.baidu.duer.superapp.trans.renderer.TransItemRenderer
import com.baidu.duer.superapp.trans.data.DataBridge
import com.baidu.duer.superapp.trans.data.TransData
import com.baidu.duer.superapp.trans.display.TransAdapter
import com.baidu.duer.trans.model.LanguageList.Companion.getLanguage
import com.baidu.duer.trans.model.LanguageList.Companion.getNameByCode
import com.baidu.duer.trans.model.LanguageList.Companion.transFromLanguage
import com.baidu.duer.trans.model.LanguageList.Companion.transToLanguage
import com.baidu.duer.trans.processor.MultiTransProcessor
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class MultiTranslationActivity : TransViewActivity(), CoroutineScope {

    /**
     * Created in initRecorder; every other use assumes that has already happened, since reading a
     * lateinit property before assignment throws.
     */
    private lateinit var processor: MultiTransProcessor

    /**
     * Set in initUpRecycler and dereferenced with !! afterwards, so nothing may read it before
     * initRecorder has run.
     */
    private var upAdapter: TransAdapter? = null

    private var downAdapter: TransAdapter? = null

    private lateinit var listeningAnim: ImageView

    private lateinit var listeningTip: View

    private lateinit var listeningStart: TextView

    private lateinit var switchImage:ImageView

    /**
     * True from the moment recognition is started until onTransSucceed clears it; the language
     * pickers and the swap button refuse to act while it is set.
     */
    private var listening = false

    /**
     * Supplies coroutineContext, so coroutines launched on this activity run on the main
     * dispatcher.
     */
    private val mainScope = MainScope()

    private val tag = "MultiTranslationActivity"

    /**
     * Fills both empty-state views from textResIds slots 3 and 4 through getChineseText.
     */
    private fun refreshEmptyHints() {
        upEmptyView.text = getChineseText(
            emptyFromIndex
        )
        downEmptyView.text = getChineseText(
            emptyToIndex
        )
    }

    /**
     * Sets the flag before updateListeningViews so the animated branch is shown, records the error
     * time, then starts recognition on the processor.
     */
    private fun stopListening() {
        listening = true
        recordErrorTime()
        updateListeningViews()
        processor.startRecognition()
    }

    /**
     * Shows the animated icon and tip while listening, otherwise the start text. The
     * start-animation callback re-checks listening because the session may have ended before the
     * animation finished; only then does it toast the tip and loop the listening animation.
     */
    private fun updateListeningViews() {
        if (listening) {
            listeningAnim.visibility = View.VISIBLE
            listeningTip.visibility = View.VISIBLE
            listeningStart.visibility = View.GONE
            playStartAnimation(listeningAnim) {
                if (listening) {
                    ToastUtil.showBottomToast(
                        this@MultiTranslationActivity, getChineseText(
                            barStartTipIndex
                        )
                    )
                    playListeningAnimation(listeningAnim)
                }
            }
        } else {
            listeningAnim.visibility = View.GONE
            listeningTip.visibility = View.GONE
            listeningStart.visibility = View.VISIBLE
            stopAnimation(listeningAnim)
        }
    }

    /**
     * Keeps playback in line with the target language. Without TTS, playback is forced off and the
     * icon is dimmed to 0.4 alpha; with TTS, playback is forced on and shown at full alpha.
     * Example: swapping to a target without TTS while enabled calls setPlaybackEnabled(false)
     * once.
     */
    private fun updateSpeakerIcon() {
        val languageBean = getLanguage(transToLanguage)
        if (languageBean.ttsUnsupported) {
            if (enabled) {
                enabled = false
                processor.setPlaybackEnabled(false)
            }
            speakerSwitchView.setImageResource(
                DrawableIds.trans_speaker_switch_open_white
            )
            speakerSwitchView.setAlpha(0.4f)
        } else {
            if (enabled) {
                speakerSwitchView.setImageResource(
                    DrawableIds.trans_speaker_switch_open_white
                )
            } else {
                enabled = true
                processor.setPlaybackEnabled(true)
                speakerSwitchView.setImageResource(
                    DrawableIds.trans_speaker_switch_open_white
                )
            }
            speakerSwitchView.setAlpha(1f)
        }
    }

    /**
     * Resolves a slot in textResIds and gives empty text for any index at or past its size; index
     * 5 resolves device_trans_speaker_close, while index 8 yields empty text.
     */
    private fun getChineseText(index: Int): String {
        return if (index >= textResIds.size) {
            ""
        } else getString(textResIds[index])
    }

    /**
     * Slot numbers into textResIds below; slot 0 holds the Chinese language label.
     */
    private val englishTextIndex = 1
    private val barStartTipIndex = 2
    private val emptyFromIndex = 3
    private val emptyToIndex = 4
    private val speakerCloseIndex = 5
    private val noiseTipIndex = 6
    private val historyTipIndex = 7

    /**
     * The order must match the index constants above; inserting an entry shifts every later
     * lookup.
     */
    private var textResIds = intArrayOf(
        TransResourceIds.device_trans_chinese_language,
        TransResourceIds.device_trans_english_language,
        TransResourceIds.device_trans_bar_start_tips,
        TransResourceIds.device_trans_empty_view_from,
        TransResourceIds.device_trans_empty_view_to,
        TransResourceIds.device_trans_speaker_close,
        TransResourceIds.device_trans_noise_tips,
        TransResourceIds.device_trans_history_tips
    )

    /**
     * Reports the number of items in the upper list, not a character total.
     */
    override fun getCurrentCharCount(): Int = upAdapter!!.itemCount

    override fun getPageName(): String = "MEETING"

    override fun getLayoutId(): Int = LayoutRes.trans_multi_translation_activity

    /**
     * Asks for confirmation on exit only when either list holds data; both adapters must already
     * exist.
     */
    override fun shouldShowExitDialog(): Boolean {
        return upAdapter!!.data.isNotEmpty() || downAdapter!!.data.isNotEmpty()
    }

    /**
     * Creates the processor first, because initLanguageViews hands DataBridges to it, then wires
     * the language controls and finishes with initState.
     */
    override fun initRecorder() {
        processor = MultiTransProcessor()
        initLanguageViews()

        fromLanguageView.setOnClickListener {
            if (listening) {
                ToastUtil.showBottomToast(
                    this@MultiTranslationActivity,
                    getString(TransResourceIds.device_trans_switch_language_tips)
                )
            } else {
                // Opens the picker with request code 101 and the processor's mode; the result is
                // handled in onActivityResult.
                ARouter.getInstance().build("/oversea_trans/SelectLanguageActivity")
                    .withString("language_type", "FROM").withString("trans_type", processor.mode)
                    .navigation(this@MultiTranslationActivity, 101)
            }
        }
        toLanguageView.setOnClickListener {
            if (listening) {
                ToastUtil.showBottomToast(
                    this@MultiTranslationActivity,
                    getString(TransResourceIds.device_trans_switch_language_tips)
                )
            } else {
                ARouter.getInstance().build("/oversea_trans/SelectLanguageActivity")
                    .withString("language_type", "TO").withString("trans_type", processor.mode)
                    .navigation(this@MultiTranslationActivity, 101)
            }
        }

        switchImage.setOnClickListener {
            if (listening) {
                ToastUtil.showBottomToast(
                    this@MultiTranslationActivity,
                    getString(TransResourceIds.device_trans_switch_language_tips)
                )
            } else {
                // Swaps the shared source and target codes, relabels both views and re-evaluates
                // TTS support for the new target.
                val temp = transFromLanguage
                transFromLanguage = transToLanguage
                transToLanguage = temp
                fromLanguageView.text = getNameByCode(transFromLanguage)
                toLanguageView.text = getNameByCode(transToLanguage)
                updateSpeakerIcon()
            }
        }
        initState()
    }

    /**
     * Binds views and builds both lists before labelling the languages; updateSpeakerIcon needs
     * the processor to exist.
     */
    private fun initLanguageViews() {
        bindViews()
        initUpRecycler()
        initDownRecycler()
        fromLanguageView.text = getNameByCode(transFromLanguage)
        toLanguageView.text = getNameByCode(transToLanguage)
        updateSpeakerIcon()
    }

    /**
     * The upper list shows the processor's main data, rendered through UpTransDataFactory.
     */
    private fun initUpRecycler() {
        upAdapter = TransAdapter()
        // LinearLayoutManager
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        upRecyclerView.layoutManager = manager
        //空布局
        upRecyclerView.setEmptyView(upEmptyView)
        // Adapter
        upRecyclerView.adapter = upAdapter
        // Change animations are turned off so in-place updates of a growing item do not flash; the
        // cast throws if the animator does not extend SimpleItemAnimator.
        val animator =
            upRecyclerView.itemAnimator as SimpleItemAnimator
        // 关闭itemview刷新的动画
        animator.supportsChangeAnimations = false
        // DataBridge
        processor.setMainDataBridge(DataBridge(upAdapter,
            UpTransDataFactory()))
        // When the last item changes, the list scrolls to it at once. Otherwise the check is
        // posted so it runs after layout and scrolls only if the list is not already at the
        // bottom; with 5 items the target position is 4.
        upAdapter!!.setListener { _, isLastItem ->
            if (isLastItem) {
                upRecyclerView.scrollToPosition(upAdapter!!.itemCount - 1)
            } else {
                //让recyclerview滚动到条目底部
                handler.post {
                    val itemCount = upAdapter!!.itemCount
                    if (itemCount > 0 && !upRecyclerView.isAtBottom()) {
                        upRecyclerView.scrollToPosition(itemCount - 1)
                    }
                }
            }
        }
    }

    /**
     * Mirrors initUpRecycler for the lower list, which receives the processor's final data through
     * DownTransDataFactory.
     */
    private fun initDownRecycler() {
        downAdapter = TransAdapter()
        // LinearLayoutManager
        val manager2 = LinearLayoutManager(this)
        manager2.orientation = RecyclerView.VERTICAL
        downRecyclerView.layoutManager = manager2
        //空布局
        downRecyclerView.setEmptyView(downEmptyView)
        // Adapter
        downRecyclerView.adapter = downAdapter
        val downAnimator =
            downRecyclerView.itemAnimator as SimpleItemAnimator
        // 关闭itemview刷新的动画
        downAnimator.supportsChangeAnimations = false
        processor.setFinalDataBridge(DataBridge(downAdapter, DownTransDataFactory()))
        downAdapter!!.setListener { _, isLastItem ->
            if (isLastItem) {
                downRecyclerView.scrollToPosition(downAdapter!!.itemCount - 1)
            } else {
                //让recyclerview滚动到条目底部
                handler.post {
                    val itemCount = downAdapter!!.itemCount
                    if (itemCount > 0 && !downRecyclerView.isAtBottom()) {
                        downRecyclerView.scrollToPosition(itemCount - 1)
                    }
                }
            }
        }
    }

    /**
     * Registers the processor with the base class's state listening, then draws the idle views and
     * the empty hints.
     */
    protected fun initState() {
        registerStateListener(processor)
        updateListeningViews()
        refreshEmptyHints()
    }

    /**
     * Ends a listening session; the guard skips redrawing when the screen is already idle.
     */
    override fun onTransSucceed() {
        if (listening) {
            listening = false
            updateListeningViews()
        }
    }

    override fun onRetry() {
    }

    /**
     * Cancels the processor through exitWithTip, then empties both lists and reports the page
     * name.
     */
    override fun onCleanClicked() {
        exitWithTip(getString(TransResourceIds.device_trans_history_clean_tips))
        upAdapter!!.clearItems()
        downAdapter!!.clearItems()
        reportInput(pageName)
    }

    /**
     * Toggles playback. Turning it off always succeeds and toasts slot 5. Turning it on is refused
     * with a toast, and with no statistics report, when the target has no TTS. The report receives
     * the muted state after the change.
     */
    override fun onSpeakerSwitchClicked() {
        if (enabled) {
            enabled = false
            processor.setPlaybackEnabled(false)
            speakerSwitchView.setImageResource(
                DrawableIds.trans_speaker_switch_close_white
            )
            ToastUtil.showCenteredToast(this, getChineseText(
                speakerCloseIndex
            ))
        } else {
            val languageBean = getLanguage(transToLanguage)
            if (languageBean.ttsUnsupported) {
                ToastUtil.showCenteredToast(
                    this,
                    getString(TransResourceIds.device_trans_upsupport_tts)
                )
                return
            }
            enabled = true
            processor.setPlaybackEnabled(true)
            speakerSwitchView.setImageResource(
                DrawableIds.trans_speaker_switch_open_white
            )
        }
        DeviceStatistics.reportTranslationMuteClicked(pageName, !enabled)
    }

    /**
     * Exiting directly is allowed only while the processor is idle.
     */
    override fun canExitDirectly(): Boolean = processor.isIdle

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * Binds the base-class click handlers, then the stop, start and processor-exit paths.
     */
    override fun initPresenter() {
        bindClickListeners()
        // Stops a running session. Without network it only resets the views and hints; throttled
        // clicks and clicks during the start animation are dropped, so stopAsr is never called
        // mid-animation.
        listeningAnim.setOnClickListener {
            if (!checkNetwork()) {
                updateListeningViews()
                refreshEmptyHints()
                return@setOnClickListener
            }
            if (isClickThrottled()) {
                return@setOnClickListener
            }
            if (isAnimating()) {
                Logger.t(
                    tag
                ).d("TransStartAnim Running --> return")
                return@setOnClickListener // if 正在执行开始动画, 暂停
            }
            // After ASR stops, the end animation plays and its completion clears listening.
            processor.stopAsr {
                playEndAnimation(listeningAnim) {
                    onTransSucceed()
                }
            }
        }
        // Starts a session only when the network check passes and the click is not throttled.
        listeningStart.setOnClickListener {
            if (!checkNetwork()) {
                return@setOnClickListener
            }
            if (isClickThrottled()) {
                return@setOnClickListener
            }
            stopListening()
        }
        // An exit raised by the SDK follows the same stop path as tapping the icon.
        processor.setExitListener {
            Logger.t(
                tag
            ).d("Asr Exit By SDK")
            processor.stopAsr {
                playEndAnimation(listeningAnim) {
                    onTransSucceed()
                }
            }
        }
    }

    /**
     * Start is enabled only while the DMA link is CONNECTED and A2DP is also connected; each state
     * callback re-derives the flag from the other link's current state.
     */
    override fun onDmaStateChanged(state: ConnectionState) {
        super.onDmaStateChanged(state)
        listeningStart.isEnabled = state == ConnectionState.CONNECTED &&
                DeviceTransManager.getInstance().isA2dpConnected
    }

    override fun onA2dpStateChanged(ready: Boolean) {
        super.onA2dpStateChanged(ready)
        // Mirrors onDmaStateChanged: A2DP must be ready and the headset connected.
        listeningStart.isEnabled = ready && DeviceTransManager.getInstance().isHeadsetConnected
    }

    /**
     * Shows the tip unless the processor is silent, and cancels the processor in either case.
     */
    override fun exitWithTip(tips: String?) {
        if (!processor.isSilent) {
            ToastUtil.showCenteredToast(this, tips)
        }
        processor.onCancel()
    }

    /**
     * Ignores the request code: any OK result refreshes the labels and speaker state from the
     * shared codes the picker wrote.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            fromLanguageView.text = getNameByCode(transFromLanguage)
            toLanguageView.text = getNameByCode(transToLanguage)
            updateSpeakerIcon()
        }
    }

    /**
     * After the base teardown, releases playback, stops the translation service and stops the
     * listening animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        processor.releaseMediaPlayer()
        stopTranslationService()
        stopAnimation(listeningAnim)
    }

    /**
     * Stops ASR and clears listening without playing the end animation.
     */
    override fun stopTranslation() {
        processor.stopAsr {
            onTransSucceed()
        }
    }

    /**
     * Must run before initRecorder, whose listeners and updateListeningViews use these lateinit
     * views.
     */
    override fun initViews() {
        listeningAnim = findViewById(ViewIds.meeting_listening_drawable)
        listeningTip = findViewById(ViewIds.meeting_stop_listening_tip)
        listeningStart = findViewById(ViewIds.meeting_listening_start)
        switchImage = findViewById(ViewIds.iv_switch_language)
    }

    /**
     * Both factories wrap source and result data in MeetingItem, so the upper and lower lists
     * render their items the same way.
     */
    class DownTransDataFactory : TransItemFactory {
        override fun createSourceRenderer(data: TransData): TransItemRenderer<*>?  = MeetingItem<TransData>(data)

        override fun createResultRenderer(data: TransData): TransItemRenderer<*>?  =  MeetingItem<TransData>(data)
    }

    class UpTransDataFactory : TransItemFactory {
        override fun createSourceRenderer(data: TransData): TransItemRenderer<*>?  = MeetingItem<TransData>(data)

        override fun createResultRenderer(data: TransData): TransItemRenderer<*>?  = MeetingItem<TransData>(data)
    }

    companion object
}
