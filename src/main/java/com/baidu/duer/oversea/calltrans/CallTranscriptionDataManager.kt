/*
 * Singleton that routes call-transcription records, search history and audio-file queries to a
 * database repository and a file store, running each call on the IO dispatcher. Suspend methods
 * switch to IO and return the repository result. insertHistoryItem and updateDb instead launch on
 * a new scope and return the Job at once. updateDb uses getDurationBySessionId, which reads each
 * recording's length through MediaPlayer.
 */
package com.baidu.duer.oversea.calltrans

import android.media.MediaPlayer
import androidx.paging.DataSource
import com.baidu.duer.oversea.calltrans.db.CallTransData
import com.baidu.duer.oversea.calltrans.db.CallTransSearchHistoryItem
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData
import com.baidu.duer.oversea.calltrans.repository.CallTransDbRepository
import com.baidu.duer.oversea.calltrans.repository.CallTransFileStore
import com.baidu.duer.superapp.core.BaseApplication
import com.orhanobut.logger.Logger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CallTranscriptionDataManager {
    val dbRepository = CallTransDbRepository()
    val storageRepository = CallTransFileStore()

    suspend fun deleteHistory(id: String) {
        withContext(Dispatchers.IO) {
            dbRepository.historyDao.deleteByUserId(id)
        }
    }

    suspend fun getHistoryList(userId: String): List<CallTransSearchHistoryItem> {
        return withContext(Dispatchers.IO) {
            dbRepository.historyDao.getSearchHistory(userId)
        }
    }

    /**
     * The scope is new and unowned, so the caller is not suspended and the insert may still be
     * pending when getHistoryList runs next; join the returned Job if order matters.
     */
    fun insertHistoryItem(item: CallTransSearchHistoryItem) = CoroutineScope(Dispatchers.IO).launch {
        dbRepository.historyDao.insertSearchHistory(item)
    }

    fun getDataSourceFactory(userId: String): DataSource.Factory<Int, CallTransData> {
        return dbRepository.getItemsFactory(userId)
    }

    suspend fun insert(dbItem: CallTransData): Long? {
        return withContext(Dispatchers.IO) {
            dbRepository.insertItem(dbItem)
        }
    }

    suspend fun update(dbItem: CallTransData): Int {
        return withContext(Dispatchers.IO) {
            dbRepository.updateItem(dbItem)
        }
    }

    suspend fun delete(dbItem: CallTransData): Int {
        return withContext(Dispatchers.IO) {
            dbRepository.deleteItem(dbItem)
        }
    }

    // Resets the recording flag and refreshes duration and note preview of every stored item
    fun updateDb() = CoroutineScope(Dispatchers.IO).launch {
        // Items are rewritten one at a time, so a failure midway leaves earlier items already
        // updated.
        val list = dbRepository.allItems
        list.forEach {
            it.isRecording = false
            it.mp3Duration = getDurationBySessionId(it.sessionId)
            // The inner list shadows the outer one; the preview is the data of its first entry,
            // and a null or empty result keeps the old notePreview.
            dbRepository.getListBySessionId(it.sessionId)?.let { list ->
                if (list.isNotEmpty()) {
                    list.first().let {
                        it.data
                    }.also { notePreview ->
                        it.notePreview = notePreview
                    }
                }
            }

            dbRepository.updateItem(it)
        }
    }

    suspend fun findBySessionId(id: String): CallTransData {
        return withContext(Dispatchers.IO) {
            dbRepository.getItem(id)
        }
    }

    suspend fun getDurationBySessionId(id: String): Int {
        // A missing or unplayable file gives 0, not an error.
        return getMp3FileDuration(storageRepository.getMp3File(id))
    }

    /**
     * 获取录音文件保存的路径
     */
    fun getRecordingDirectory(): String {
        // The path is under the app-private files directory and ends with a slash, so callers can
        // append a file name directly.
        return "${BaseApplication.getInstance().filesDir.path}/CallTranscription/"
    }

    private suspend fun getMp3FileDuration(file: File?): Int {
        return withContext(Dispatchers.IO) {
            try {
                val player = MediaPlayer()
                try {
                    // A null file throws here and is caught below, so the result is 0.
                    player.setDataSource(file!!.path)
                    player.prepare()
                    // Milliseconds are truncated to whole seconds: 61999 ms gives 61.
                    player.duration / 1000
                } finally {
                    // Release runs even when prepare fails, so the native player is always freed.
                    player.release()
                }
            } catch (e: Exception) {
                Logger.t("CallTranscriptionDataManager").e(e, "getMp3FileDuration IOException")
                0
            }
        }
    }

    private suspend fun getCallTransData(sessionId: String): ArrayList<CallTransStorageData>? {
        return withContext(Dispatchers.IO) {
            // Without a text file an empty list is returned; readStorageList itself may return
            // null.
            if (storageRepository.hasTxt(sessionId)) {
                storageRepository.readStorageList(sessionId)
            } else {
                ArrayList()
            }
        }
    }
}
