/*
 * Lazily builds one shared config database from AppState's application context, naming the file
 * per package through DbNamePrefix.
 */
package com.zenranor.woodsdk.room.config

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.state.AppState
import app.section.SectionInfo
import configdb.ConfigDao
import dbname.DbNamePrefix

@Database(entities = [
    SectionInfo::class],
    exportSchema = false,
    version = 1
)
/**
 * Room database holding SectionInfo rows, reached through configDao().
 */
abstract class ConfigDatabase : RoomDatabase() {
    abstract fun configDao(): ConfigDao

    companion object {

        // For Singleton instantiation
        val instance: ConfigDatabase by lazy {
            val packageName = AppState.sApplicationContext.packageName

            // Room would otherwise throw on main-thread queries. The allowMainThreadQueries call
            // below lifts that check, so configDao() calls may block the UI thread during disk
            // access.
            Room.databaseBuilder(
                AppState.sApplicationContext,
                ConfigDatabase::class.java,
                "${DbNamePrefix.of(packageName)}_config_v1.db"
            )
                // 版本降级 不执行迁移, 并且重新创建表
                .fallbackToDestructiveMigrationOnDowngrade()
                .allowMainThreadQueries()
                .build()
        }
    }

}
