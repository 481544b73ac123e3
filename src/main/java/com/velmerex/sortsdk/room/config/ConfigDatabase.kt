package com.velmerex.sortsdk.room.config

import androidx.room.Database
import androidx.room.RoomDatabase
import app.section.SectionInfo

@Database(
    entities = [SectionInfo::class],
    version = 1,
    exportSchema = false
)
/**
 * Version 1 without migrations; changing SectionInfo requires bumping the version.
 */
abstract class ConfigDatabase : RoomDatabase() {

    /**
     * Synchronized lazy guarantees one Room instance even when first touched concurrently.
     */
    companion object {

        /**
         * 配置数据库单例
         * 使用 by lazy 进行初始化
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ConfigDatabaseInitializer)
    }
}
