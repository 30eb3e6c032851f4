/*
 * Maps the accounts table to CloudAccountEntity objects through Room. Writes and deletes each run
 * in their own transaction on the caller's thread. The list read and the count go through
 * CoroutinesRoom.execute and finish through the continuation. Both row reads look up column
 * indexes by name once per query and pass them to __readRow, so the physical column order of the
 * table does not matter. The three write statements are set up in the constructor against the
 * shared RoomDatabase and reused on every call.
 */
package com.pelrafen.an4.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.Class;
import java.lang.Exception;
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

/**
 * Reads and writes accounts rows. The blocking methods block the calling thread until SQLite
 * finishes; the suspending ones run on Room's query executor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CloudAccountDao_Impl implements CloudAccountDao {
  // The database that every statement and transaction here runs against; it also lends out and
  // takes back the shared compiled statements.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE used by put: when a row with the same id already
  // exists, SQLite deletes it and inserts the new one under that id.
  private final EntityInsertionAdapter<CloudAccountEntity> __insertionAdapterOfCloudAccountEntity;

  // Compiled DELETE by id, borrowed and returned around each delete(long) call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Compiled DELETE by url and username, used by delete(String, String); nothing in the table
  // makes that pair unique, so it removes every row matching both values.
  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  // Only creates the statement holders; no SQL is compiled or run until the first call that
  // acquires one of them.
  public CloudAccountDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCloudAccountEntity = new EntityInsertionAdapter<CloudAccountEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite generates the key for a new account.
        return "INSERT OR REPLACE INTO `accounts` (`username`,`avatarUrl`,`loginProvider`,`url`,`accessToken`,`refreshToken`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      // Fills the seven placeholders in the column order of createQuery; the id goes last, into
      // the nullif, so an id of 0 reaches SQLite as NULL while an id of 7 replaces row 7.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final CloudAccountEntity entity) {
        stmt.bindString(1, entity.getUsername());
        stmt.bindString(2, entity.getAvatarUrl());
        stmt.bindString(3, entity.getLoginProvider());
        stmt.bindString(4, entity.getUrl());
        stmt.bindString(5, entity.getAccessToken());
        stmt.bindString(6, entity.getRefreshToken());
        stmt.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM accounts WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM accounts WHERE url=? AND username=?";
        return _query;
      }
    };
  }

  // Returns the rowid that SQLite reports, which in accounts is the id column: a new account with
  // id 0 gets the next AUTOINCREMENT value, such as 4 after ids 1 to 3, and an account put with id
  // 2 comes back as 2.
  @Override
  public long put(final CloudAccountEntity account) {
    // Throws if this blocking call is made from a coroutine context that carries a suspending
    // transaction, where it would not run on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCloudAccountEntity.insertAndReturnId(account);
      // Without this mark endTransaction rolls the insert back; an exception from the adapter
      // skips the mark and so undoes the write.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes at most one row, since id is the primary key; an id with no row changes nothing and
  // raises no error.
  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement if it is free, or a new one if another call holds it;
    // the outer finally returns it even when the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // The number of deleted rows is dropped, so callers cannot tell whether anything was
        // removed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Both values must match the stored text exactly, case included, and every row that matches goes
  // in the same transaction.
  @Override
  public void delete(final String url, final String username) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, url);
    _argIndex = 2;
    _stmt.bindString(_argIndex, username);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  // Returns the suspension marker or the finished list; the Callable runs on Room's query
  // executor, and the cancellation signal lets a cancelled coroutine abort a query that is still
  // running.
  @Override
  public Object get(final Continuation<? super List<CloudAccountEntity>> $completion) {
    final String _sql = "SELECT * FROM accounts";
    // Query objects come from a pool keyed by argument count; this one takes no arguments and goes
    // back to the pool in the finally once the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CloudAccountEntity>>() {
      @Override
      @NonNull
      public List<CloudAccountEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfLoginProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "loginProvider");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The cursor's row count sizes the list up front; an empty table yields an empty list,
          // never null.
          final List<CloudAccountEntity> _result = new ArrayList<CloudAccountEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__readRow(_cursor, _cursorIndexOfUsername, _cursorIndexOfAvatarUrl, _cursorIndexOfLoginProvider, _cursorIndexOfUrl, _cursorIndexOfAccessToken, _cursorIndexOfRefreshToken, _cursorIndexOfId));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocks the caller until the row is read; the cursor is closed and the statement released in
  // the finally even when reading a column throws.
  @Override
  public CloudAccountEntity get(final long id) {
    final String _sql = "SELECT * FROM accounts WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // This check comes after binding, so the statement is already taken from the pool if it
    // throws.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfLoginProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "loginProvider");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final CloudAccountEntity _result;
      // Only the first row is read, and with no match the method returns null.
      if (_cursor.moveToFirst()) {
        _result = __readRow(_cursor, _cursorIndexOfUsername, _cursorIndexOfAvatarUrl, _cursorIndexOfLoginProvider, _cursorIndexOfUrl, _cursorIndexOfAccessToken, _cursorIndexOfRefreshToken, _cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every account; COUNT(*) yields exactly one row even on an empty table, so the else
  // branch that gives 0 is only a fallback.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM accounts";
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

  // Reads the current cursor row with indexes found once per query, so the per-row loop does no
  // name lookups; the constructor arguments follow CloudAccountEntity's order, with id last.
  private CloudAccountEntity __readRow(final Cursor _cursor, final int _cursorIndexOfUsername,
      final int _cursorIndexOfAvatarUrl, final int _cursorIndexOfLoginProvider,
      final int _cursorIndexOfUrl, final int _cursorIndexOfAccessToken,
      final int _cursorIndexOfRefreshToken, final int _cursorIndexOfId) {
    final String _tmpUsername;
    _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
    final String _tmpAvatarUrl;
    _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
    final String _tmpLoginProvider;
    _tmpLoginProvider = _cursor.getString(_cursorIndexOfLoginProvider);
    final String _tmpUrl;
    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
    final String _tmpAccessToken;
    _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
    final String _tmpRefreshToken;
    _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    return new CloudAccountEntity(_tmpUsername,_tmpAvatarUrl,_tmpLoginProvider,_tmpUrl,_tmpAccessToken,_tmpRefreshToken,_tmpId);
  }

  // Lists the type converters this DAO needs; it needs none, because each column here maps to a
  // plain String or long.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
