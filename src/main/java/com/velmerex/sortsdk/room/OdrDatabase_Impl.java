/*
 * Builds the SQLite open helper for a one-table order database at schema version 1. On first
 * creation the delegate creates order_entity and the identity table, and a destructive migration
 * drops order_entity. On each open it keeps the database and starts invalidation tracking before
 * running the registered callbacks. clearAllTables empties order_entity inside one transaction.
 */
package com.velmerex.sortsdk.room;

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
 * Room's implementation of OdrDatabase, written the way Room generates it. Its schema is the one of
 * com.zenranor.woodsdk.room.OdrDatabase (same file, same columns), hence the same identity hash.
 */
public final class OdrDatabase_Impl extends OdrDatabase {
  /**
   * Written into room_master_table on creation and passed to RoomOpenHelper as both the current
   * and the legacy hash. RoomOpenHelper checks the stored value on open, and a file holding a
   * different value fails that check.
   */
  private static final String IDENTITY_HASH = "0b9d3f6a2c7e4b1d8a5f3c2e9d7b6a41";

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The key is the pair (ct, b_oid): two rows may share a b_oid if ct differs, but inserting
        // the same pair twice conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `order_entity` (`ct` INTEGER NOT NULL, `p_id` TEXT, `p_ty` TEXT, `p_na` TEXT, `p_de` TEXT, `p_am` TEXT, `p_fp` TEXT, `unit` TEXT, `p_ot` TEXT, `b_oid` TEXT NOT NULL, `b_uid` TEXT, `b_attach` TEXT, `token` TEXT, `p_json` TEXT NOT NULL, `p_sign` TEXT NOT NULL, `b_ac` TEXT, `b_ps` TEXT NOT NULL, `is_re` TEXT NOT NULL, PRIMARY KEY(`ct`, `b_oid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `order_entity`");
        // Read once into a local so the null check and the loop see the same list.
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
        // Starts change tracking on this connection, so observers of order_entity are told of
        // writes.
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
    // The maps are empty, meaning no shadow tables and no views; order_entity is the only tracked
    // table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "order_entity");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `order_entity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the DELETE throws; without setTransactionSuccessful the transaction rolls
      // back and the rows stay in place.
      super.endTransaction();
    }
  }
}
