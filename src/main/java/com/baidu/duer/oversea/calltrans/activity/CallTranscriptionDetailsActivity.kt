/*
 * Shows one stored call transcription: it plays the recorded audio with a seek bar, hosts a
 * fragment that lists the transcript lines, and lets the user copy or share the transcript or the
 * audio. onCreate injects the routed arguments, inflates the layout, then starts preparing the
 * player, sets up the export button, attaches the fragment, binds listeners and loads the note
 * record in the background. Playback state is shared through isPrepared, restartOnComplete and
 * isTrackingTouch. A timer pushes the player position into the seek bar, and onCompletion rewinds
 * the player. Export choices come back through onClick, and each runs in a lifecycle coroutine
 * that does its file or text work on the IO dispatcher.
 */
package com.baidu.duer.oversea.calltrans.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.CallTransResourceIds
import com.baidu.duer.oversea.calltrans.CallTransStrings
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.ColorResources
import com.baidu.duer.oversea.calltrans.DrawableIds
import com.baidu.duer.oversea.calltrans.databinding.DeviceActivityCallTransDetailsBinding
import com.baidu.duer.oversea.calltrans.db.CallTransData
import com.baidu.duer.oversea.calltrans.dialog.CallTransExportDialog
import com.baidu.duer.oversea.calltrans.fragment.CallTransDetailFragment
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.TimeFormatUtil
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.ScreenUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements OnCompletionListener to rewind after playback ends, and OnClickListener so the export
 * dialog can deliver its button clicks here.
 */
