/*
 * Coordinates voice notes across a local database, note files on disk, an object-storage uploader
 * and a cloud notes service. Local actions (save, edit, rename, delete) only change the database
 * row and text file, recording status flags and modify times; the upload methods push changes out,
 * moving textStatus and audioStatus to 1 once files are in storage and to 2 once the cloud record
 * is written. mergeData first sends pending deletions to the server, then fetches a cloud page and
 * merges it with the matching local page. The counters, ids and flags here are plain vars shared
 * by every caller of the object.
 */
package com.baidu.duer.oversea.voicenote

import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.oversea.voicenote.db.VoiceNoteItem
import com.baidu.duer.oversea.voicenote.model.GetVoiceNoteBosUrlBean
import com.baidu.duer.oversea.voicenote.model.StoreVoiceNotesBean
import com.baidu.duer.oversea.voicenote.model.UpdateVoiceNotesByNoteIdBean
import com.baidu.duer.oversea.voicenote.model.VoiceNotesListBean
import com.baidu.duer.oversea.voicenote.repository.VoiceNoteBosRepository
import com.baidu.duer.oversea.voicenote.repository.VoiceNoteDbRepository
import com.baidu.duer.oversea.voicenote.repository.VoiceNoteFileRepository
import com.baidu.duer.oversea.voicenote.repository.VoiceNotesListNetRepository
import com.baidu.duer.oversea.voicenote.repository.VoiceNotesListRepository
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.utils.PrefsHelper
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URLEncoder

object VoiceNoteDataManager {
    /**
     * Declared as the interface, but both upload paths cast it to VoiceNotesListNetRepository, so
     * any other implementation makes those casts throw ClassCastException.
     */
    val netRepository: VoiceNotesListRepository = VoiceNotesListNetRepository()
    private val bosRepository = VoiceNoteBosRepository()
    val fileRepository = VoiceNoteFileRepository()
    val dbRepository = VoiceNoteDbRepository()
    /**
     * Set to true after a local text edit is saved, marking text that still has to reach the
     * server.
     */
    var syncing = false
    var loaded = false
    /**
     * Only startBackgroundUpdate assigns it; each call replaces the reference without cancelling
     * the earlier job.
     */
    var job: Job? = null
        private set

    /**
     * Syncs the first page with the cloud in the background (updateVoiceNote); the list cancels
     * this job when it loads its notes again.
     */
    fun startBackgroundUpdate() {
        // A fresh scope on the IO dispatcher is created per call, so the job is not bound to any
        // screen's lifecycle.
        job = CoroutineScope(Dispatchers.IO).launch { updateVoiceNote() }
    }
    /**
     * Overwritten by getVoiceNotesListFromDB with the local row count and by mergeData with the
     * server total, so it holds whichever ran last.
     */
    var totalCount = 0
    var userDumiId: String = ""
    /**
     * Writable only inside this object; it tags new rows and filters every database query.
     */
    var userId: String = ""
        private set

    /**
     * Runs the merge on the Default dispatcher; note the arguments are passed on in
     * local-then-cloud order.
     */
    private suspend fun mergeVoiceNote(cloudData: List<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean>, localData: List<VoiceNoteItem>): Boolean = withContext(Dispatchers.Default) {
        return@withContext mergeVoiceNoteData(localData, cloudData)
    }

    // 编辑保存到服务器
    suspend fun saveEditedVoiceNoteToNet(noteId: String) {
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
            return
        }
        // Returns silently when offline, when the row is missing or when no zipped text file
        // exists.
        val item = dbRepository.findByNoteId(noteId) ?: return
        val txtZipFile = fileRepository.getTxtZipFileBayNoteId(noteId)
        if (!txtZipFile.exists()) {
            return
        }

