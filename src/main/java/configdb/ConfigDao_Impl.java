/*
 * Stores and reads SectionInfo rows through Room. The constructor builds an insertion adapter that
 * binds a section's key, content and update time to one statement. insert runs that adapter inside
 * a transaction, and getAll maps every row of the table back to a SectionInfo; both first assert
 * they are not inside a suspending transaction.
 */
package configdb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.section.SectionInfo;

/**
 * Room's implementation of ConfigDao, written the way Room generates it.
 */
public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SectionInfo> __insertionAdapterOfSectionInfo;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSectionInfo = new EntityInsertionAdapter<SectionInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique key overwrite the stored one instead of
        // failing, so inserting a section again updates it.
        return "INSERT OR REPLACE INTO `SectionInfo` (`sectionKey`,`section_detail`,`update_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SectionInfo value) {
        // The bind indexes 1 to 3 follow the column order of the statement above; reordering
        // either side would store values in the wrong columns.
        stmt.bindString(1, value.getSectionKey());
        stmt.bindString(2, value.getSectionContent());
        stmt.bindLong(3, value.getUpdateTime());
      }
    };
  }

  @Override
  public void insert(SectionInfo section) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSectionInfo.insert(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SectionInfo> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SectionInfo", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups throw when a column is missing, so a table whose schema differs fails at
      // once rather than reading the wrong data.
      final int _cursorIndexOfSectionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionKey");
      final int _cursorIndexOfSectionContent = CursorUtil.getColumnIndexOrThrow(_cursor, "section_detail");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<SectionInfo> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new SectionInfo(_cursor.getString(_cursorIndexOfSectionKey),
            _cursor.getString(_cursorIndexOfSectionContent), _cursor.getLong(_cursorIndexOfUpdateTime)));
      }
      return _result;
    } finally {
      // Runs on success and on any exception, so the cursor is always closed and the pooled query
      // is released.
      _cursor.close();
      _statement.release();
    }
  }
}
