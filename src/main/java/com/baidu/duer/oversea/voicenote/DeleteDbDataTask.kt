/*
 * Suspending wrapper that deletes one note's stored data by its id.
 */
package com.baidu.duer.oversea.voicenote

internal suspend fun deleteDbDataTask(noteId: String) {
    VoiceNoteDataManager.deleteDbData(noteId)
}
