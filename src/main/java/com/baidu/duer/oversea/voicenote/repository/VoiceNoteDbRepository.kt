/*
 * Keeps voice notes in a local Room database behind suspend functions that run each DAO call on
 * Dispatchers.IO, so callers can call them from any coroutine. It also converts between stored
 * VoiceNoteItem rows and the NoteListBean objects of the list model. The DAO is created once per
 * repository instance in init, and every query method goes through it. beanToItem stamps the
 * current user id and fixed status values, so beans converted and then inserted belong to whoever
 * VoiceNoteDataManager.userId names at conversion time.
 */
package com.baidu.duer.oversea.voicenote.repository

import androidx.room.Room
import com.baidu.duer.oversea.voicenote.VoiceNoteDataManager
import com.baidu.duer.oversea.voicenote.db.VoiceNoteDataBase
import com.baidu.duer.oversea.voicenote.db.VoiceNoteItem
import com.baidu.duer.oversea.voicenote.model.VoiceNotesListBean
import com.baidu.duer.superapp.core.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 所有 操作 VoiceNoteDataBase 的请求应该通过这里来进行
 */
class VoiceNoteDbRepository {
    private val dao: VoiceNoteDataBase.NoteDao
    init {
        // Each repository instance builds its own database handle. With
        // fallbackToDestructiveMigration, a schema version change that has no migration drops and
        // recreates the tables, losing stored notes.
        dao = Room.databaseBuilder(
                BaseApplication.getAppContext(),
                VoiceNoteDataBase::class.java, "voice_note_list.db")
            .fallbackToDestructiveMigration()
            .build().getNoteDao()
    }

    /**
     * Returns the Long that insertNote gives back.
     */
    suspend fun insert(item: VoiceNoteItem): Long {
        return withContext(Dispatchers.IO) {
            dao.insertNote(item)
        }
    }

    suspend fun insertAll(items: List<VoiceNoteItem>): List<Long> {
        return withContext(Dispatchers.IO) {
            dao.insertNotes(items)
        }
    }

    suspend fun delete(item: VoiceNoteItem): Int {
        return withContext(Dispatchers.IO) {
            dao.deleteNote(item)
        }
    }

    suspend fun update(item: VoiceNoteItem): Int {
        return withContext(Dispatchers.IO) {
            // Updating a note always clears its exampleData flag before the write, so an example
            // note that is edited is from then on stored as an ordinary note.
            item.exampleData = false
            dao.updateNote(item)
        }
    }
    private suspend fun updateAll(items: List<VoiceNoteItem>): Int {
        return withContext(Dispatchers.IO) {
            dao.updateNotes(items)
        }
    }
    suspend fun findByNoteId(noteId: String): VoiceNoteItem? {
        return withContext(Dispatchers.IO) {
            dao.queryNoteById(noteId)
        }
    }

    /**
     * The flag picks the DAO query: true uses queryAllNotesByUser, and the default false uses
     * queryNotesByUser.
     */
    suspend fun getAll(userId: String, needExampleData: Boolean = false): List<VoiceNoteItem> {
        return withContext(Dispatchers.IO){
            if(needExampleData) dao.queryAllNotesByUser(userId)
            else dao.queryNotesByUser(userId)
        }
    }

    /**
     * Copies nine fields. userId, textStatus and audioStatus exist only on the item and are not
     * carried into the bean.
     */
    fun itemToBean(item: VoiceNoteItem): VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean {
        val bean = VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean()
        bean.asrRes = item.asrRes
        bean.noteCreateTime = item.noteCreateTime
        bean.noteId = item.noteId
        bean.pcmDuration = item.pcmDuration
        bean.pcm = item.pcm
        bean.noteModifyTime = item.noteModifyTime
        bean.notePreview = item.notePreview
        bean.noteTitle = item.noteTitle
        bean.exampleData = item.exampleData
        return bean
    }

    fun itemsToBeans(list: List<VoiceNoteItem>): MutableList<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean> {
        return mutableListOf<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean>().apply {
            list.forEach { add(itemToBean(it)) }
        }
    }

    /**
     * userId is read from VoiceNoteDataManager at call time rather than from the bean. Both status
     * fields are set to 2 whatever the input holds.
     */
    fun beanToItem(item: VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean): VoiceNoteItem {
        val voiceNoteItem = VoiceNoteItem()
        voiceNoteItem.asrRes = item.asrRes
        voiceNoteItem.noteCreateTime = item.noteCreateTime
        voiceNoteItem.noteId = item.noteId
        voiceNoteItem.pcmDuration = item.pcmDuration
        voiceNoteItem.pcm = item.pcm
        voiceNoteItem.noteModifyTime = item.noteModifyTime
        voiceNoteItem.notePreview = item.notePreview
        voiceNoteItem.noteTitle = item.noteTitle
        voiceNoteItem.userId = VoiceNoteDataManager.userId
        voiceNoteItem.textStatus = 2
        voiceNoteItem.audioStatus = 2
        voiceNoteItem.exampleData = item.exampleData
        return voiceNoteItem
    }
    /**
     * Keeps the input order with one item per bean, so an empty list gives an empty list.
     */
    fun beansToItems(list: List<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean>): List<VoiceNoteItem> {
        return mutableListOf<VoiceNoteItem>().apply {
            list.forEach { add(beanToItem(it)) }
        }
    }

    companion object

}
