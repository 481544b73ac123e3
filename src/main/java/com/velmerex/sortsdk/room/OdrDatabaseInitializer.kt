/*
 * Builds the order database in a file named from the package-name prefix plus _gp_order_v1.db, and
 * wipes it on a schema downgrade. OdrDatabase's lazy INSTANCE invokes it.
 */
package com.velmerex.sortsdk.room

import androidx.room.Room
import app.state.AppState
import dbname.DbNamePrefix

object OdrDatabaseInitializer : () -> OdrDatabase {
    override fun invoke(): OdrDatabase {
        val packageNamePrefix = DbNamePrefix.of(AppState.sApplicationContext.packageName)
        return Room.databaseBuilder(
            AppState.sApplicationContext,
            OdrDatabase::class.java,
            "${packageNamePrefix}_gp_order_v1.db"
        ).fallbackToDestructiveMigrationOnDowngrade().build()
    }
}
