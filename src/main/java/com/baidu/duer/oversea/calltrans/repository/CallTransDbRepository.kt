/*
 * Stores call transcription records, their transcription segments and search history in a Room
 * database that is opened when the repository is constructed. searchItem combines two keyword
 * queries: records that match for a user, and segments that match for a user. Matching segments
 * are attached to records already found. Segments whose record was not found are turned into extra
 * results. deleteItem removes a record's segments before the record itself.
 */
package com.baidu.duer.oversea.calltrans.repository

import android.util.Log
import androidx.paging.DataSource
import androidx.room.Room
import com.baidu.duer.oversea.calltrans.db.CallTransData
import com.baidu.duer.oversea.calltrans.db.CallTransDataBase
import com.baidu.duer.oversea.calltrans.model.CallTransSearchResult
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData
import com.baidu.duer.superapp.core.BaseApplication
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallTransDbRepository {

    companion object {

        private const val TAG = "CallTransDbRepository"
    }

    private val callTransDao: CallTransDataBase.CallTransDao
    private val storageDao: CallTransDataBase.CallTransStorageDao
    val historyDao: CallTransDataBase.CallTransSearchHistoryDao

    init {
        // Each instance builds its own database object. fallbackToDestructiveMigration makes Room
        // drop and recreate the tables when the schema version changes and no migration is given,
        // so stored data is lost rather than the open failing.
        val dbBuilder = Room.databaseBuilder(
            BaseApplication.getAppContext(),
            CallTransDataBase::class.java, "call_transcription.db"
        )
            .fallbackToDestructiveMigration()
        val database = dbBuilder.build()
        callTransDao = database.callTransDao()
        storageDao = database.storageDao()
        historyDao = database.searchHistoryDao()

    }

    /// <summary>
    /// 更新item列表
    /// </summary>
    fun updateItem(item: CallTransData): Int {
        return callTransDao.updateRecord(item)
    }

    /// <summary>
    /// 获取item
    /// </summary>
    fun getItem(sessionId: String): CallTransData {
        return callTransDao.getRecordBySessionId(sessionId)
    }

    /// <summary>
    /// 获取item列表的分页数据源
    /// </summary>
    fun getItemsFactory(userId: String): DataSource.Factory<Int, CallTransData> {
        return callTransDao.getPagedRecords(userId)
    }

    /// <summary>
    /// 获取录音文件内容
    /// </summary>
    suspend fun getListBySessionId(sessionId: String): List<CallTransStorageData> = withContext(Dispatchers.IO) {
        // This method and searchItem move their queries to the IO dispatcher. The other methods
        // run on whatever thread calls them.
        storageDao.getSessionItems(sessionId)
    }

    /// <summary>
    /// 批量获取item列表
    /// </summary>
    val allItems: List<CallTransData>
        get() = callTransDao.getRecordingItems()

    /// <summary>
    /// 插入item到item列表
    /// </summary>
    fun insertItem(data: CallTransData): Long? {
        return callTransDao.insertRecord(data)
    }

    /**
     * 插入文件内容到数据库
     */
    fun insertStorageData(item: CallTransStorageData): Long {
        return storageDao.insertItem(item)
    }

    /// <summary>
    /// 批量插入文件内容到数据库
    /// </summary>
    fun insertStorageList(list: List<CallTransStorageData>) {
        // Each row is inserted by its own call, with no enclosing transaction here, so a failure
        // partway leaves the earlier rows stored.
        for (item in list) {
            storageDao.insertItem(item)
        }
    }

    /// <summary>
    /// 根据搜索内容获取列表
    /// </summary>
    suspend fun searchItem(userId: String, sessionId: String, keyword: String): List<CallTransSearchResult> {
        return withContext(Dispatchers.IO) {
            Logger.t(TAG).d("searchItem:: start... ")
            val startTime = System.currentTimeMillis()
            // 第一步：搜索录音列表

            val titleItems: List<CallTransData> =
                callTransDao.searchRecords(userId, keyword)
            // 第二步：从批注内容搜索出结果
            val progressResultList = mutableListOf<CallTransSearchResult>()
            // Title matches come first and keep the order returned by searchRecords.
            for (item in titleItems) {
                progressResultList.add(CallTransSearchResult.fromData(item, keyword))
            }

            // 每个录音只保留一条批注
            val tempItems = HashMap<String, CallTransStorageData>()
            // Keyed by sessionId, so a later segment for the same session overwrites an earlier
            // one. If the query returns segments S1 then S2 for session A, only S2 survives.
            val storageList = storageDao.searchItemsByUserAndData(userId, keyword)
            for (item in storageList) {
                tempItems[item.sessionId] = item
            }
            var tempStorageItems = ArrayList(tempItems.values)
            val deleteItems = ArrayList<CallTransStorageData>()
            // A segment whose session already has a title result fills that result's notePreview
            // and position. Any other segment is set aside to become a result of its own.
            for (item in tempStorageItems) {
                var isExit = false
                for (pItem in progressResultList) {
                    if (pItem.sessionId == item.sessionId) {
                        isExit = true
                        pItem.notePreview = item.data
                        pItem.position = item.position
                        break
                    }
                }
                if (!isExit) {
                    deleteItems.add(item)
                }
            }

            // 排除已有的录音
            tempStorageItems = ArrayList(deleteItems)
            // Sorts newest first by itemCreateTime, so createTimes 5, 9, 7 become 9, 7, 5.
            if (tempStorageItems.size > 1) {
                tempStorageItems.sortWith { o1, o2 ->
                    // 从最新到旧
                    compareValues(o2.itemCreateTime, o1.itemCreateTime)
                }
            }

            // 3、批注没有标题内容，需要从本地获取
            val storageSearchItems = mutableListOf<CallTransSearchResult>()
            for (item in tempStorageItems) {
                // Segment rows carry no title, so the record is loaded by its sessionId to build
                // the result.
                val searchResult = CallTransSearchResult.fromData(getItem(item.sessionId), keyword)
                searchResult.notePreview = item.data
                searchResult.position = item.position
                storageSearchItems.add(searchResult)
            }
            // 合并到结果集中
            val list = ArrayList(progressResultList)
            // The final order is all title matches first, then segment-only matches from newest to
            // oldest.
            list.addAll(storageSearchItems)
            for (it in list) {
                Log.d(TAG, it.toString())
            }

            val endTime = System.currentTimeMillis()
            Logger.t(TAG).d("searchItem:: time = ${endTime - startTime} ms list.size = ${list.size}")
            list
        }
    }


    fun deleteItem(data: CallTransData): Int {
        // Segment rows for the session go first, then the record. The return value is the count
        // reported by deleteRecord only.
        storageDao.deleteBySessionId(data.sessionId)
        return callTransDao.deleteRecord(data)
    }

}
