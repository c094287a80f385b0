/*
 * Shows one recorded call: it plays the call's mp3 while a horizontal waveform list scrolls along
 * with it, and it offers copying or sharing the transcript text and sharing the audio. onCreate
 * gets noteTitle and sessionId from the launching intent, then starts a coroutine that loads the
 * recording and sizes the waveform at one bar per 100 ms. While audio plays, a 200 ms timer
 * scrolls the list to the play position. When the user drags the list instead, the scroll listener
 * tracks the centred bar and seeks the player there once scrolling stops. Export choices come back
 * through onClick from the export dialog, which has this activity as its listener.
 */
package com.baidu.duer.oversea.calltrans.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.oversea.calltrans.Adapter.CallRecordWaveAdapter
import com.baidu.duer.oversea.calltrans.Adapter.HeaderViewAdapter
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.R
import com.baidu.duer.oversea.calltrans.databinding.DeviceActivityCallRecordDetailsBinding
import com.baidu.duer.oversea.calltrans.db.CallTransData
import com.baidu.duer.oversea.calltrans.dialog.CallTransExportDialog
import com.baidu.duer.oversea.calltrans.fragment.CallTransDetailFragment
import com.baidu.duer.oversea.calltrans.view.WaveLinearSmoothScroller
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the completion listener, to rewind the waveform at the end of playback, and as the click
 * listener for the export dialog's buttons.
 */
class CallRecordDetailActivity : CommonTitleActivity(), MediaPlayer.OnCompletionListener, View.OnClickListener {
    companion object

    /**
     * The title bar's right button, which setupTitle turns into the export entry; lazy, so the
     * view is looked up only after setContentView.
     */
    private val mRightText: TextView by lazy {
        findViewById<TextView>(R.id.tv_setting_common_right_btn)
    }

    private lateinit var dataBinder: DeviceActivityCallRecordDetailsBinding

    private lateinit var mediaPlayer: MediaPlayer

    /**
     * Gates the play button. Set once the player coroutine prepares an mp3 without throwing.
     */
    private var isPrepared = false

    //计时器
    private var progressTimer: Timer? = null
    /**
     * Holds the transcript items that convertListToText reads; while it is null, the copied or
     * exported text is empty.
     */
    private var chatFragment: CallTransDetailFragment? = null
    //详情data数据
    private lateinit var noteData: CallTransData

    private var waveAdapter: CallRecordWaveAdapter? = null
    private var headerAdapter: HeaderViewAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Filled from the intent by the injector before super.onCreate; setupTitle reads it, so the
     * launch must carry this extra.
     */
    lateinit var noteTitle: String

    /**
     * True from the start of a drag until the list settles; while it is true, the timer shows the
     * dragged time and stops moving the list.
     */
    private var isUserScrolling = false
    /**
     * Set when play is pressed with the last bar or later centred; onCompletion then restarts
     * playback from the beginning once and clears the flag.
     */
    private var shouldResumePlayback = false

    @JvmField
    var position = 0
    /**
     * Index of the waveform bar under the screen centre, not counting the header; at 100 ms per
     * bar, bar 25 is 2.5 s.
     */
    private var currentPosition = 0

    /**
     * Key for this record's database row, mp3, waveform data and the fragment argument.
     */
    lateinit var sessionId: String

    @JvmField
    var searchKey = ""

    private val mBtnStart: ImageView by lazy {
        dataBinder.pcmButton
    }

    /**
     * A single scroller is reused, and its target is set again before each startSmoothScroll.
     */
    private val mScroller: WaveLinearSmoothScroller by lazy {
        WaveLinearSmoothScroller(this)
    }


    private val mTime: TextView by lazy {
        dataBinder.pcmTime
    }

    private val mTrumbTime: TextView by lazy {
        dataBinder.pcmThumbTime
    }

    override fun getTitleName(): String {
        return ""
    }

