/*
 * Builds the open helper for a database whose only table is SectionInfo, at schema version 1.
 * First creation makes SectionInfo plus the identity table, and a destructive migration drops
 * SectionInfo and then notifies callbacks. Each open keeps the database and starts invalidation
 * tracking before the open callbacks run. clearAllTables deletes every SectionInfo row in one
 * transaction.
 */
package com.velmerex.sortsdk.room.config;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Room's implementation of ConfigDatabase, written the way Room generates it. Its schema is the one
 * of com.zenranor.woodsdk.room.config.ConfigDatabase (same file, same table), hence the same
 * identity hash.
 */
public final class ConfigDatabase_Impl extends ConfigDatabase {
  /**
   * Stored in room_master_table and handed to RoomOpenHelper as the current and legacy hash; an
   * opened file whose stored hash differs from this value fails the identity check.
   */
  private static final String IDENTITY_HASH = "6c1f2b8e0f3a4d5c9b7e1a2d3c4b5a69";

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // sectionKey is the primary key, so each key has at most one row; writing a second row
        // under the same key conflicts unless the insert replaces.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SectionInfo` (`sectionKey` TEXT NOT NULL, `section_detail` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`sectionKey`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, id 42, however often this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `SectionInfo`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        // Sets up change tracking so observers of SectionInfo learn of writes made through this
        // database.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table and view maps: only SectionInfo is tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "SectionInfo");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SectionInfo`");
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; a failed DELETE is rolled back.
      super.endTransaction();
    }
  }
}
