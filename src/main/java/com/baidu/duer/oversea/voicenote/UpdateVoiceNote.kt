/*
 * Loads the first page of 20 local voice notes and, if any exist, waits five seconds before
 * calling mergeData with the same page arguments.
 */
package com.baidu.duer.oversea.voicenote

import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay

internal suspend fun updateVoiceNote() {
    val locateList = VoiceNoteDataManager.getVoiceNotesPage(
        1,
        20, true
    )
    if (locateList.isEmpty()) {
        Logger.t("VoiceNoteDataManager").i("voicenote background update，locatelist == null")
    } else {
        delay(5 * 1000)
        VoiceNoteDataManager.mergeData(
            1,
            20, true
        )
    }
}
