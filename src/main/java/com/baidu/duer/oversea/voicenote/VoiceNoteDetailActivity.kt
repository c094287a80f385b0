/*
 * Shows one voice note as an editable transcript with a play button and seek bar for its audio.
 * onCreate fills the fields from the intent, builds the views and listeners, then starts a
 * main-thread coroutine that creates the MediaPlayer, loads the text and prepares the audio. The
 * status value drives the right-hand button and what save, export and back do: 0 means unsaved
 * edits, 1 means saved, 2 means saving. While audio plays, a Timer copies the player position into
 * the seek bar, whose units are 10 ms. onDestroy cancels the coroutines and the timer, then
 * releases the player.
 */
package com.baidu.duer.oversea.voicenote

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.oversea.voicenote.dialog.VoiceNoteExportDialog
import com.baidu.duer.oversea.voicenote.view.CustomSeekBar
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.ScreenUtils
import com.orhanobut.logger.Logger
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoiceNoteDetailActivity : BaseVoiceNoteActivity(), View.OnClickListener,
        MediaPlayer.OnCompletionListener, CoroutineScope {

    /**
     * Key for every VoiceNoteDataManager lookup in this screen.
     */
    lateinit var noteId: String
    lateinit var noteTitle: String
    @JvmField
    var asrRes: String? = null
    @JvmField
    var pcmRes: String? = null

    private val rightText by lazy<TextView> { findViewById(R.id.tv_setting_common_right_btn) }
    private val startButton by lazy<ImageView> { findViewById(R.id.voice_note_detail_pcm_button) }
    private val seekBar by lazy<CustomSeekBar> { findViewById(R.id.voice_note_detail_seekbar) }
    private val timeView by lazy<TextView> { findViewById(R.id.voice_note_pcm_time) }
    private val trumbTimeView by lazy<TextView> { findViewById(R.id.voice_note_pcm_trumb_time) }
    /**
     * True while the user drags the thumb, so the timer task stops overwriting the seek bar's
     * progress.
     */
    private var tracking = false
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Set only after initMediaPlayer runs, and only if an audio file exists; until then play
     * clicks are ignored.
     */
    private var prepared = false
    private val contentView by lazy<EditText> { findViewById(R.id.voice_note_content) }
    private var txtFile: File? = null

    /**
     * Set when the thumb is dropped at the end while paused, so that onCompletion restarts
     * playback from 0 instead of stopping.
     */
    private var playOnComplete = false
    private var backPressed = false

    /**
     * 0 shows the cursor and the Save label, 1 hides the cursor and shows Export, and 2 hides the
     * cursor but keeps the label. Any other value is stored with no view change.
     */
    private fun setStatus(value: Int) {
        status = value
        when (value) {
            0 -> {
                contentView.isCursorVisible = true
                rightText.text = resources.getString(R.string.device_voice_note_save)
            }
            1 -> {
                contentView.isCursorVisible = false
                rightText.text = resources.getString(R.string.device_voice_note_export)
            }

            2 -> {
                contentView.isCursorVisible = false
            }
            else -> {
            }
        }

    }

    /**
     * The coroutine runs on the main dispatcher, so mediaPlayer only exists once it has run. The
     * text is read only when hasPcmFile is true.
     */
    private fun loadData() {
        setStatus(1)
        launch {
            mediaPlayer = MediaPlayer()
            if (VoiceNoteDataManager.hasPcmFile(noteId)) {
                loadTextFile(VoiceNoteDataManager.getVoiceNoteTempFile(noteId))
            }
            initMediaPlayer()
        }
    }

    private fun bindListeners() {
        contentView.setOnClickListener { onContentClick(it) }
        rightText.setOnClickListener { onRightTextClick(it) }
        startButton.setOnClickListener(this)
        contentView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Compares the field with the last saved text: any length difference means edited (0);
            // equal length falls through to a full compare. For example, text "ab\n" with the
            // field "abc\n" gives status 0, and deleting the "c" gives status 1.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (contentView.text.length != text.length) {
                    setStatus(0)
                } else {
                    if (contentView.text.toString().equals(text)) {
                        setStatus(1)
                    } else {
                        setStatus(0)
                    }
                }
            }

        })
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                // Progress is in 10 ms steps, so dividing by 100 gives whole seconds; progress
                // 1234 shows 12 s.
                trumbTimeView.text = TimeFormatter.formatDuration(progress / 100)

                // The thumb position in thousandths of the bar; progress 250 with max 1000 gives
                // 250.
                val move = progress * 1000 / this@VoiceNoteDetailActivity.seekBar.max
                // The label starts 11dp in and moves over the bar width minus 64dp. With a 600px
                // bar and 64dp at 192px, move 250 puts it about 102px past the 11dp start.
                val left = ScreenUtils.dpToPx(this@VoiceNoteDetailActivity, 11.0f) + (this@VoiceNoteDetailActivity.seekBar.width -
                        ScreenUtils.dpToPx(this@VoiceNoteDetailActivity, 64.0f)) * move / 1000
                val right = left + trumbTimeView.width
                (trumbTimeView.layoutParams as FrameLayout.LayoutParams).leftMargin = left
                trumbTimeView.layout(left, trumbTimeView.top, right, trumbTimeView.bottom)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                tracking = false
                if (!mediaPlayer.isPlaying && seekBar.progress == seekBar.max) {
                    playOnComplete = true
                }
                // Converts 10 ms units back to milliseconds for the player.
                mediaPlayer.seekTo(seekBar.progress * 10)
            }

        })
    }



    private fun onContentClick(view: View) {
        contentView.isCursorVisible = true
    }


    private fun onRightTextClick(view: View) {
        onSaveOrExport(false)
    }

    /**
     * setDataSource and prepare run on the IO dispatcher. The rest runs on main after prepare
     * returns. Any exception is only logged, so prepared stays false and play clicks do nothing.
     * For example, a duration of 65,432 ms gives a max of 6543 and a total time of 65 s.
     */
    private suspend fun initMediaPlayer() {
        playOnComplete = false
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            if (VoiceNoteDataManager.isHasAudioFile(noteId)) {
                withContext(Dispatchers.IO) {
                    val voiceFile = VoiceNoteDataManager.getVoiceNoteFile(noteId)
                    mediaPlayer.setDataSource(voiceFile.path)
                    mediaPlayer.prepare()
                }
            }
            mediaPlayer.setOnCompletionListener(this)
            seekBar.max = mediaPlayer.duration / 10
            // Reflects whether the file exists, not whether prepare succeeded; an exception above
            // skips this line.
            prepared = VoiceNoteDataManager.isHasAudioFile(noteId)
            VoiceNoteDataManager.loaded = false
            timeView.text =
                    TimeFormatter.formatDuration(mediaPlayer.duration / 1000)
        } catch (e: Exception) {
            Logger.t("VoiceNoteDetailActivity").e(e, "initMediaPlayer IOException")
        }

    }

    override fun getTitleName(): String {
        return noteTitle
    }

    private fun initView() {
        rightText.setTextColor(resources.getColor(R.color.common_title_right_text))
        rightText.text = resources.getString(R.string.device_voice_note_export)
        rightText.visibility = View.VISIBLE
        seekBar.setInterceptClick(true)
    }



    /**
     * Saving captures the text, marks status 2, and saves in the coroutine. It then compares the
     * field again, because the user may have typed while the save was suspended. In status 1, the
     * export dialog passes its copy and txt clicks back to onClick here.
     */
    private fun onSaveOrExport(back: Boolean) {
        if (status == 0) {
            launch {
                val saved = contentView.text.toString()
                setStatus(2)
                VoiceNoteDataManager.saveEditedVoiceNote(noteId, saved)
                text = saved
                setStatus(if (contentView.text.toString() == saved) 1 else 0)
            }
        } else if (status == 1 && !back) {
            val dialog = VoiceNoteExportDialog(this)
            dialog.setExportClickListener(this)
            dialog.show()
        }
    }

    /**
     * Baseline for the edited check, and the content that copy puts on the clipboard (the last
     * saved text, not unsaved edits).
     */
    private var text: String = ""
    private fun loadTextFile(file: File) {
        txtFile = file
        // A newline is appended so the baseline matches the field exactly after setText.
        text = file.bufferedReader().use { it.readText() } + "\n"
        contentView.setText(text)
    }


    /**
     * Unsaved edits are saved first, and leaving waits until that save returns. backPressed is set
     * at once in both branches, so the timer task stops touching the seek bar.
     */
    override fun onBackPressed() {
        if (status == 0) {
            launch {
                val filePath = noteId
                VoiceNoteDataManager.saveEditedVoiceNote(filePath, contentView.text.toString())
                super@VoiceNoteDetailActivity.onBackPressed()
            }
        } else {
            super@VoiceNoteDetailActivity.onBackPressed()
        }
        backPressed = true
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.voice_note_export_copy) {
            //copy
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("text", text))
            AndroidUtils.showToast(

                    BaseApplication.getAppContext(), getString(R.string.device_voice_note_copy_success)
            )
        } else if (id == R.id.voice_note_export_txt) {
            //txt
            if (txtFile != null && txtFile!!.exists()) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val packageName = BaseApplication.getAppContext().packageName
                    val uri = FileProvider.getUriForFile(
                            this,
                            "$packageName.fileprovider_vn",
                            txtFile!!
                    )
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.type = "*/*"
                } else {
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(txtFile))
                    shareIntent.type = "*/*"
                }

                startActivity(Intent.createChooser(shareIntent, "分享到："))
            }

        } else if (id == R.id.voice_note_detail_pcm_button && prepared) {
            // Each start schedules another 16 ms task on the same Timer.
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                VoiceNoteDataManager.loaded = false
                startButton.setImageResource(DrawableResources.device_common_pcm_play)

            } else {
                mediaPlayer.start()
                VoiceNoteDataManager.loaded = true
                DeviceStatistics.reportPlayButtonClicked()
                startButton.setImageResource(DrawableResources.device_common_pcm_pause)
                progressTimer.schedule(object : TimerTask() {
                    override fun run() {
                        if (!tracking && !backPressed) {
                            // Keeps the larger of the bar's progress and the player position, so
                            // the bar never moves backwards on its own.
                            seekBar.progress =
                                    if (seekBar.progress > mediaPlayer.currentPosition / 10)
                                        seekBar.progress else mediaPlayer.currentPosition / 10
                        }

                    }
                }, 0, 16)

            }
        }
    }

    /**
     * One background thread shared by all progress tasks, cancelled in onDestroy.
     */
    private val progressTimer = Timer()


    /**
     * Rewinds to 0 and shows the play icon. If playOnComplete was set by a drag to the end,
     * playback restarts at once and the flag is cleared.
     */
    override fun onCompletion(mp: MediaPlayer) {
        startButton.setImageResource(DrawableResources.device_common_pcm_play)
        mp.seekTo(0)
        seekBar.progress = 0
        VoiceNoteDataManager.loaded = false
        if (playOnComplete) {
            startButton.setImageResource(DrawableResources.device_common_pcm_pause)
            mp.start()
            VoiceNoteDataManager.loaded = true
            playOnComplete = false
        }
    }

    /**
     * Backs coroutineContext, so each launch in this class runs on the main thread and is
     * cancelled in onDestroy.
     */
    private val scope = MainScope()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Done before anything else so that noteId and noteTitle are set before loadData and
        // getTitleName read them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.device_activity_voice_note_detail)
        initView()
        bindListeners()
        loadData()
    }

    /**
     * Starts as saved; loadData sets it to 1 again.
     */
    private var status = 1

    /**
     * The scope and timer are stopped before the player is released, so no pending coroutine or
     * timer task uses it after release.
     */
    override fun onDestroy() {
        scope.cancel()
        progressTimer.cancel()
        super.onDestroy()
        VoiceNoteDataManager.loaded = false
        mediaPlayer.release()

    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    companion object
}