class CallTranscriptionDetailsActivity : CommonTitleActivity(), MediaPlayer.OnCompletionListener,
    View.OnClickListener {
    companion object

    private lateinit var dataBinder: DeviceActivityCallTransDetailsBinding
    /**
     * Filled by ARouter injection in onCreate, and returned by getTitleName as the screen title.
     */
    @Autowired(name = "noteTitle")
    lateinit var noteTitle: String

    /**
     * Set only after initMediaPlayer's coroutine gets through preparation without an exception;
     * until then, taps on the play button do nothing.
     */
    private var isPrepared = false
    /**
     * Set when the user drags the thumb to the very end while paused, so the completion caused by
     * that seek restarts playback from zero.
     */
    private var restartOnComplete = false

    /**
     * Assigned inside initMediaPlayer's coroutine.
     */
    private lateinit var mediaPlayer: MediaPlayer
    private var isPaused = false
    /**
     * True while the user drags the seek bar; the progress task skips its updates then so it does
     * not fight the drag.
     */
    private var isTrackingTouch = false

    /**
     * Assigned after the transaction is committed; convertListToText reads its adapter items and
     * returns empty text while this is null.
     */
    private var detailFragment: CallTransDetailFragment? = null

    @Autowired(name = "sessionId")
    lateinit var sessionId: String

    @JvmField
    @Autowired(name = "searchKey")
    var searchKey: String = ""
    private lateinit var noteData: CallTransData
    @JvmField
    @Autowired(name = "position")
    var position = 0

    /**
     * Right-hand button of the title bar, looked up by id and used as the export entry.
     */
    private val mRightText by lazy {
        findViewById<TextView>(CallTransResourceIds.tv_setting_common_right_btn)
    }
    private val mBtnStart by lazy {
        dataBinder.pcmButton
    }
    private val mSeekBar by lazy {
        dataBinder.seekBar
    }
    private val mTime by lazy {
        dataBinder.pcmTime
    }
    /**
     * Label that follows the seek bar thumb; onProgressChanged repositions it.
     */
    private val mTrumbTime by lazy {
        dataBinder.pcmThumbTime
    }
    /**
     * One Timer holds every scheduled progress task; cancelling it in onDestroy stops them all.
     */
    private val progressTimer = Timer()

    /**
     * Builds the text on IO: a header with the formatted creation time and the network-call or
     * phone label, then one "name:data" line per transcript item. For example, two items give
     * three newline-terminated lines.
     */
    private suspend fun convertListToText(): String {
        return withContext(Dispatchers.IO) {
            val strBuilder = StringBuilder()
            val list = detailFragment?.adapter?.items ?: return@withContext strBuilder.toString()
            val date = TimeFormatUtil.formatTimestamp(noteData.noteCreateTime, "yyyy年MM月dd日 HH:mm")
            val deviceName = getString(if (noteData.isNetCall) CallTransStrings.device_network_phone else CallTransStrings.device_phone)
            strBuilder.append("$date $deviceName\n")
            list.forEach {
                strBuilder.append("${it.name}:${it.data}\n")
            }
            return@withContext strBuilder.toString()
        }
    }

    /**
     * Writes the transcript text through the storage repository under sessionId and returns the
     * written file for sharing.
     */
    private suspend fun exportFile(): File {
        return withContext(Dispatchers.IO) {
            val desFile = CallTranscriptionDataManager.storageRepository.writeTxt(sessionId, convertListToText())
            return@withContext desFile
        }
    }

    override fun getTitleName(): String {
        return noteTitle
    }

    /**
     * Copies the stored recording to the recording directory under a name made of the date and
     * device label, so the shared file has a readable name; overwrite replaces an earlier copy
     * with the same name.
     */
    private suspend fun getMp3File(): File {
        return withContext(Dispatchers.IO) {
            val originFile = CallTranscriptionDataManager.storageRepository.getMp3File(sessionId)
            val date = TimeFormatUtil.formatTimestamp(noteData.noteCreateTime, "yyyy年MM月dd日 HH:mm")
            val deviceName = getString(if (noteData.isNetCall) CallTransStrings.device_network_phone else CallTransStrings.device_phone)
            val saveFileName = "$date $deviceName"
            // The directory string is joined directly to the name, so it must already end with a
            // path separator.
            val dstFile =
                File(CallTranscriptionDataManager.getRecordingDirectory() + "$saveFileName.mp3")
            originFile.copyTo(dstFile, overwrite = true)
            return@withContext dstFile
        }

    }

    /**
     * Loads the note record asynchronously; the text and mp3 export helpers read noteData and need
     * this to have completed.
     */
    private fun initData() {
        lifecycleScope.launch {
            val sessionId = sessionId
            val noteData = CallTranscriptionDataManager.findBySessionId(sessionId)
            this@CallTranscriptionDetailsActivity.noteData = noteData
        }
    }

    /**
     * Passes sessionId, searchKey and position to the fragment; commitAllowingStateLoss does not
     * throw if the activity state was already saved.
     */
    private fun setupDetailFragment() {
        val fragment = CallTransDetailFragment().apply {
            arguments = Bundle().apply {
                putString("sessionId", sessionId)
                putString("searchKey", searchKey)
                putInt("position", position)
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(dataBinder.detailsList.id, fragment)
            .commitAllowingStateLoss()
            .also {
                detailFragment = fragment
            }
    }

    private fun bindListeners() {
        val context = this@CallTranscriptionDetailsActivity
        mBtnStart.setOnClickListener {
            // Playback is refused with a toast while a recording is in progress.
            if (CallTranscriptionManager.isStartRecord) {
                AndroidUtils.showToast(context, getString(CallTransStrings.device_call_trans_isrecording))
                return@setOnClickListener
            }
            if (isPrepared) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    mBtnStart.setImageResource(DrawableIds.device_common_pcm_play)
                } else {
                    // Pauses other media playback before this player starts.
                    DeviceUtils.pauseMediaPlayback()
                    mediaPlayer.start()
                    DeviceStatsTracker.clickPlayButton()
                    mBtnStart.setImageResource(DrawableIds.device_common_pcm_pause)
                    // Each start schedules a task that runs immediately and then every 16 ms,
                    // copying the player position into the seek bar in 10 ms units. For example,
                    // currentPosition 12345 ms gives progress 1234.
                    progressTimer.schedule(object : TimerTask() {
                        override fun run() {
                            if (!isTrackingTouch && !isPaused) {
                                // Keeps the larger value, so the bar never moves backwards when it
                                // is ahead of the player, such as just after a seek.
                                mSeekBar.progress =
                                    if (mSeekBar.progress > mediaPlayer.currentPosition / 10) {
                                        mSeekBar.progress
                                    } else {
                                        mediaPlayer.currentPosition / 10
                                    }
                            }
                        }
                    }, 0, 16)
                }
            }
        }
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is in 10 ms units, so dividing by 100 gives whole seconds: progress
                // 1234 shows 12 s.
                mTrumbTime.text = TimeFormatUtil.formatDuration(progress / 100)
                // Scales progress to per-mille of the bar: progress 500 with max 1000 gives 500.
                val realPos = progress * 1000 / mSeekBar.max
                // Offset of 11 dp plus that share of the bar width minus 64 dp. For example, at 3x
                // density with width 1000 px: 33 + (1000 − 192) × 500 / 1000 = 437 px.
                val margin = ScreenUtils.dp2px(context, 11F) + (mSeekBar.width - ScreenUtils.dp2px(context, 64F)) * realPos / 1000
                val right = mTrumbTime.width + margin
                (mTrumbTime.layoutParams as FrameLayout.LayoutParams).leftMargin = margin
                mTrumbTime.layout(margin,mTrumbTime.top,right,mTrumbTime.bottom)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isTrackingTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTrackingTouch = false
                // Reaching the end while paused will fire completion on seek, so the flag makes
                // onCompletion restart playback.
                if (!mediaPlayer.isPlaying && seekBar.progress == seekBar.max) {
                    restartOnComplete = true
                }
                // Converts 10 ms units back to milliseconds.
                mediaPlayer.seekTo(seekBar.progress * 10)
            }
        })
        mRightText.setOnClickListener {
            val exportDialog = CallTransExportDialog(context)
            // The activity is the dialog's listener, so the export button ids arrive in onClick.
            exportDialog.setExportListener(this@CallTranscriptionDetailsActivity)
            exportDialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects before super.onCreate so the autowired fields hold the routed values before the
        // base class and the steps below read them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Inflates into mContentLayout without attaching it, then sets the bound root as content.
        dataBinder = DataBindingUtil.inflate(layoutInflater,
            CallTransLayouts.device_activity_call_trans_details, mContentLayout, false)
        setContentView(dataBinder.root)
        // lifecycleScope runs on Dispatchers.Main.immediate, so the player object exists when this
        // returns, but preparation on IO finishes later and the returned Job is not awaited.
        initMediaPlayer()
        setupRightText()
        setupDetailFragment()
        bindListeners()
        initData()

    }

    /**
     * 释放MediaPlayer
     */
    override fun onDestroy() {
        // Stops every progress task before the player is released below.
        progressTimer.cancel()
        super.onDestroy()
        // Clears the completion listener before release so no callback reaches the released
        // player.
        mediaPlayer.setOnCompletionListener(null)
        mediaPlayer.release()
    }

    private fun initMediaPlayer(): Job {
        return lifecycleScope.launch {
            try {
                restartOnComplete = false
                mediaPlayer = MediaPlayer()
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // A data source is set and prepared only when a stored mp3 exists.
                if (CallTranscriptionDataManager.storageRepository.hasMp3(sessionId)) {
                    // setDataSource and the synchronous prepare can block, so they run on IO.
                    withContext(Dispatchers.IO) {
                        val file = CallTranscriptionDataManager.storageRepository.getMp3File(sessionId)
                        mediaPlayer.setDataSource(file.path)
                        mediaPlayer.prepare()
                    }
                }
                mediaPlayer.setOnCompletionListener(this@CallTranscriptionDetailsActivity)
                // Seek bar progress is kept in units of 10 ms
                mSeekBar.max = mediaPlayer.duration / 10
                isPrepared = true
                // Duration in milliseconds divided by 1000 gives the total-time label in seconds.
                mTime.text = TimeFormatUtil.formatDuration(mediaPlayer.duration / 1000)
            } catch (e: Exception) {
                Logger.t("CallTranscription").e(e, "initMediaPlayer IOException")
            }
        }
    }

    private fun setupRightText() {
        mRightText.setTextColor(resources.getColor(ColorResources.common_title_right_text))
        mRightText.text = getString(CallTransStrings.device_export)
        mRightText.visibility = View.VISIBLE
    }

    override fun onClick(view: View) {
        when (view.id) {
            CallTransResourceIds.call_trans_export_copy -> {
                // Builds the transcript text, puts it on the system clipboard, shows a toast and
                // records the export.
                lifecycleScope.launch {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // label,content可自定义
                    val str = convertListToText()
                    val mClipData = ClipData.newPlainText("text", str)
                    // 将ClipData内容放到系统剪贴板里
                    clipboard.setPrimaryClip(mClipData)
                    AndroidUtils.showToast(
                        BaseApplication.getInstance(),
                        getString(CallTransStrings.device_copy_success)
                    )
                    DeviceStatsTracker.clickExportButton()
                }
            }

            CallTransResourceIds.call_trans_export_txt -> {
                // Writes the transcript to a text file, then opens the share chooser for it.
                lifecycleScope.launch {
                    val mp3File = exportFile()
                    shareFile(mp3File)
                }
            }

            CallTransResourceIds.call_trans_export_mp3 -> {
                lifecycleScope.launch {
                    // Does nothing when no recording is stored for this session.
                    if (CallTranscriptionDataManager.storageRepository.hasMp3(sessionId)) {
                        val mp3File = getMp3File()
                        shareFile(mp3File)
                    }
                }
            }
        }
    }

    /**
     * Resets the button icon, the player and the seek bar to the start. If restartOnComplete is
     * set, it resumes at once and clears the flag so the restart happens only once.
     */
    override fun onCompletion(mp: MediaPlayer) {
        mBtnStart.setImageResource(DrawableIds.device_common_pcm_play)
        mp.seekTo(0)
        mSeekBar.progress = 0
        if (restartOnComplete) {
            mBtnStart.setImageResource(DrawableIds.device_common_pcm_pause)
            mp.start()
            restartOnComplete = false
        }
    }

    private fun shareFile(file: File) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val contentUri = FileProvider.getUriForFile(
                this@CallTranscriptionDetailsActivity,
                BaseApplication.getInstance().packageName + ".fileprovider_vn",
                file
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            shareIntent.type = "*/*"
        } else {
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            shareIntent.type = "*/*"
        }
        // Always opens a chooser rather than a default app.
        startActivity(Intent.createChooser(shareIntent, getString(CallTransStrings.device_shared)))
    }
}
