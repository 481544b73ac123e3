/*
 * Room database of ProductInfo rows, reached through orderDao() and built lazily as one shared
 * instance whose file name is prefixed per package by DbNamePrefix.
 */
package com.zenranor.woodsdk.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.state.AppState
import dbname.DbNamePrefix
import product.OrderDao
import product.ProductInfo

@Database(entities = [ProductInfo::class],
    exportSchema = false,
    version = 1
)
abstract class OdrDatabase : RoomDatabase() {
    abstract fun orderDao(): OrderDao

    companion object {

        // For Singleton instantiation
        val instance: OdrDatabase by lazy {
            // The lazy block reads AppState's application context, so that context must be set
            // before instance is first used.
            val packageName = AppState.sApplicationContext.packageName

            Room.databaseBuilder(
                AppState.sApplicationContext,
                OdrDatabase::class.java,
                "${DbNamePrefix.of(packageName)}_gp_order_v1.db")
                // 版本降级 不执行迁移, 并且重新创建表
                .fallbackToDestructiveMigrationOnDowngrade()
                .build()
        }
    }

}
