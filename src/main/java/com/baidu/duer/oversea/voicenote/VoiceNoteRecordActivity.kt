/*
 * Drives a voice-note recording screen that records speech through VoiceNoteRecorder, shows its
 * live transcription in an editable text field, and saves the note under a per-screen random id. A
 * MutableLiveData holding 0 (recording) or 1 (paused) is the single switch: clicks, dialogs and
 * recorder callbacks post to it, and one forever-observer starts or pauses the recorder, the 50 ms
 * tick timer and the wave view. Transcription results arrive through onTransResult, which keeps
 * finalized text in a StringBuilder and shows the newest partial result after it. Audio comes from
 * the phone or, when the Voice_Source extra is EAR_PHONE, from a connected earphone routed through
 * DeviceTransManager. The app's process lifecycle is observed so that the note is saved whenever
 * the whole app goes to the background.
 */
package com.baidu.duer.oversea.voicenote

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.baidu.duer.oversea.voicenote.dialog.VoiceNoteCommonDialog
import com.baidu.duer.oversea.voicenote.recorder.VoiceNoteRecorder
import com.baidu.duer.oversea.voicenote.view.RecordWaveView
import com.baidu.duer.oversea.voicenote.view.SwitchLanguagePopupWindow
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.dialog.StateDialogController
import com.baidu.duer.superapp.device.extensions.getCurrentProductName
import com.baidu.duer.superapp.device.extensions.isTwsProductName
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.di.VoiceManager
import com.baidu.duer.superapp.trans.DeviceTransManager
import com.baidu.duer.superapp.trans.TransResult
import com.baidu.duer.superapp.trans.session.BaseTransSession
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.duer.superapp.utils.ScreenUtils
import com.orhanobut.logger.Logger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Listens to its own view clicks and language picks, runs coroutines on the main thread through
 * MainScope, and is registered with the process lifecycle rather than its own.
 */
