/*
 * Builds the config database in a file named from the package-name prefix plus _config_v1.db for
 * ConfigDatabase's lazy INSTANCE. A downgrade wipes it, and queries may run on the main thread.
 */
package com.velmerex.sortsdk.room.config

import androidx.room.Room
import app.state.AppState
import dbname.DbNamePrefix

object ConfigDatabaseInitializer : () -> ConfigDatabase {
    override fun invoke(): ConfigDatabase {
        val packageNamePrefix = DbNamePrefix.of(AppState.sApplicationContext.packageName)
        return Room.databaseBuilder(
            AppState.sApplicationContext,
            ConfigDatabase::class.java,
            "${packageNamePrefix}_config_v1.db"
        ).fallbackToDestructiveMigrationOnDowngrade().allowMainThreadQueries().build()
    }
}
