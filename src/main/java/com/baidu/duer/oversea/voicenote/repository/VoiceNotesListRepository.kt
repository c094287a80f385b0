/*
 * Suspend contract for the cloud side of voice notes. It stores a new note, updates one by noteId,
 * pages through the list, asks for a file's download address by bosDir, and deletes by noteId.
 * Each call returns the matching gateway model.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.oversea.voicenote.model.DeleteVoiceNotesBean
import com.baidu.duer.oversea.voicenote.model.GetVoiceNoteBosUrlBean
import com.baidu.duer.oversea.voicenote.model.StoreVoiceNotesBean
import com.baidu.duer.oversea.voicenote.model.UpdateVoiceNotesByNoteIdBean
import com.baidu.duer.oversea.voicenote.model.VoiceNotesListBean

/**
 * The cloud side of the voice notes (VoiceNotesListNetRepository).
 */
interface VoiceNotesListRepository {
    /**
     * Creates a note from its two stored file keys, title, creation time, recording duration and
     * preview text.
     */
    suspend fun storeVoiceNotes(
        noteId: String,
        pcmTos: String,
        asrTos: String,
        noteTitle: String,
        noteCreateTime: Long,
        pcmDuration: Int,
        notePreview: String,
    ): StoreVoiceNotesBean

    /**
     * Update identifies the note by noteId and takes a modify time in place of the creation time
     * and duration.
     */
    suspend fun updateVoiceNotesByNoteId(
        noteId: String,
        pcmTos: String,
        noteTos: String,
        noteTitle: String,
        noteModifyTime: Long,
        notePreview: String,
    ): UpdateVoiceNotesByNoteIdBean

    /**
     * Paged listing by page and pageSize.
     */
    suspend fun getVoiceNotesList(page: Int, pageSize: Int, flag: Boolean): VoiceNotesListBean

    suspend fun getVoiceNoteBosUrl(bosDir: String): GetVoiceNoteBosUrlBean

    suspend fun deleteVoiceNotes(noteId: String): DeleteVoiceNotesBean
}
