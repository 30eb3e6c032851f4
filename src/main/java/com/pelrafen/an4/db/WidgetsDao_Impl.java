/*
 * Saves, fetches and deletes widget rows in the widgets table through Room, one row per integer
 * id. put turns a WidgetEntity into seven bound arguments and inserts or replaces it inside a
 * transaction. delete removes a row by id using one reused compiled statement, and get reads the
 * first matching row back into a WidgetEntity or returns null. All three work on the same
 * RoomDatabase, and get and delete hand their pooled statements back in finally blocks.
 */
package com.pelrafen.an4.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetsDao_Impl implements WidgetsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WidgetEntity> __insertionAdapterOfWidgetEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public WidgetsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE lets a put whose key already exists overwrite the stored row, so put also
    // works as an update.
    this.__insertionAdapterOfWidgetEntity = new EntityInsertionAdapter<WidgetEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `widgets` (`id`,`action`,`serverId`,`entityId`,`entityName`,`serverName`,`color`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WidgetEntity value) {
        // The int id and color are bound as longs and read back with getInt; placeholder indexes
        // must follow the column order in createQuery.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getAction());
        stmt.bindLong(3, value.getServerId());
        stmt.bindString(4, value.getEntityId());
        stmt.bindString(5, value.getEntityName());
        stmt.bindString(6, value.getServerName());
        stmt.bindLong(7, value.getColor());
      }
    };
    // One compiled delete statement is reused across calls, so each acquire must be paired with a
    // release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM widgets WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void put(final WidgetEntity widget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Commits only if insert returns normally; on an exception endTransaction rolls the write
      // back.
      __insertionAdapterOfWidgetEntity.insert(widget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int id) {
    __db.assertNotSuspendingTransaction();
    // Released in the outer finally so the shared statement is returned even if the delete or
    // transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // An id with no matching row deletes nothing and does not throw.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public WidgetEntity get(final int id) {
    final String _sql = "SELECT * FROM widgets WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without copying or cancellation and is closed, with the pooled query
    // released, in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here rather than producing a partly filled widget.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entityName");
      final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final WidgetEntity _result;
      // Only the first row is read; no match returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        final String _tmpEntityId;
        _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        final String _tmpEntityName;
        _tmpEntityName = _cursor.getString(_cursorIndexOfEntityName);
        final String _tmpServerName;
        _tmpServerName = _cursor.getString(_cursorIndexOfServerName);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result = new WidgetEntity(_tmpId,_tmpAction,_tmpServerId,_tmpEntityId,_tmpEntityName,_tmpServerName,_tmpColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because the widgets columns are plain strings and numbers that need no
  // converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
