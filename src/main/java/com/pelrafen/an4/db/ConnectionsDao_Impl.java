/*
 * Maps the connections table to ConnectionEntity objects through Room, storing each Server.Origin
 * as its constant name. Writes and deletes run blocking, each in its own transaction. The list
 * reads and the count go through CoroutinesRoom.execute, and get(long) builds a Flow that queries
 * again whenever the invalidation tracker reports a change to connections. Every read goes through
 * __readFirst or __readList, which find the column indexes by name and hand each row to __readRow.
 * Stored origin text must be one of the three names __Origin_stringToEnum knows, or the read
 * throws.
 */
package com.pelrafen.an4.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelrafen.model.Server;

import java.lang.Class;
import java.lang.Exception;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes connections rows. The blocking methods block the calling thread until SQLite
 * finishes; the suspending ones run on Room's query executor, and the Flow re-runs its query after
 * each change of the table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConnectionsDao_Impl implements ConnectionsDao {
  // The database shared by every statement, transaction and table-change notification here.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE used by both put overloads; the id is bound unchanged,
  // so unlike accounts an id of 0 is stored as row 0 rather than producing a new key.
  private final EntityInsertionAdapter<ConnectionEntity> __insertionAdapterOfConnectionEntity;

  // Compiled DELETE by id, lent out for each delete call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ConnectionsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConnectionEntity = new EntityInsertionAdapter<ConnectionEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `connections` (`id`,`name`,`url`,`origin`,`version`,`token`,`cloudAccountId`) VALUES (?,?,?,?,?,?,?)";
      }

      // Binds all seven columns by position in the order of createQuery; cloudAccountId is always
      // bound, so the table's -1 default never applies to rows written here.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ConnectionEntity entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getUrl());
        // The origin is kept by its constant name.
        stmt.bindString(4, __Origin_enumToString(entity.getOrigin()));
        stmt.bindString(5, entity.getVersion());
        stmt.bindString(6, entity.getToken());
        stmt.bindLong(7, entity.getCloudAccountId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM connections WHERE id=?";
        return _query;
      }
    };
  }

  // Returns the rowid, which is the id column because id is the table's integer primary key;
  // putting id 12 over an existing row 12 deletes the old row and returns 12.
  @Override
  public long put(final ConnectionEntity connection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfConnectionEntity.insertAndReturnId(connection);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rows are inserted in list order, so when two entries share an id the later one is the row that
  // remains; an empty list commits a transaction that writes nothing.
  @Override
  public void put(final List<ConnectionEntity> connections) {
    __db.assertNotSuspendingTransaction();
    // All rows are written in one transaction: a failure on any of them writes none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConnectionEntity.insert(connections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with this id if there is one; a missing id changes nothing and reports
  // nothing.
  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    // The borrowed statement goes back in the outer finally, even when the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Reads the whole table in cursor order; an empty table gives an empty list, and the statement
  // returns to its pool after this single run.
  @Override
  public Object get(final Continuation<? super List<ConnectionEntity>> $completion) {
    final String _sql = "SELECT * FROM connections";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ConnectionEntity>>() {
      @Override
      @NonNull
      public List<ConnectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Nothing runs until the Flow is collected; each emission is the row or null, which is why the
  // interface declares the element as nullable.
  @Override
  public Flow<ConnectionEntity> get(final long id) {
    final String _sql = "SELECT * FROM connections WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query is run once on collection and again whenever the connections table changes.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"connections"}, new Callable<ConnectionEntity>() {
      @Override
      @Nullable
      public ConnectionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readFirst(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The statement must outlive each run because the Flow queries again after every table
      // change, so it goes back to the pool only when the Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The one-shot blocking counterpart of get(long): it reads once and returns null when no row has
  // this id.
  @Override
  public ConnectionEntity getSync(final long id) {
    final String _sql = "SELECT * FROM connections WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readFirst(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The origin is bound as its constant name, so the text comparison matches what the insert
  // adapter stored; the interface's shortcuts cover LOCAL and CLOUD, and DEMO rows are read by
  // passing DEMO here.
  @Override
  public Object getByOrigin(final Server.Origin origin,
      final Continuation<? super List<ConnectionEntity>> $completion) {
    final String _sql = "SELECT * FROM connections WHERE origin=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, __Origin_enumToString(origin));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ConnectionEntity>>() {
      @Override
      @NonNull
      public List<ConnectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // COUNT(*) yields one row even on an empty table, so the else branch that gives 0 is only a
  // fallback.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM connections";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The column indexes are looked up before the empty check, so a missing column throws even when
  // no row matches.
  private ConnectionEntity __readFirst(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
    final int _cursorIndexOfCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAccountId");
    // Only the first row is read, and with no match the result is null.
    if (_cursor.moveToFirst()) {
      return __readRow(_cursor, _cursorIndexOfId, _cursorIndexOfName, _cursorIndexOfUrl, _cursorIndexOfOrigin, _cursorIndexOfVersion, _cursorIndexOfToken, _cursorIndexOfCloudAccountId);
    } else {
      return null;
    }
  }

  // Reads from the cursor's current position onward; each caller passes a freshly queried cursor,
  // so every row is read.
  private List<ConnectionEntity> __readList(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
    final int _cursorIndexOfCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAccountId");
    // getCount sizes the list up front; zero rows give an empty list.
    final List<ConnectionEntity> _result = new ArrayList<ConnectionEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__readRow(_cursor, _cursorIndexOfId, _cursorIndexOfName, _cursorIndexOfUrl, _cursorIndexOfOrigin, _cursorIndexOfVersion, _cursorIndexOfToken, _cursorIndexOfCloudAccountId));
    }
    return _result;
  }

  // Builds one entity from the current row; the origin text goes through __Origin_stringToEnum, so
  // a stored value such as local in lower case throws and fails the whole query.
  private ConnectionEntity __readRow(final Cursor _cursor, final int _cursorIndexOfId,
      final int _cursorIndexOfName, final int _cursorIndexOfUrl, final int _cursorIndexOfOrigin,
      final int _cursorIndexOfVersion, final int _cursorIndexOfToken,
      final int _cursorIndexOfCloudAccountId) {
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpName;
    _tmpName = _cursor.getString(_cursorIndexOfName);
    final String _tmpUrl;
    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
    final Server.Origin _tmpOrigin;
    _tmpOrigin = __Origin_stringToEnum(_cursor.getString(_cursorIndexOfOrigin));
    final String _tmpVersion;
    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
    final String _tmpToken;
    _tmpToken = _cursor.getString(_cursorIndexOfToken);
    final long _tmpCloudAccountId;
    _tmpCloudAccountId = _cursor.getLong(_cursorIndexOfCloudAccountId);
    return new ConnectionEntity(_tmpId,_tmpName,_tmpUrl,_tmpOrigin,_tmpVersion,_tmpToken,_tmpCloudAccountId);
  }

  // Returns an empty list because the Origin mapping uses the private methods below, not a
  // registered converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes the constant name; a null origin throws NullPointerException at the switch, and a
  // constant not listed reaches the default branch and throws IllegalArgumentException.
  private String __Origin_enumToString(@NonNull final Server.Origin _value) {
    switch (_value) {
      case LOCAL: return "LOCAL";
      case CLOUD: return "CLOUD";
      case DEMO: return "DEMO";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // The match is exact and case-sensitive: CLOUD maps to Server.Origin.CLOUD, while Cloud throws
  // IllegalArgumentException.
  private Server.Origin __Origin_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "LOCAL": return Server.Origin.LOCAL;
      case "CLOUD": return Server.Origin.CLOUD;
      case "DEMO": return Server.Origin.DEMO;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
