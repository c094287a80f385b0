/*
 * A Room database holding one table of ExceptionMsgItem rows, with a DAO that lists the rows of
 * one type newest first, deletes rows older than a cutoff and inserts rows.
 */
package com.baidu.duer.superapp.device.test.monitor.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase

@Database(entities = [ExceptionMsgItem::class], exportSchema = false, version = 1)
abstract class ExceptionMsgDataBase : RoomDatabase() {

    @Dao
    interface ExceptionMsgDao {

        @Query("SELECT * FROM exception_msg_item WHERE msg_type = :type ORDER BY create_time DESC")
        fun queryByType(type: Int): List<ExceptionMsgItem>

        /**
         * Returns the number of rows removed; a row whose create_time equals the cutoff is kept.
         */
        @Query("DELETE FROM exception_msg_item where create_time < :expiredTime")
        fun deleteExpired(expiredTime: Long): Int

        /**
         * An item whose _id matches an existing row overwrites that row.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(msg: ExceptionMsgItem): Long?
    }


    abstract val exceptionMsgDao: ExceptionMsgDao
}
