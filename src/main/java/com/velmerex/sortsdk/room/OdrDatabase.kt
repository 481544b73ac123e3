/*
 * Room database with one entity, ProductInfo, at schema version 1 with no exported schema.
 * OdrDatabaseInitializer builds INSTANCE once, under a lock.
 */
package com.velmerex.sortsdk.room

import androidx.room.Database
import androidx.room.RoomDatabase
import app.billing.model.ProductInfo

@Database(
    entities = [ProductInfo::class],
    version = 1,
    exportSchema = false
)
abstract class OdrDatabase : RoomDatabase() {

    companion object {

        /**
         * 使用 by lazy 进行初始化
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED, OdrDatabaseInitializer)
    }
}
