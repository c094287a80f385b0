/*
 * Runs a simultaneous interpretation screen where the user picks source and target language codes
 * and one button toggles a streaming session. Starting connects VoiceTransManager, sends a JSON
 * start frame, and then feeds each microphone chunk from AudioRecorder to the socket as binary.
 * Stopping closes the socket and stops recording. Results come back through the
 * TransResultCallback set in onCreate. Text frames rewrite the content view, and binary frames are
 * played as audio through one shared MediaPlayer.
 */
package com.baidu.duer.trans

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.trans.callback.AudioDataCallback
import com.baidu.duer.trans.callback.TransResultCallback
import com.baidu.duer.trans.model.FrameData
import com.baidu.duer.trans.model.LanguageList
import com.baidu.duer.trans.model.VoiceTransData

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okio.ByteString
import okio.ByteString.Companion.toByteString

class SimultaneousInterpretationActivity : DialogActivity() {

    private val startButton by lazy { findViewById<Button>(R.id.btn_start) }
    private val contentView by lazy { findViewById<TextView>(R.id.tv_content) }

    /**
     * One player serves every audio reply, and onDestroy releases it. playAudio resets it for each
     * message, so a new reply cuts off the one still playing.
     */
    private val mediaPlayer by lazy { MediaPlayer() }

    private val sourceSpinner by lazy { findViewById<Spinner>(R.id.sp_src) }
    private val targetSpinner by lazy { findViewById<Spinner>(R.id.sp_target) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simultaneous_interpretation)

        // Asks for the microphone only if it is not yet granted. The answer is not awaited, so the
        // rest of the screen is set up either way.
        requestRecordPermission(this)

        val langList = arrayListOf<String>().apply {
            add("zh")
            add("en")
            add("jp")
            add("kor")
            add("fra")
            add("de")
            add("ru")
            add("it")
            add("spa")
            add("pt")
        }

        // Both spinners share one adapter over the same list, so a position maps to the same
        // language code in either spinner, which both selection listeners rely on.
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, langList)
        sourceSpinner.adapter = arrayAdapter
        targetSpinner.adapter = arrayAdapter

        // The toggle follows the manager's connected flag: when connected it stops, otherwise it
        // starts.
        startButton.setOnClickListener {
            if (VoiceTransManager.isConnected()) {
                stopAsr()
            } else {
                startAsr()
            }
        }

        updateButtonLabel()

        VoiceTransManager.setCallback(object : TransResultCallback {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onVoiceData(data: ByteArray) {
                playAudio(data)
            }

            // A FIN frame shows the whole sentence and its translation. Any other type shows the
            // running recognition text and its translation, replacing the previous text on each
            // message.
            override fun onResult(data: VoiceTransData?) {
                data?.data?.apply {
                    if (type == "FIN") {
                        contentView.text = "$sentence\n$sentence_trans"
                    } else {
                        contentView.text = "$asr\n$asr_trans"
                    }
                }
            }

            override fun onEnd() {

            }
        })

        sourceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                LanguageList.transFromLanguage = langList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        targetSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                LanguageList.transToLanguage = langList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Index 1 makes the target start as en while the source stays at index 0, zh.
        targetSpinner.setSelection(1)
    }

    override fun onDestroy() {
        if (VoiceTransManager.isConnected()) {
            stopAsr()
        }
        // Swaps in a no-op callback before releasing the player, so messages still arriving on the
        // shared manager cannot touch this screen's views or its released MediaPlayer.
        VoiceTransManager.setCallback(object : TransResultCallback {
            override fun onVoiceData(data: ByteArray) {
            }

            override fun onResult(data: VoiceTransData?) {
            }

            override fun onEnd() {
            }
        })
        mediaPlayer.release()
        super.onDestroy()
    }


    private fun startAsr() {
        // Runs on a background dispatcher. The label update is posted through runOnUiThread
        // because views must be changed on the UI thread.
        CoroutineScope(Dispatchers.Default).launch {
            VoiceTransManager.connect()
            // The start frame goes out before any audio, so the server receives it first. OkHttp
            // queues messages sent before the handshake finishes.
            VoiceTransManager.sendText(JSON.toJSONString(FrameData.getStartFrame()))
            runOnUiThread { updateButtonLabel() }
            AudioRecorder.getInstance().init()
            AudioRecorder.getInstance().startRecording(object : AudioDataCallback {
                override fun onAudioData(data: ByteArray, dataStart: Int, dataLength: Int) {
                    // Only the filled slice of the recorder buffer, from dataStart for dataLength
                    // bytes, is copied into a ByteString and sent as one binary frame.
                    VoiceTransManager.sendBytes(data.toByteString(dataStart, dataLength))
                }
            })
        }
    }

    private fun stopAsr() {
        // 1000 is the WebSocket normal-closure code. The manager's flag drops at once, so the
        // label update below already reads as disconnected.
        VoiceTransManager.disconnect(1000, "")
        updateButtonLabel()
        AudioRecorder.getInstance().stopRecording()
    }

    private fun updateButtonLabel() {
        if (VoiceTransManager.isConnected()) {
            startButton.text = "关闭"
        } else {
            startButton.text = "打开"
        }
    }

    private fun requestRecordPermission(activity: Activity) {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                1
            )
        }
    }


    /**
     * MediaPlayer here takes a file source rather than raw bytes, so each reply is written to a
     * temporary .mp3 file, opened by file descriptor, and prepared synchronously. Calling reset
     * first returns the player to idle so a new source can be set. I/O errors are only printed,
     * and that reply is skipped.
     */
    fun playAudio(audioBytes: ByteArray) {
        mediaPlayer.reset()
        try {
            val tempMp3 = File.createTempFile("test", ".mp3").apply {
                deleteOnExit()
            }
            val fos = FileOutputStream(tempMp3)
            fos.write(audioBytes)
            fos.close()

            val fis = FileInputStream(tempMp3)
            // The use block closes the stream once setDataSource has taken the descriptor.
            fis.use { mediaPlayer.setDataSource(it.fd) }
            tempMp3.delete()
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            e.toString()
            e.printStackTrace()
        }
    }
}
