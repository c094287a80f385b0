/*
 * Exposes the message database through suspend calls, each running its DAO call on Dispatchers.IO
 * so callers need not leave the main thread. Each instance builds its own Room database on the
 * application context when it is created.
 */
package com.baidu.duer.superapp.device.test.monitor.repository

import androidx.room.Room
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgDataBase
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExceptionMsgDbRepository {
    companion object

    private var dao: ExceptionMsgDataBase.ExceptionMsgDao

    init {
        // fallbackToDestructiveMigration drops and recreates the tables, losing stored messages,
        // when the schema version changes without a migration.
        val database = Room.databaseBuilder(
            BaseApplication.getInstance(),
            ExceptionMsgDataBase::class.java, "exception_msg_list.db"
        ).fallbackToDestructiveMigration().build()
        dao = database.exceptionMsgDao
    }

    /**
     * Deletes rows whose create_time is below expiredTime and returns how many were removed.
     */
    suspend fun deleteExpiredMsg(expiredTime: Long): Int {
        return withContext(Dispatchers.IO) {
            dao.deleteExpired(expiredTime)
        }
    }

    suspend fun getExceptionMsg(type: Int): List<ExceptionMsgItem> {
        return withContext(Dispatchers.IO) {

            dao.queryByType(type)
        }
    }

    suspend fun insert(item: ExceptionMsgItem): Long? {
        return withContext(Dispatchers.IO) { dao.insert(item) }
    }
}
