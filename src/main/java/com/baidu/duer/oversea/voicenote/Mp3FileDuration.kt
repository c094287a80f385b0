package com.baidu.duer.oversea.voicenote

import android.media.MediaPlayer
import com.orhanobut.logger.Logger
import java.io.File

/**
 * Returns an audio file's length in whole seconds, truncating milliseconds (2999 ms gives 2), or 0
 * when the player cannot open or prepare it.
 */
internal fun readMp3FileDuration(file: File): Int {
    try {
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(file.path)
            mediaPlayer.prepare()
            return (mediaPlayer.duration) / 1000
        } finally {
            mediaPlayer.release()
        }
    } catch (e: java.lang.Exception) {
        Logger.t("VoiceNoteDataManager").e(e, "getMp3FileDuration IOException")
    }

    return 0
}