    /**
     * Runs on the IO dispatcher and writes a header line with the call time and the phone type,
     * then one "name:data" line per transcript item, such as "A:hello". It reads noteData, which
     * the coroutine in setupWaveList loads.
     */
    private suspend fun convertListToText(): String = withContext(Dispatchers.IO) {
        val stringBuilder = StringBuilder()
        chatFragment?.let { fragment ->
            val time = TimeFormatUtil.formatTimestamp(noteData.noteCreateTime, "yyyy年MM月dd日 HH:mm")
            val device = getString(if (noteData.isNetCall) R.string.device_network_phone else R.string.device_phone)
            stringBuilder.append("$time $device\n")
            for (item in fragment.adapter.items) {
                stringBuilder.append(item.name + ":" + item.data + "\n")
            }
        }

        stringBuilder.toString()
    }

    /**
     * Writes the transcript under fileName and returns the result of writeTxt, which onClick
     * shares as a File.
     */
    private suspend fun exportFile(fileName: String) = withContext(Dispatchers.IO) {
        CallTranscriptionDataManager.storageRepository.writeTxt(
                fileName,
                convertListToText()
        )
    }

    /**
     * Copies the stored mp3 into the recording directory, overwriting any earlier copy, and
     * returns the copy. Slashes are removed from the title because they would act as path
     * separators, so a title "a/b" gives "<time>_ab.mp3".
     */
    private suspend fun getMp3File(): File = withContext(Dispatchers.IO) {
        val mp3File = CallTranscriptionDataManager.storageRepository.getMp3File(sessionId)
        val time = TimeFormatUtil.formatTimestamp(noteData.noteCreateTime, "yyyyMMddHHmm")
        val name = time + "_" + noteData.noteTitle.replace("/", "")
        return@withContext mp3File.copyTo(File(CallTranscriptionDataManager.getRecordingDirectory() + "$name.mp3"), true)
    }

