/*
 * Wraps the app-server DAO from AppServerDatabase in one lazily created shared instance. Each
 * method looks the DAO up again through the application context and forwards a single delete,
 * query or insert to it. If that lookup yields null, writes do nothing and reads return null.
 */
package com.baidu.duer.superapp.appserver

import android.content.Context
import android.text.TextUtils
import com.baidu.duer.superapp.appserver.data.AppServerDatabase
import com.baidu.duer.superapp.appserver.data.entity.AppServerInfo

class AppServerCache {
    /**
     * The whole id list goes to the DAO in one call, and nothing is deleted when the DAO lookup is
     * null.
     */
    fun deleteAppServers(context: Context, appServerIds: List<Long>) {
        val database = AppServerDatabase.getInstance(context.applicationContext)
            .getAppServerDao()
        database?.delete(appServerIds)
    }

    fun getAllAppServers(context: Context): List<AppServerInfo>? {
        val database = AppServerDatabase.getInstance(context.applicationContext)
            .getAppServerDao()
        // Returns null rather than an empty list when the DAO is null.
        return database?.getAll()
    }

    fun getAppServersByHeader(context: Context, header: String): List<AppServerInfo>? {
        val database = AppServerDatabase.getInstance(context.applicationContext)
            .getAppServerDao()
        // The header filter is applied by the DAO query, not here.
        return database?.getByHeader(header)
    }

    fun saveAppServer(context: Context, url: String?, logInfo: String?) {
        val saveInfo = AppServerInfo(url, logInfo)
        // Entries without log info are not stored
        val finalSaveInfo = if (TextUtils.isEmpty(saveInfo.logInfo)) {
            null
        } else {
            saveInfo
        }
        finalSaveInfo ?: return
        val database = AppServerDatabase.getInstance(context.applicationContext)
            .getAppServerDao()
        database?.insert(finalSaveInfo)
    }

    companion object {
        @Volatile
        private var instance: AppServerCache? = null

        fun getInstance(): AppServerCache {
            // The second check inside the lock lets a thread that waited there reuse the instance
            // another thread just created.
            return instance ?: synchronized(this) {
                instance ?: AppServerCache().also { instance = it }
            }
        }
    }
}
