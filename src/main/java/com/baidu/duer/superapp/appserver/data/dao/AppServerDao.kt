/*
 * Room DAO over appserver_info: it reads all rows or those whose header equals the argument,
 * inserts one row, and deletes in one statement every row whose id is in the list.
 */
package com.baidu.duer.superapp.appserver.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.baidu.duer.superapp.appserver.data.entity.AppServerInfo

/** Access to the appserver_info table, with the members AppServerCache calls. */
@Dao
interface AppServerDao {
    @Query("SELECT * FROM appserver_info")
    fun getAll(): List<AppServerInfo>

    @Query("SELECT * FROM appserver_info WHERE header = :header")
    fun getByHeader(header: String): List<AppServerInfo>

    @Insert
    fun insert(info: AppServerInfo)

    @Query("DELETE FROM appserver_info WHERE id IN (:ids)")
    fun delete(ids: List<Long>)
}
