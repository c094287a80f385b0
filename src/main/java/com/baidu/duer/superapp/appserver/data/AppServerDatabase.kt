/*
 * Gives the process one Room database file holding the appserver_info table, built lazily by
 * getInstance. Version 2 added the nullable header column. MIGRATION performs the 1 to 2 step, and
 * any other version gap is handled by recreating the tables.
 */
package com.baidu.duer.superapp.appserver.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.baidu.duer.superapp.appserver.data.dao.AppServerDao
import com.baidu.duer.superapp.appserver.data.entity.AppServerInfo

// Room database holding the AppServerInfo table
@Database(entities = [AppServerInfo::class], version = 2, exportSchema = false)
abstract class AppServerDatabase: RoomDatabase() {

    abstract fun getAppServerDao(): AppServerDao

    companion object {
        // Singleton prevents multiple instances of database opening at the
        // same time.
        @Volatile
        private var INSTANCE: AppServerDatabase? = null
        /**
         * This migration adds the text column header, which matches the nullable header field of
         * AppServerInfo.
         */
        val MIGRATION: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE appserver_info  ADD COLUMN header text")

            }
        }

        private fun buildDatabase(context: Context): AppServerDatabase {
            return Room.databaseBuilder(
                context,
                AppServerDatabase::class.java,
                "appserver_info_db"
            ).addMigrations(MIGRATION).fallbackToDestructiveMigration()
                .build()
        }

        fun getInstance(context: Context): AppServerDatabase {
            // The volatile field is read once into a local, so the common case returns without
            // taking the lock.
            val tmpInstance = INSTANCE
            if (tmpInstance != null) {
                return tmpInstance
            }
            synchronized(this) {
                var instance = INSTANCE
                // The check is repeated inside the lock because another thread may have built the
                // instance between the first check and the lock. Without it, two databases could
                // be built.
                if (instance == null) {
                    instance = buildDatabase(context)
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
