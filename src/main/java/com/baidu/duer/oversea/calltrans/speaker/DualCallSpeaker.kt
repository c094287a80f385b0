/*
 * Splits each interleaved call buffer into up and down audio for two CallSpeakers. The whole
 * buffer goes to the AsrSessionManager recording, and every tenth write adds a level line to a
 * text file. startRecording opens the mp3 named by the manager's session id and the -db.txt file,
 * and it resets the write counter. flush starts recognition on both speakers, endSpeak stops it,
 * and stopRecording closes the text file and the recording.
 */
package com.baidu.duer.oversea.calltrans.speaker

import android.util.Log
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.superapp.core.image.AudioUtils
import com.baidu.duer.superapp.device.mp3.AsrSessionManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 双路语音服务
 */
internal class DualCallSpeaker(val upSpeaker: CallSpeaker, val downSpeaker: CallSpeaker) {


    @Throws(IOException::class)
    fun writeAudio(data: ByteArray) {
        // 拆分上行数据 和 下行数据
        val upBuffer = ByteArray(data.size / 2)
        val downBuffer = ByteArray(data.size / 2)
        var upIndex = 0
        var downIndex = 0
        // Every 4-byte group gives bytes 0-1 to up and bytes 2-3 to down; 8 bytes a0..a7 give up
        // a0,a1,a4,a5 and down a2,a3,a6,a7, so data.size must be a multiple of 4 for the halves to
        // fit.
        for (i in data.indices) {
            val d = i % 4
            if (d == 0 || d == 1) {
                upBuffer[upIndex] = data[i]
                upIndex++
            }
            if (d == 2 || d == 3) {
                downBuffer[downIndex] = data[i]
                downIndex++
            }
        }

        // 每10次写入一次分贝值
        if (count % 10 == 0) {
            val up = AudioUtils.getDecibelsFromBytes(upBuffer, upBuffer.size).toInt()
            val down = AudioUtils.getDecibelsFromBytes(downBuffer, downBuffer.size).toInt()
            var max = maxOf(up, down)
            // The louder direction is logged, with a floor of 20.
            if (max == Int.MIN_VALUE || max < 20) {
                // 最低值设置为20
                max = 20
            }
            // Skipped before startRecording, since outputStream is still null.
            outputStream?.write((max.toString() + "\n").toByteArray())
        }
        AsrSessionManager.getInstance().feed(data)
        upSpeaker.write(upBuffer)
        downSpeaker.write(downBuffer)
        count++
    }


    private var count = 0

    fun flush() {
        upSpeaker.flush()
        downSpeaker.flush()
    }

    fun endSpeak() {
        Log.d(TAG, "endSpeak():: count = ${count}")
        upSpeaker.end()
        downSpeaker.end()
    }


    private var outputStream: FileOutputStream? = null
    /**
     * 开始录音
     *
     */
    fun startRecording() {
        val filePath = CallTranscriptionDataManager.getRecordingDirectory()
        File(filePath).mkdirs() // the first call's recording also makes the folder (as CallTransFileStore.writeTxt does)
        val name = "$filePath${CallTranscriptionManager.sessionId}.mp3"
        AsrSessionManager.getInstance().start(name, 2);

        val file = File(CallTranscriptionDataManager.getRecordingDirectory() + CallTranscriptionManager.sessionId + "-db.txt")
        if (!file.exists()) {
            file.createNewFile()
        }
        outputStream = FileOutputStream(file)
        count = 0
    }

    fun stopRecording() {
        count = 0
        outputStream?.close()
        AsrSessionManager.getInstance().stop();
    }

    companion object {
        private const val TAG = "DualCallSpeaker"
    }
}