    /**
     * Builds the waveform list and gives it blank half-screen-wide ends, so the first and last
     * bars can reach the screen centre. It turns flings into snaps back to the centred bar and
     * loads noteData for the date label.
     */
    private fun setupWaveList() {
        val adapter = CallRecordWaveAdapter()
        waveAdapter = adapter
        headerAdapter = HeaderViewAdapter(adapter)
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        //添加头部和尾部，使恰好开始/恰好结束时也能位于控件中间
        View(this).also {
            // The header and footer each take one adapter position, which is why the code below
            // subtracts one from adapter positions and adds one to target positions.
            headerAdapter?.addHeaderView(it)
            it.layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this) / 2, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        View(this).also {
            headerAdapter?.addFooterView(it)
            it.layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this) / 2, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dataBinder.recordWave.also {
            it.layoutManager = layoutManager
            it.adapter = headerAdapter
            // Consumes every fling and smooth-scrolls back to the bar that is centred now, so the
            // list never coasts past where the finger left it.
            it.onFlingListener = object : RecyclerView.OnFlingListener() {
                override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                    mScroller.targetPosition = currentPosition
                    layoutManager?.startSmoothScroll(mScroller)
                    // 返回true，自己处理这个fling
                    return true
                }
            }
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                /**
                 * 手指松开滑动无速度后 SCROLL_STATE_IDLE回调
                 */
                @SuppressLint("LongLogTag")
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only a drag marks user scrolling, so the timer's smooth scrolls reach IDLE
                    // without this flag and never seek the player.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isUserScrolling = true
                    }
                    // Seeks once, after a drag and any snap-back scroll have settled; bar 25 maps
                    // to 2500 ms.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isUserScrolling) {
                        // 每个波形条对应100毫秒
                        mediaPlayer.seekTo(currentPosition * 100)
                        isUserScrolling = false
                    }
                }

                @SuppressLint("LongLogTag")
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (layoutManager != null) {
                        val recyclerView = dataBinder.recordWave
                        // Takes the child under the horizontal screen centre at the list's top
                        // edge, which is the bar lined up with the centre.
                        val child = recyclerView.findChildViewUnder(ScreenUtils.getScreenWidth(this@CallRecordDetailActivity) / 2.0f, recyclerView.top.toFloat())
                        // If no child covers that point, the previous position is kept.
                        if (child != null) {
                            //据实际情况自己减去 headerView数量
                            currentPosition = dataBinder.recordWave.getChildAdapterPosition(child) - 1
                        }
                    }
                }
            })
        }
        // noteData arrives asynchronously; the export handlers and convertListToText read it
        // later.
        lifecycleScope.launch {
            noteData = CallTranscriptionDataManager.findBySessionId(sessionId)
            dataBinder.recordTime.text =
                    TimeFormatUtil.formatTimestamp(noteData.noteCreateTime, "yyyy/MM/dd HH:mm")
        }
    }

    private fun bindClickListeners() {
        mBtnStart.setOnClickListener { onPlayButtonClick(it) }
        mRightText.setOnClickListener { onExportButtonClick(it) }
    }

    /**
     * Does nothing but show a toast while a recording is in progress. Once the player is prepared,
     * it toggles between pause and play; each pause stops the progress timer, and each start
     * creates a new one.
     */
    private fun onPlayButtonClick(view: View) {
        if (CallTranscriptionManager.isStartRecord) {
            AndroidUtils.showToast(this, getString(R.string.device_call_trans_isrecording))
            return
        }
        if (isPrepared) {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                mBtnStart.setImageResource(R.drawable.device_common_pcm_play)
                stopTimer()
            } else {
                // itemCount includes the header and footer: with 50 bars itemCount is 52, so a
                // centred index of 49 (the last bar) or higher sets the flag.
                if (currentPosition >= headerAdapter!!.itemCount - 3) {
                    shouldResumePlayback = true
                }
                DeviceUtils.pauseMediaPlayback()
                mediaPlayer.start()
                DeviceStatsTracker.clickPlayButton()
                mBtnStart.setImageResource(R.drawable.device_common_pcm_pause)
                startTimer()
            }
        }
    }

    /**
     * The dialog sends its button clicks to this activity's onClick.
     */
    private fun onExportButtonClick(view: View) {
        val exportDialog = CallTransExportDialog(this)
        exportDialog.setExportListener(this)
        exportDialog.show()
    }

    /**
     * Creates the player on the main thread and loads and prepares the file on IO. It then shows
     * the total time and reads one waveform value per 100 ms, so a 65 s recording gives 650
     * values. Exceptions are logged, and one thrown before isPrepared is set leaves it false.
     */
    private fun initMediaPlayer() = lifecycleScope.launch {
        shouldResumePlayback = false
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Without an mp3 the player is left unprepared, and isPrepared stays false below.
            val hasMp3 = CallTranscriptionDataManager.storageRepository.hasMp3(sessionId)
            if (hasMp3) {
                withContext(Dispatchers.IO) {
                    val mp3File = CallTranscriptionDataManager.storageRepository.getMp3File(sessionId)
                    mediaPlayer.setDataSource(mp3File.path)
                    mediaPlayer.prepare()
                }
            }
            mediaPlayer.setOnCompletionListener(this@CallRecordDetailActivity)
            isPrepared = hasMp3
            // duration is in milliseconds, so dividing by 1000 gives whole seconds for the label.
            mTime.text = TimeFormatUtil.formatDuration(mediaPlayer.duration / 1000)
            val waveSize = mediaPlayer.duration / 100
            val waveData = withContext(Dispatchers.IO) {
                CallTranscriptionDataManager.storageRepository.readIntArray(sessionId, waveSize)
            }
            waveAdapter?.waveData = waveData
            // Refreshes the wrapping adapter so that the header and footer positions are rebuilt
            // around the new bars.
            headerAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.t("CallTranscription")
                    .e(e, "initMediaPlayer IOException")
        }
    }

    private fun setupTitle() {
        mRightText.also {
            it.setTextColor(resources.getColor(R.color.common_title_right_text))
            it.text = getString(R.string.device_export)
            it.visibility = View.VISIBLE
        }
        dataBinder.recordTitle.text = noteTitle
    }

    /**
     * Shares the file through the app's FileProvider as a content URI with read permission
     * granted, because other apps cannot open a private file path.
     */
    private fun shareFile(file: File) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val fileUri = FileProvider.getUriForFile(
            this,
            BaseApplication.getAppContext().packageName + ".fileprovider_vn",
            file
        )
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        intent.type = "*/*"
        startActivity(Intent.createChooser(intent, getString(R.string.device_shared)))
    }

    /**
     * Every 200 ms, the timer thread posts a UI update. During a drag it shows the dragged bar's
     * time (bar 125 shows 12 s). Otherwise it shows the play time and scrolls one position past
     * the play bar to make up for the header, so 12340 ms targets adapter position 124, which is
     * bar 123.
     */
    private fun startTimer() {
        progressTimer = Timer()
        //5时跳进度
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    if (isUserScrolling) {
                        mTrumbTime.text =
                                TimeFormatUtil.formatDuration(currentPosition / 10)
                    } else {
                        val playPosition = mediaPlayer.currentPosition
                        mTrumbTime.text = TimeFormatUtil.formatDuration(playPosition / 1000)
                        mScroller.targetPosition = playPosition / 100 + 1
                        layoutManager?.startSmoothScroll(mScroller)
                    }
                }
            }
        }, 0L, 200L)
    }

    /**
     * Cancels the timer and drops it; when there is no timer, this does nothing.
     */
    private fun stopTimer() {
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * Handles the three choices in the export dialog: copy the text, share it as a file, or share
     * the audio.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.call_trans_export_copy -> {
                lifecycleScope.launch {
                    val manager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Suspends while the text is built on IO, then sets the clipboard back on the
                    // main thread.
                    val clipData = ClipData.newPlainText("text", convertListToText())
                    manager.setPrimaryClip(clipData)
                    AndroidUtils.showToast(
                            BaseApplication.getAppContext(),
                            getString(R.string.device_copy_success)
                    )
                    DeviceStatsTracker.clickExportButton()
                }
            }
            R.id.call_trans_export_txt -> {

                lifecycleScope.launch {
                    val time = TimeFormatUtil.formatTimestamp(
                        noteData.noteCreateTime,
                        "yyyyMMddHHmm"
                    )
                    // The name is the timestamp to the minute plus the title; exportFile writes
                    // the file off the main thread before it is shared.
                    val fileName = "${time}_${noteData.noteTitle}"
                    shareFile(exportFile(fileName))
                }
            }
            R.id.call_trans_export_mp3 -> {
                lifecycleScope.launch {
                    // If no mp3 is stored, this choice does nothing.
                    if (CallTranscriptionDataManager.storageRepository.hasMp3(sessionId)) {
                        shareFile(getMp3File())
                    }
                }
            }
        }
    }

    /**
     * Rewinds the player and cancels the timer. It scrolls adapter position 1, the first bar, to
     * the screen centre, and currentPosition 1 divided by 10 shows 0 s. If the flag was set at
     * play time, it starts once more.
     */
    override fun onCompletion(mp: MediaPlayer) {
        dataBinder.recordWave.stopScroll()
        mBtnStart.setImageResource(R.drawable.device_common_pcm_play)
        mp.seekTo(0)
        progressTimer?.cancel()
        currentPosition = 1
        mTrumbTime.text = TimeFormatUtil.formatDuration(currentPosition / 10)
        layoutManager?.scrollToPositionWithOffset(1, ScreenUtils.getScreenWidth(this) / 2)
        if (shouldResumePlayback) {
            mediaPlayer.start()
            mBtnStart.setImageResource(R.drawable.device_common_pcm_pause)
            startTimer()
            shouldResumePlayback = false
        }
    }

    /**
     * Injection runs before super.onCreate, so the intent fields are set before anything reads
     * them; the fragment is added before the player and the list are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        dataBinder = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.device_activity_call_record_details,
            mContentLayout,
            false
        )
        setContentView(dataBinder.root)
        // The transcript fragment is added without a container: this screen shows no transcript,
        // but copy and text export read its loaded items.
        chatFragment = CallTransDetailFragment().apply {
            arguments = Bundle().apply { putString("sessionId", sessionId) }
        }.also { supportFragmentManager.beginTransaction().add(it, null).commitAllowingStateLoss() }
        initMediaPlayer()
        setupTitle()
        bindClickListeners()
        setupWaveList()
    }

    /**
     * Stops the timer so that no more updates are posted, then removes the completion listener and
     * releases the player.
     */
    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
        mediaPlayer.setOnCompletionListener(null)
        mediaPlayer.release()
    }
}