class VoiceNoteRecordActivity : DialogActivity(),
    View.OnClickListener,
    SwitchLanguagePopupWindow.LanguageListener,
    CoroutineScope by MainScope(),
    LifecycleObserver {

    companion object

    private val rightText by lazy { findViewById<TextView>(R.id.tv_setting_common_right_btn) }
    private val timeTextView by lazy { findViewById<TextView>(R.id.voice_note_time) }
    private val waveViewView by lazy { findViewById<RecordWaveView>(R.id.voice_note_waveView) }
    private val startButtonView by lazy { findViewById<ImageView>(R.id.voice_note_start) }
    private val noteContentView by lazy { findViewById<EditText>(R.id.voice_note_content) }
    private val tipsTextView by lazy { findViewById<TextView>(R.id.voice_record_source) }
    private val contentButtonView by lazy { findViewById<TextView>(R.id.voice_note_continue) }
    private val backButton by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val languageText by lazy { findViewById<TextView>(R.id.tv_language) }
    private val languageLayout by lazy { findViewById<View>(R.id.switch_language_root) }
    private val windowArrow by lazy { findViewById<ImageView>(R.id.iv_switch_window_show) }
    private val languageWindow by lazy { SwitchLanguagePopupWindow(this, currentLanguage, this) }

    /**
     * Created only for the EAR_PHONE source, so on phone recordings every safe call on it does
     * nothing.
     */
    private var earPhoneController: StateDialogController? = null
    /**
     * Counts 50 ms ticks rather than seconds: 20 ticks make one second.
     */
    private var recordSeconds = 0
    /**
     * Holds only finalized text and paragraph breaks, so its length marks where the trailing
     * partial result starts in the editor.
     */
    private val noteBuilder: StringBuilder = StringBuilder()
    private lateinit var currentLanguage: String
    private var noteTitle: String = ""
    // 0 = recording, 1 = paused
    private val recordState = MutableLiveData<Int>()
    /**
     * Random per screen instance; used both as the save key and as the result extra returned to
     * the caller.
     */
    private val noteId: String = UUID.randomUUID().toString()
    /**
     * Set from the intent in onCreate before anything reads it; later changes would not reach the
     * recorder, which captures it once.
     */
    var voiceSource: String = "MOBILE_PHONE"
        private set

    /**
     * Built on first access in initData, so voiceSource must already be final by then.
     */
    private val voiceNoteProcessor by lazy { VoiceNoteRecorder(voiceSource, noteId, ::onTransResult) }
    /**
     * Posts of 0 start a recorder session, the tick timer and the wave; posts of 1 stop the timer
     * and wave and swap the start button image.
     */
    private val stateObserver by lazy {
        Observer<Int> {
            when (it) {
                0 -> {
                    voiceNoteProcessor.startSession()
                    startButtonView.setImageResource(R.drawable.device_common_record_button_bg_red)
                    mHandler.post(timerRunnable)
                    waveViewView.resumeWave()
                    contentButtonView.text = getString(R.string.device_voicenote_record_pause)
                }
                1 -> {
                    // Pausing does not stop the recorder here; it only installs a listener, which,
                    // when the recorder calls it, stops earphone speech and closes the paragraph
                    // with a blank line unless one is already there.
                    voiceNoteProcessor.setListener {
                        if (voiceSource.equals("EAR_PHONE", true)) {
                            DeviceManager.getInstance().runtimeDevice?.provider?.stopSpeech()
                        }
                        if (!noteBuilder.endsWith("\n\n")) {
                            noteBuilder.append("\n\n")
                            noteContentView.text.append("\n\n")
                        }
                    }
                    startButtonView.setImageResource(R.drawable.device_common_record_button_bg)
                    mHandler.removeCallbacks(timerRunnable)
                    waveViewView.pauseWave()
                    contentButtonView.text = getString(R.string.device_voicenote_record_continue)
                }
            }
        }
    }

    // Ticks every 50 ms while recording
    private val timerRunnable = object : Runnable {
        // Runs only between a post of 0 and the next pause or destroy, so the count reflects
        // recorded time only.
        override fun run() {
            recordSeconds++
            if (recordSeconds % 20 == 0) {
                // Refreshes the clock once per second, e.g. tick 60 shows a duration of 3 seconds.
                timeTextView.text = TimeFormatter.formatDuration(recordSeconds / 20)
            }
            // Every 200 ticks (10 s) on a TWS product with earphone input, the speech request to
            // the device is issued again.
            if (getCurrentProductName().isTwsProductName
                && recordSeconds % 200 == 0
                && voiceSource.equals("EAR_PHONE", true)
            ) {
                DeviceManager.getInstance().runtimeDevice?.provider?.provideSpeech("OPUS_16KHZ_16KBPS_CBR_0_20MS", "SCENE_TRANS_DIALOGUE", true)
            }
            // Reschedules itself; removeCallbacks in the pause branch and onDestroy are the only
            // ways it stops.
            mHandler.postDelayed(this, 50)
        }
    }

    /**
     * Hands the session to the shared DeviceTransManager and starts translation there, used only
     * for earphone input.
     */
    fun setTransProcessor(transProcessor: BaseTransSession?) {
        DeviceTransManager.getInstance().setTranslator(transProcessor)
        DeviceTransManager.getInstance().startTranslation()
    }

    fun releaseTrans() {
        DeviceTransManager.getInstance().clearTranslator()
    }

    /**
     * Closes the current paragraph, then after 200 ms calls stopProcessor, which starts a fresh
     * recorder session under the newly selected language tag.
     */
    private fun appendParagraphBreak() {
        if (!noteBuilder.endsWith("\n\n")) {
            noteBuilder.append("\n\n")
            noteContentView.text.append("\n\n")
        }
        mHandler.postDelayed({ stopProcessor() }, 200)
    }

    private fun stopProcessor() {
        voiceNoteProcessor.startSession()
    }

    /**
     * Recordings of 25 ticks (1.25 s) or less are not saved and only show a toast; this holds for
     * the background save as well.
     */
    private fun saveVoiceNote(finishAfterSave: Boolean) {
        if (recordSeconds <= 25) {
            AndroidUtils.showToast(this, getString(R.string.device_voice_note_not_save))
        } else {
            launch {
                // Saves the editor text, so manual edits and any trailing partial result are
                // stored, not just noteBuilder.
                VoiceNoteDataManager.saveVoiceNote(noteId, noteTitle, noteContentView.text.toString())
                if (finishAfterSave) {
                    // Pauses recording before finishing, so the observer stops the timer and
                    // installs the paragraph listener.
                    recordState.postValue(1)
                    val intent = Intent().apply { putExtra("noteId", noteId) }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun showTipsView() {
        if (voiceSource.equals("EAR_PHONE", true)) {
            tipsTextView.text = getString(R.string.device_voice_note_tws_phone_tips)
        } else {
            tipsTextView.text = getString(R.string.device_voice_note_mobile_phone_tips)
        }
        tipsTextView.visibility = View.VISIBLE
        // The source hint disappears after 2 seconds.
        tipsTextView.postDelayed({ hideTipsView() }, 2000)
    }

    private fun hideTipsView() {
        tipsTextView.visibility = View.GONE
    }

    private fun toggleRecordState() {
        // A null or 1 value starts recording; only an exact 0 pauses it, so the first tap before
        // any post also records.
        if (recordState.value?.let { it != 0 } != false) {
            recordState.postValue(0)
        } else {
            recordState.postValue(1)
        }
    }

    private fun updateLanguageText() {
        when (currentLanguage) {
            "CHINESE" -> languageText.setText(R.string.device_voice_note_chinese_language)
            "JAPANESE" -> languageText.setText(R.string.device_voice_note_japanese_language)
            else -> languageText.setText(R.string.device_voice_note_english_language)
        }
    }

    /**
     * Replaces the previous partial text at the editor's end with the new result; e.g. builder
     * "Hi." (3 chars) and editor "Hi. wor" delete positions 3 to 7 before appending.
     */
    private fun onTransResult(result: TransResult) {
        val text = result.targetText
        // Drop the previous partial result before appending the new one
        noteContentView.text.delete(noteBuilder.length.coerceAtMost(noteContentView.text.length), noteContentView.text.length)
        // A result whose sourceText equals FINAL, ignoring case, is committed to both noteBuilder
        // and the editor.
        if (result.sourceText.equals("FINAL", true)) {
            noteBuilder.append(text)
            noteContentView.text.append(text)
            // Each final segment's text is passed along with noteId to the data manager on the
            // main scope.
            launch {
                VoiceNoteDataManager.moveVoiceNoteFile(noteId, text)
            }
        } else {
            // Partial text is shown in a fixed highlight color and is not added to noteBuilder, so
            // the next result deletes it.
            val spannableString = SpannableStringBuilder(text).apply {
                setSpan(ForegroundColorSpan(Color.parseColor("#3C77FC")), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            noteContentView.text.append(spannableString)
        }
    }

    private fun initData() {
        // Falls back to ENGLISH when no language was stored; updateLanguageText also shows English
        // for any unknown value.
        currentLanguage = PrefsHelper.getValue(this, "key_voice_note_language", "ENGLISH")
        voiceNoteProcessor.setSessionTag(currentLanguage)
        updateLanguageText()
        noteTitle = TimeFormatter.formatTimestamp(System.currentTimeMillis())
        DeviceTransManager.getInstance().addActivity(VoiceNoteRecordActivity::class.java)
        DeviceUtils.pauseMediaPlayback()
        VoiceManager.getInstance().engine.stopPlayback()
        if (voiceSource.equals("EAR_PHONE", true)) {
            // The dialog controller's click saves the note and finishes the screen.
            earPhoneController = StateDialogController { onEarPhoneClick(it) }
        }
        rightText.setTextColor(resources.getColor(R.color.common_title_right_text))
        rightText.text = resources.getString(R.string.device_voice_note_save)
        rightText.visibility = View.VISIBLE
        rightText.setOnClickListener(this)
        startButtonView.setOnClickListener(this)
        backButton.setOnClickListener(this)
        languageLayout.setOnClickListener(this)
        // The observer is registered before the first post so that the initial 0 starts recording
        // immediately on open.
        observeRecordState()
        recordState.postValue(0)
        showTipsView()
    }

    private fun onEarPhoneClick(view: View) {
        saveVoiceNote(true)
    }

    /**
     * Only earphone input goes through DeviceTransManager; for both sources, errors and SDK exits
     * are routed back here.
     */
    private fun initTransProcessor() {
        if (voiceSource.equals("EAR_PHONE", true)) {
            setTransProcessor(voiceNoteProcessor)
        }
        voiceNoteProcessor.setAudioCallback { onTransError(it) }
        voiceNoteProcessor.setCallback { onTransExit() }
    }

    /**
     * Two codes map to localized messages; any other code is shown raw in the toast.
     */
    private fun onTransError(errorCode: Int) {
        when (errorCode) {
            20002 -> {
                ToastUtil.showBottomToast(this, getString(R.string.device_tws_chat_network_available))
            }
            20003 -> {
                ToastUtil.showBottomToast(this, getString(R.string.device_trans_error_msg_20003))
            }
            else -> {
                ToastUtil.showBottomToast(this, "trans errorCode: $errorCode")
            }
        }
    }

    private fun onTransExit() {
        Logger.t("VoiceNoteRecordActivity").d("Asr Exit By SDK")
        // Pauses only if recording, so an SDK exit while paused causes no extra post.
        stopIfIdle()
    }

    /**
     * Fires when the whole app stops, not when this screen is covered; it saves without finishing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        Logger.t("VoiceNoteRecordActivity").d("onAppForeground ON_STOP")
        saveVoiceNote(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        Logger.t("VoiceNoteRecordActivity").d("onAppForeground ON_START")
    }

    private fun observeRecordState() {
        recordState.observeForever(stateObserver)
    }

    /**
     * Uses postValue, so the pause reaches the observer asynchronously on the main thread.
     */
    private fun stopIfIdle() {
        if (recordState.value == 0) {
            recordState.postValue(1)
        }
    }

    private fun resetLanguageArrow() {
        windowArrow.setImageResource(R.drawable.device_trans_switch_language_arrow_bottom)
    }

    /**
     * Stores the choice for the next screen and retags the recorder; currentLanguage must already
     * be set, since languageWindow reads it on first use.
     */
    override fun onLanguageSelected(selectedLanguage: String) {
        currentLanguage = selectedLanguage
        PrefsHelper.putValue(this, "key_voice_note_language", selectedLanguage)
        if (languageWindow.isShowing) {
            languageWindow.dismiss()
        }
        updateLanguageText()
        voiceNoteProcessor.setSessionTag(currentLanguage)
        if (recordState.value == 0) {
            // While recording, the recorder's listener is replaced so that the language switch
            // ends the paragraph and restarts the session.
            voiceNoteProcessor.setListener { appendParagraphBreak() }
        }
    }

    /**
     * Back never leaves directly; only confirming the dialog exits, cancelling keeps recording.
     */
    override fun onBackPressed() {
        val commonDialog = VoiceNoteCommonDialog(this).apply { setTitleText(getString(R.string.device_no_save_tips)) }
            .apply { setCancelText(getString(R.string.cancel)) }
            .apply { setConfirmText(getString(R.string.device_exit)) }

        commonDialog.setDialogListener(object : VoiceNoteCommonDialog.CommonDialogListener {
            override fun onCancel() {}

            override fun onConfirm() {
                if (recordState.value == 0) {
                    recordState.postValue(1)
                }
                // Uses the superclass back handling so the dialog is not shown again.
                super@VoiceNoteRecordActivity.onBackPressed()
            }
        })
        commonDialog.show()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_setting_common_right_btn -> saveVoiceNote(true)
            R.id.voice_note_start -> {
                // Resuming earphone recording requires a connected engine; pausing and phone
                // recordings toggle unconditionally.
                if (voiceSource.equals("EAR_PHONE", true) && recordState.value == 1) {
                    if (DeviceUtils.isEngineConnected()) {
                        toggleRecordState()
                    } else {
                        ToastUtil.showCenteredToast(this, getString(R.string.device_voice_note_conntect_tws_tips))
                    }
                    return
                }
                toggleRecordState()
            }
            R.id.switch_language_root -> {
                languageWindow.setOnDismissListener { resetLanguageArrow() }
                // The popup is offset left and up from the arrow; the dismiss listener flips the
                // arrow back.
                languageWindow.showAsDropDown(windowArrow, ScreenUtils.dp2px(this, -140f), ScreenUtils.dp2px(this, -12f))
                windowArrow.setImageResource(R.drawable.device_trans_switch_language_arrow_top)
            }
            R.id.iv_back -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setContentView and initData so the lazily built recorder and tips see the
        // right source.
        if (intent?.hasExtra("Voice_Source") == true) {
            voiceSource = intent.getStringExtra("Voice_Source")!!
        }
        setContentView(R.layout.device_activity_voice_note_record)
        // Paired with removeObserver in onDestroy, since the process lifecycle outlives this
        // screen.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        initData()
        initTransProcessor()
    }

    /**
     * Tears down in reverse of setup: timer, dialogs, recorder, translator, then observers.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(timerRunnable)
        earPhoneController?.release()
        voiceNoteProcessor.release()
        if (voiceSource.equals("EAR_PHONE", true)) {
            releaseTrans()
        }
        // A forever-observer is not removed automatically, so this removal is required to stop
        // callbacks after destroy.
        recordState.removeObserver(stateObserver)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        DeviceTransManager.getInstance().removeActivity(VoiceNoteRecordActivity::class.java)
        // Cancels MainScope, which ends any save or file move coroutine still running from this
        // screen.
        cancel()
    }

    override fun onPause() {
        super.onPause()
        // Earphone dialogs are paused while the screen is not in the foreground and resumed in
        // onResume.
        earPhoneController?.pauseDialogs()
    }

    override fun onResume() {
        super.onResume()
        earPhoneController?.resumeDialogs()
    }
}
