/*
 * Persists ProductInfo records in the order_entity table through Room, mapping each object field
 * to one column. Writes go through three adapters built once in the constructor. Insert and update
 * bind all 18 columns, while delete and the update's WHERE clause identify a row by the pair `ct`
 * and `b_oid`. Each write runs in its own transaction, which commits only when the adapter call
 * returns normally. Reads take a pooled query, walk the cursor and rebuild ProductInfo objects
 * column by column, then close the cursor and release the query in a finally block.
 */
package product;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class OrderDaoImpl implements OrderDao {
  /**
   * Every adapter and query in this class runs against this database, which also supplies the
   * transaction and thread checks used by each method.
   */
  public final RoomDatabase __db;

  /**
   * Binds a ProductInfo to the INSERT OR REPLACE statement; only insert uses it.
   */
  public final EntityInsertionAdapter<ProductInfo> __insertionAdapterOfProductInfo;

  /**
   * Binds only `ct` and `b_oid` from a ProductInfo to the DELETE statement; only delete uses it.
   */
  public final EntityDeletionOrUpdateAdapter<ProductInfo> __deletionAdapterOfProductInfo;

  /**
   * Binds all 18 columns plus the two key values for the WHERE clause; only update uses it.
   */
  public final EntityDeletionOrUpdateAdapter<ProductInfo> __updateAdapterOfProductInfo;

  /**
   * The adapters are created up front, so each write method only hands the entity to one of them.
   * Each adapter takes its SQL from createQuery and fills the placeholders in bind.
   */
  public OrderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductInfo = new EntityInsertionAdapter<ProductInfo>(__db) {
      @Override
      public String createQuery() {
        // The 18 column names and the 18 placeholders line up by position with the bind calls
        // below. With OR REPLACE, when the new row conflicts with a uniqueness constraint of the
        // table, the conflicting row is removed and the new one is written, instead of the
        // statement failing.
        return "INSERT OR REPLACE INTO `order_entity` (`ct`,`p_id`,`p_ty`,`p_na`,`p_de`,`p_am`,`p_fp`,`unit`,`p_ot`,`b_oid`,`b_uid`,`b_attach`,`token`,`p_json`,`p_sign`,`b_ac`,`b_ps`,`is_re`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductInfo value) {
        // createTime is a primitive long, so it is bound directly with no null branch; every other
        // field is a String and may be bound as NULL.
        stmt.bindLong(1, value.createTime);
        // Each String field follows the same pattern and places SQL NULL when the field is null.
        // Positions match the column list; for example, position 10 is `b_oid` and receives
        // busOrderId.
        if (value.productId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.productId);
        }
        if (value.productType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.productType);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.amount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.amount);
        }
        if (value.formattedPrice == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.formattedPrice);
        }
        if (value.unit == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.unit);
        }
        if (value.offerToken == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.offerToken);
        }
        if (value.busOrderId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.busOrderId);
        }
        if (value.uid == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.uid);
        }
        if (value.attach == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.attach);
        }
        // Position 13 fills the `token` column, which findByToken later filters on.
        if (value.token == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.token);
        }
        if (value.originalJson == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.originalJson);
        }
        if (value.signature == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.signature);
        }
        if (value.accountId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.accountId);
        }
        if (value.payStatus == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.payStatus);
        }
        // Position 18 is the last one. Adding a column means extending the column list, the
        // placeholder list and these binds together, in the same order.
        if (value.restoreTag == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.restoreTag);
        }
      }
    };
    this.__deletionAdapterOfProductInfo = new EntityDeletionOrUpdateAdapter<ProductInfo>(__db) {
      @Override
      public String createQuery() {
        // A row is matched only when both `ct` and `b_oid` equal the values taken from the passed
        // object; the other fields of that object play no part.
        return "DELETE FROM `order_entity` WHERE `ct` = ? AND `b_oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductInfo value) {
        stmt.bindLong(1, value.createTime);
        // A null busOrderId binds NULL, and since `b_oid = NULL` is never true in SQL, that delete
        // matches no row.
        if (value.busOrderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.busOrderId);
        }
      }
    };
    this.__updateAdapterOfProductInfo = new EntityDeletionOrUpdateAdapter<ProductInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement, undo its changes and raise
        // an error instead of replacing rows. The SET list repeats the insert column order, and
        // the WHERE clause takes placeholders 19 and 20.
        return "UPDATE OR ABORT `order_entity` SET `ct` = ?,`p_id` = ?,`p_ty` = ?,`p_na` = ?,`p_de` = ?,`p_am` = ?,`p_fp` = ?,`unit` = ?,`p_ot` = ?,`b_oid` = ?,`b_uid` = ?,`b_attach` = ?,`token` = ?,`p_json` = ?,`p_sign` = ?,`b_ac` = ?,`b_ps` = ?,`is_re` = ? WHERE `ct` = ? AND `b_oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductInfo value) {
        // Positions 1 to 18 carry the new values in the same order, and with the same null rule,
        // as the insert binding.
        stmt.bindLong(1, value.createTime);
        if (value.productId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.productId);
        }
        if (value.productType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.productType);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.amount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.amount);
        }
        if (value.formattedPrice == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.formattedPrice);
        }
        if (value.unit == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.unit);
        }
        if (value.offerToken == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.offerToken);
        }
        if (value.busOrderId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.busOrderId);
        }
        if (value.uid == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.uid);
        }
        if (value.attach == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.attach);
        }
        if (value.token == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.token);
        }
        if (value.originalJson == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.originalJson);
        }
        if (value.signature == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.signature);
        }
        if (value.accountId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.accountId);
        }
        if (value.payStatus == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.payStatus);
        }
        if (value.restoreTag == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.restoreTag);
        }
        // The WHERE values come from the same object as the new values, so an update finds its row
        // by the object's current `ct` and `b_oid`. For example, an object with createTime 5 and
        // busOrderId "A1" rewrites only rows holding 5 and "A1". Changing either field first makes
        // the update target a different row, so neither key can be changed through this method.
        stmt.bindLong(19, value.createTime);
        // A null busOrderId here makes the WHERE clause match nothing, so the update changes no
        // row.
        if (value.busOrderId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.busOrderId);
        }
      }
    };
  }

  @Override
  public void update(ProductInfo info) {
    // This is Room's check that the blocking write is not issued from inside a suspending
    // (coroutine) transaction; it runs before the transaction opens.
    __db.assertNotSuspendingTransaction();
    // The steps run as begin, mark successful, end. If handle throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls the change back.
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the count is discarded, so updating a row
      // that does not exist finishes without any signal.
      __updateAdapterOfProductInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ProductInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE built in the constructor, so a conflicting existing row is
      // replaced rather than causing an error.
      __insertionAdapterOfProductInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  @Override
  public void delete(ProductInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, the row count is dropped, so deleting an object with no matching `ct` and
      // `b_oid` pair changes nothing and reports nothing.
      __deletionAdapterOfProductInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProductInfo> getAll() {
    // There is no ORDER BY, so the list order is whatever SQLite returns and should not be relied
    // on.
    final String _sql = "SELECT * FROM order_entity";
    // Takes a query object from Room's shared pool with zero bind arguments; it must be handed
    // back with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the order of the table's
      // columns does not affect reading; a missing column throws here rather than yielding wrong
      // values.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "p_id");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_ty");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "p_na");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "p_de");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "p_am");
      final int _cursorIndexOfFormattedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "p_fp");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfOfferToken = CursorUtil.getColumnIndexOrThrow(_cursor, "p_ot");
      final int _cursorIndexOfBusOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_oid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "b_uid");
      final int _cursorIndexOfAttach = CursorUtil.getColumnIndexOrThrow(_cursor, "b_attach");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "p_json");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "p_sign");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_ac");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "b_ps");
      final int _cursorIndexOfRestoreTag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_re");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<ProductInfo> _result = new ArrayList<ProductInfo>(_cursor.getCount());
      // The cursor starts before the first row, so each pass of moveToNext reads exactly one row,
      // and the loop ends after the last.
      while(_cursor.moveToNext()) {
        final ProductInfo _item;
        final long _tmpCreateTime;
        // `ct` is read as a long with no null check because the field is primitive.
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpProductId;
        // Each String column is checked with isNull first, so a SQL NULL becomes a Java null in
        // the rebuilt object.
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        final String _tmpProductType;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpAmount;
        if (_cursor.isNull(_cursorIndexOfAmount)) {
          _tmpAmount = null;
        } else {
          _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
        }
        final String _tmpFormattedPrice;
        if (_cursor.isNull(_cursorIndexOfFormattedPrice)) {
          _tmpFormattedPrice = null;
        } else {
          _tmpFormattedPrice = _cursor.getString(_cursorIndexOfFormattedPrice);
        }
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final String _tmpOfferToken;
        if (_cursor.isNull(_cursorIndexOfOfferToken)) {
          _tmpOfferToken = null;
        } else {
          _tmpOfferToken = _cursor.getString(_cursorIndexOfOfferToken);
        }
        final String _tmpBusOrderId;
        if (_cursor.isNull(_cursorIndexOfBusOrderId)) {
          _tmpBusOrderId = null;
        } else {
          _tmpBusOrderId = _cursor.getString(_cursorIndexOfBusOrderId);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpAttach;
        if (_cursor.isNull(_cursorIndexOfAttach)) {
          _tmpAttach = null;
        } else {
          _tmpAttach = _cursor.getString(_cursorIndexOfAttach);
        }
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpOriginalJson;
        if (_cursor.isNull(_cursorIndexOfOriginalJson)) {
          _tmpOriginalJson = null;
        } else {
          _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        }
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        final String _tmpPayStatus;
        if (_cursor.isNull(_cursorIndexOfPayStatus)) {
          _tmpPayStatus = null;
        } else {
          _tmpPayStatus = _cursor.getString(_cursorIndexOfPayStatus);
        }
        final String _tmpRestoreTag;
        if (_cursor.isNull(_cursorIndexOfRestoreTag)) {
          _tmpRestoreTag = null;
        } else {
          _tmpRestoreTag = _cursor.getString(_cursorIndexOfRestoreTag);
        }
        // Arguments are passed by position in the table's column order and must follow the
        // ProductInfo constructor's parameter order exactly. Since all but the first are Strings,
        // swapping two of them would still compile and silently mix up fields.
        _item = new ProductInfo(_tmpCreateTime,_tmpProductId,_tmpProductType,_tmpName,_tmpDescription,_tmpAmount,_tmpFormattedPrice,_tmpUnit,_tmpOfferToken,_tmpBusOrderId,_tmpUid,_tmpAttach,_tmpToken,_tmpOriginalJson,_tmpSignature,_tmpAccountId,_tmpPayStatus,_tmpRestoreTag);
        _result.add(_item);
      }
      // Returning inside try still runs the finally block, so the cursor is closed and the query
      // released on every path, including a thrown exception.
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }


  @Override
  public ProductInfo findByToken(String tokenValue) {
    // Filters on the `token` column only. There is no LIMIT, so several rows may match, and the
    // code below keeps just one.
    final String _sql = "select * from order_entity where token = ?";
    // Acquired with room for one bind argument, the token, at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tokenValue binds NULL, and `token = NULL` is never true in SQL, so a null argument
    // always yields null even when rows have a null token.
    if (tokenValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tokenValue);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This is the same name-based column lookup as getAll; both methods must change together
      // when a column is added.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "p_id");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_ty");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "p_na");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "p_de");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "p_am");
      final int _cursorIndexOfFormattedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "p_fp");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfOfferToken = CursorUtil.getColumnIndexOrThrow(_cursor, "p_ot");
      final int _cursorIndexOfBusOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_oid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "b_uid");
      final int _cursorIndexOfAttach = CursorUtil.getColumnIndexOrThrow(_cursor, "b_attach");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "p_json");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "p_sign");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_ac");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "b_ps");
      final int _cursorIndexOfRestoreTag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_re");
      final ProductInfo _result;
      // Only the first row is read. With several matches and no ORDER BY, the query does not
      // define which one comes back.
      if(_cursor.moveToFirst()) {
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        final String _tmpProductType;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpAmount;
        if (_cursor.isNull(_cursorIndexOfAmount)) {
          _tmpAmount = null;
        } else {
          _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
        }
        final String _tmpFormattedPrice;
        if (_cursor.isNull(_cursorIndexOfFormattedPrice)) {
          _tmpFormattedPrice = null;
        } else {
          _tmpFormattedPrice = _cursor.getString(_cursorIndexOfFormattedPrice);
        }
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final String _tmpOfferToken;
        if (_cursor.isNull(_cursorIndexOfOfferToken)) {
          _tmpOfferToken = null;
        } else {
          _tmpOfferToken = _cursor.getString(_cursorIndexOfOfferToken);
        }
        final String _tmpBusOrderId;
        if (_cursor.isNull(_cursorIndexOfBusOrderId)) {
          _tmpBusOrderId = null;
        } else {
          _tmpBusOrderId = _cursor.getString(_cursorIndexOfBusOrderId);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpAttach;
        if (_cursor.isNull(_cursorIndexOfAttach)) {
          _tmpAttach = null;
        } else {
          _tmpAttach = _cursor.getString(_cursorIndexOfAttach);
        }
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpOriginalJson;
        if (_cursor.isNull(_cursorIndexOfOriginalJson)) {
          _tmpOriginalJson = null;
        } else {
          _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        }
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        final String _tmpPayStatus;
        if (_cursor.isNull(_cursorIndexOfPayStatus)) {
          _tmpPayStatus = null;
        } else {
          _tmpPayStatus = _cursor.getString(_cursorIndexOfPayStatus);
        }
        final String _tmpRestoreTag;
        if (_cursor.isNull(_cursorIndexOfRestoreTag)) {
          _tmpRestoreTag = null;
        } else {
          _tmpRestoreTag = _cursor.getString(_cursorIndexOfRestoreTag);
        }
        // The object is built the same way as each item in getAll, with the same positional
        // argument order.
        _result = new ProductInfo(_tmpCreateTime,_tmpProductId,_tmpProductType,_tmpName,_tmpDescription,_tmpAmount,_tmpFormattedPrice,_tmpUnit,_tmpOfferToken,_tmpBusOrderId,_tmpUid,_tmpAttach,_tmpToken,_tmpOriginalJson,_tmpSignature,_tmpAccountId,_tmpPayStatus,_tmpRestoreTag);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed whether a row was found, none was found, or
      // reading threw.
      _cursor.close();
      _statement.release();
    }
  }
}
