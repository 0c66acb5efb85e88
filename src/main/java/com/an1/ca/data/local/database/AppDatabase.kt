package com.an1.ca.data.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.an1.ca.core.common.AppConfig
import com.an1.ca.data.local.dao.DownloadDao
import com.an1.ca.data.local.dao.PostDao
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.data.local.entity.PostEntity
import com.an1.ca.data.local.entity.RecentSearchEntity

@Database(
    entities = [PostEntity::class, DownloadEntity::class, RecentSearchEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun postDao(): PostDao

    abstract fun downloadDao(): DownloadDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** One database per process, shared by Hilt's graph and the broadcast receiver. */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    AppConfig.DATABASE_NAME
                ).build().also { instance = it }
            }
    }
}