        val asrRes = bosRepository.upload(txtZipFile, netRepository as VoiceNotesListNetRepository)
        // Status 1 is saved before the server call, so if that call fails the row stays at 1 and
        // can be retried later.
        item.textStatus = 1
        item.asrRes = asrRes
        dbRepository.update(item)
        try {
            updateVoiceNotesByNoteId(item.noteId, item.pcm, item.asrRes, item.noteTitle, item.noteModifyTime, item.notePreview)
        } catch (e: Exception) {
            Logger.t("VoiceNoteDataManager").e(e, "updateVoiceNotesByNoteId failed")
            return
        }
        item.textStatus = 2
        dbRepository.update(item)
    }

    suspend fun moveVoiceNoteFile(noteId: String, title: String) {
        fileRepository.saveItemTextToFile(title, noteId)
    }

    // 保存到本地逻辑
    suspend fun saveVoiceNote(noteId: String, title: String, text: String, isExample: Boolean = false) {
        val item = VoiceNoteItem()
        if (isExample) {
            item.exampleData = true
            item.pcmDuration = 2
        }
        // Texts longer than 100 characters keep their first 99: a 150-character text gives 99, a
        // 100-character text is kept whole. Newlines are then removed and the result URL-encoded.
        val preview: String =
            if (text.length > 100) { text.substring(0, 99) } else { text }
        item.notePreview = URLEncoder.encode(preview.replace("\n", ""), "UTF-8")
        item.noteId = noteId
        // Times are in seconds; setting modify time equal to create time marks the note as never
        // edited.
        item.noteCreateTime = System.currentTimeMillis() / 1000
        item.noteModifyTime = item.noteCreateTime
        // Titles are stored URL-encoded, so readers must decode them.
        item.noteTitle = URLEncoder.encode(title, "UTF-8")
        item.userId = userId
        dbRepository.insert(item)
        fileRepository.saveTextFile(text, item.noteId)
    }

    suspend fun storeVoiceNotes(noteId: String, pcm: String, asrRes: String, noteTitle: String, noteCreateTime: Long,
                        pcmDuration: Int, notePreview: String): StoreVoiceNotesBean {
        return netRepository.storeVoiceNotes(noteId, pcm, asrRes, noteTitle, noteCreateTime, pcmDuration, notePreview)
    }

    suspend fun updateVoiceNotesByNoteId(noteId: String, pcm: String, asrRes: String, title: String, modifyTime: Long, preview: String): UpdateVoiceNotesByNoteIdBean {
        return netRepository.updateVoiceNotesByNoteId(noteId, pcm, asrRes, title, modifyTime, preview)
    }

    private suspend fun getMp3FileDuration(file: File): Int = withContext(Dispatchers.IO) {
        return@withContext readMp3FileDuration(file)
    }

    // 上传音频、转码文本流程
    suspend fun uploadVoiceNote(noteId: String) {
        val txtZipFile = fileRepository.getTxtZipFileBayNoteId(noteId)
        val audioFile = fileRepository.getAudioFile(noteId)
        // Both the zipped text and the audio file must exist; otherwise nothing is uploaded.
        val item = dbRepository.findByNoteId(noteId) ?: return
        if (!txtZipFile.exists() || !audioFile.exists()) {
            return
        }

        val asrRes = bosRepository.upload(txtZipFile, netRepository as VoiceNotesListNetRepository)
        item.asrRes = asrRes
        item.textStatus = 1
        dbRepository.update(item)
        val pcm = bosRepository.upload(audioFile, netRepository as VoiceNotesListNetRepository)
        item.pcm = pcm
        item.pcmDuration = getMp3FileDuration(audioFile)
        item.audioStatus = 1
        // Resets modify time to creation time because this is the first cloud store of the note.
        item.noteModifyTime = item.noteCreateTime
        dbRepository.update(item)
        var bean: StoreVoiceNotesBean? = null
        try {
            bean = storeVoiceNotes(item.noteId, pcm, asrRes, item.noteTitle, item.noteCreateTime, item.pcmDuration, item.notePreview)
        } catch (e: Exception) {
            Logger.t("VoiceNoteDataManager").e(e, "storeVoiceNotes failed")
        }
        // A missing response or any nonzero status leaves both statuses at 1, so a later call
        // repeats the full upload; only status 0 advances them to 2.
        if (bean == null || bean.status != 0) {
            return
        }
        item.textStatus = 2
        item.audioStatus = 2
        dbRepository.update(item)
    }

    /**
     * Removes the row outright, unlike deleteVoiceNote, which only flags it so mergeData can
     * delete it on the server first.
     */
    suspend fun deleteDbData(noteId: String) {
        val item = dbRepository.findByNoteId(noteId) ?: return
        dbRepository.delete(item)
    }

    // 删除语音列表
    suspend fun deleteVoiceNote(noteId: String) {
        val item = dbRepository.findByNoteId(noteId) ?: return
        item.isDelete = true
        item.noteModifyTime = System.currentTimeMillis() / 1000
        dbRepository.update(item)
    }

    suspend fun getVoiceNoteItem(noteId: String): VoiceNoteItem? {
        return dbRepository.findByNoteId(noteId)
    }

    fun getVoiceNoteFile(noteId: String): File = fileRepository.getAudioFile(noteId)

    fun getVoiceNoteTempFile(noteId: String): File = fileRepository.getTextFile(noteId)

    suspend fun getVoiceNoteBosUrl(noteId: String): String? {
        var bean: GetVoiceNoteBosUrlBean? = null
        try {
            bean = netRepository.getVoiceNoteBosUrl(noteId)
        } catch (e: Exception) {
            Logger.t("VoiceNoteDataManager").e(e, "getVoiceNoteBosUrl error $noteId")
        }
        // Returns null on a request failure or on an empty resource or URL list; otherwise the
        // first URL of the first resource.
        if (bean == null || bean.data.resources.isEmpty() || bean.data.resources[0].payload.bosUrlList.isEmpty()) {
            return null
        }
        return bean.data.resources[0].payload.bosUrlList[0].bosDirUrl
    }

    /**
     * Pages are 1-based. With 25 items and pageSize 10, page 3 gives indexes 20..25 (5 items) and
     * page 4 gives 25..25 (empty); page 0 gives a negative start and subList throws.
     */
    suspend fun getVoiceNotesPage(page: Int, pageSize: Int, upload: Boolean): List<VoiceNoteItem> {
        val data = dbRepository.getAll(userId, true)
        val fromIndex: Int = ((page - 1) * pageSize).coerceAtMost(data.size)
        val endIndex: Int = data.size.coerceAtMost(page * pageSize)
        return data.subList(fromIndex, endIndex)
    }

    /**
     * Returns every item from the first up to page*pageSize, not a single page: with 50 items and
     * pageSize 20, page 2 returns 40.
     */
    suspend fun getVoiceNotesListFromDB(page: Int, pageSize: Int, upload: Boolean): VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean {
        val items = dbRepository.getAll(userId)
        for (item in items) {
            // Durations are filled in memory only for unsynced items that lack one; they are not
            // written back here.
            if (item.pcmDuration == 0 && (item.textStatus != 2 || item.audioStatus != 2)) {
                val audioFile = fileRepository.getAudioFile(item.noteId)
                if (audioFile.exists()) {
                    item.pcmDuration = getMp3FileDuration(audioFile)
                }
            }
        }
        val pageCount = Math.min(items.size, page * pageSize)
        val bean = VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean()
        bean.noteList = dbRepository.itemsToBeans(items.subList(0, pageCount))
        totalCount = items.size
        // Reads the dumi id that mergeData saved to preferences.
        bean.user.dumiId = PrefsHelper.getValue(BaseApplication.appContext, "key_dumi_id", "")
        return bean
    }

    /**
     * Runs at most once, guarded by a preference flag; returns the flag's earlier value, so false
     * means the demo note was inserted just now.
     */
    suspend fun insertDemoItem(): Boolean {
        val isInsert = PrefsHelper.getValue(BaseApplication.appContext, "key_is_insert_demo_item", false)
        if (!isInsert) {
            val title = BaseApplication.appContext.getString(R.string.device_voice_note_help)
            val content = BaseApplication.appContext.getString(R.string.device_voice_note_demo)
            saveVoiceNote("f9bae94e3ae0fea34da786edeb50ee1f", title, content, true)
            // The audio asset carries the same note id as the saved row, so the row and its audio
            // file line up.
            DeviceUtils.copyAssetsToDir(BaseApplication.appContext, "f9bae94e3ae0fea34da786edeb50ee1f.mp3", StoragePaths.VOICE_NOTE_FILE_PATH)
            PrefsHelper.putValue(BaseApplication.appContext, "key_is_insert_demo_item", true)
        }
        return isInsert
    }

    fun isHasAudioFile(noteId: String): Boolean = fileRepository.hasAudioFile(noteId)

    fun hasPcmFile(noteId: String): Boolean = fileRepository.hasTextFile(noteId)

    /**
     * Returns false when offline or when the cloud returns no resources; otherwise returns the
     * merge result.
     */
    suspend fun mergeData(page: Int, pageSize: Int, upload: Boolean): Boolean {
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
            return false
        }
        var items = getVoiceNotesPage(page, pageSize, upload)
        var hasDelete = false
        for (item in items) {
            if (item.isDelete) {
                // A row is removed locally only after the server delete succeeds; on failure it
                // keeps its delete flag and is retried on the next merge.
                try {
                    netRepository.deleteVoiceNotes(item.noteId)
                } catch (e: Exception) {
                    Logger.t("VoiceNoteDataManager").e(e, "deleteVoiceNotes failed")
                    continue
                }
                try {
                    dbRepository.delete(item)
                } catch (e: Exception) {
                    Logger.t("VoiceNoteDataManager").e(e, "deleteVoiceNotes failed")
                    continue
                }
                hasDelete = true
            }
        }
        if (hasDelete) {
            // The page is read again after deletions so the merge does not see rows that were just
            // removed.
            items = getVoiceNotesPage(page, pageSize, upload)
        }
        var cloudDataBean: VoiceNotesListBean? = null
        try {
            cloudDataBean = netRepository.getVoiceNotesList(page, pageSize, upload)
        } catch (e: Exception) {
            Logger.t("VoiceNoteDataManager").e(e, "getVoiceNotesList failed")
        }
        if (cloudDataBean == null || cloudDataBean.data.resources.isEmpty()) {
            return false
        }
        val payload = cloudDataBean.data.resources[0].payload
        totalCount = payload.total
        userDumiId = payload.user.dumiId
        PrefsHelper.putValue(BaseApplication.appContext, "key_dumi_id", userDumiId)
        return mergeVoiceNote(payload.noteList, items)
    }

    /**
     * Local-only rename: it refreshes the duration when positive but sets neither isRename nor
     * modify time, so nothing is flagged for sync.
     */
    suspend fun renameDbData(noteId: String, title: String) {
        val item = dbRepository.findByNoteId(noteId) ?: return
        item.noteTitle = URLEncoder.encode(title, "UTF-8")
        val audioFile = fileRepository.getAudioFile(noteId)
        if (audioFile.exists()) {
            val duration = getMp3FileDuration(audioFile)
            if (duration > 0) {
                item.pcmDuration = duration
            }
        }
        dbRepository.update(item)
    }

    // 重命名
    suspend fun renameVoiceNote(noteId: String, title: String) {
        val item = dbRepository.findByNoteId(noteId) ?: return
        item.noteTitle = URLEncoder.encode(title, "UTF-8")
        // isRename and the new modify time mark the change so a later sync can send it.
        item.isRename = true
        item.noteModifyTime = System.currentTimeMillis() / 1000
        dbRepository.update(item)
    }

    // 文件编辑保存
    suspend fun saveEditedVoiceNote(noteId: String, content: String) {
        val item = dbRepository.findByNoteId(noteId) ?: return
        // Here the preview limit is 60: longer content keeps its first 59 characters.
        val preview = if (content.length > 60) { content.substring(0, 59) } else { content }
        item.notePreview = URLEncoder.encode(preview.replace("\n", ""), "UTF-8")
        item.noteModifyTime = System.currentTimeMillis() / 1000
        fileRepository.saveTextFile(content, item.noteId)
        // Status 0 marks the text as changed; saveEditedVoiceNoteToNet later uploads it and moves
        // it through 1 to 2.
        item.textStatus = 0
        dbRepository.update(item)
        syncing = true
    }
}
