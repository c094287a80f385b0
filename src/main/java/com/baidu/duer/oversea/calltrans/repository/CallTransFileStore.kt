/*
 * Reads and writes the per-session files in the recording directory. The name of each file is the
 * session or note id plus a suffix: "-db.txt" holds one integer per line, ".txt" holds one JSON
 * segment per line, and ".mp3" holds the audio. Each id is appended directly to the directory
 * string, with no separator added.
 */
package com.baidu.duer.oversea.calltrans.repository

import com.alibaba.fastjson.JSON
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class CallTransFileStore {
    /**
     * 读取转写记录的-db.txt文件为整型数组，每行一个数值
     */
    fun readIntArray(sessionId: String, length: Int): IntArray {
        // The array length is fixed by the caller. Slots with no matching line stay 0.
        val pcmArray = IntArray(length)
        val fileInputStream =
            FileInputStream(File(CallTranscriptionDataManager.getRecordingDirectory() + sessionId + "-db.txt"))
        // The index counts every line, blank ones included. So the lines "3", "", "8" give [3, 0,
        // 8], and lines at or past length are ignored. A non-numeric line throws
        // NumberFormatException.
        fileInputStream.bufferedReader().useLines { lines ->
            lines.forEachIndexed { index, line ->
                if (line.trim().isNotEmpty() && index < length) {
                    pcmArray[index] = line.toInt()
                }
            }
        }
        return pcmArray
    }

    /**
     * 读取转写流式结果
     */
    fun readStorageList(noteId: String): java.util.ArrayList<CallTransStorageData> {
        val arrayList = ArrayList<CallTransStorageData>()
        val fileInputStream =
            FileInputStream(File(CallTranscriptionDataManager.getRecordingDirectory() + noteId + ".txt"))
        fileInputStream.bufferedReader().forEachLine {
            if (it.trim().isNotEmpty()) {
                // Each non-blank line must be a complete JSON object parsed by fastjson.
                arrayList.add(JSON.parseObject(it, CallTransStorageData::class.java))
            }
        }
        return arrayList
    }

    /**
     * 获取录音文件
     */
    fun getMp3File(noteId: String): File {
        // Builds the path only; it does not check whether the file exists.
        return File(CallTranscriptionDataManager.getRecordingDirectory() + noteId + ".mp3")
    }

    /**
     * 校验文件是否存在
     */
    fun hasMp3(noteId: String): Boolean {
        return File(CallTranscriptionDataManager.getRecordingDirectory() + noteId + ".mp3").exists()
    }

    /**
     * 校验文件是否存在
     */
    fun hasTxt(noteId: String): Boolean {
        return File(CallTranscriptionDataManager.getRecordingDirectory() + noteId + ".txt").exists()
    }

    fun writeTxt(fileName: String, content: String): File {
        val fileDir = File(CallTranscriptionDataManager.getRecordingDirectory().toString())
        // Creates the recording directory when it is absent, so the first write works on a fresh
        // install.
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        val file = File(CallTranscriptionDataManager.getRecordingDirectory() + fileName + ".txt")
        if (!file.exists()) {
            file.createNewFile()
        }
        val fileOutputStream =
            FileOutputStream(file)
        // FileOutputStream truncates the file, so content replaces anything written before. use
        // closes the writer even when the write throws.
        fileOutputStream.writer().use {
            it.write(content)
        }
        return file
    }

}
