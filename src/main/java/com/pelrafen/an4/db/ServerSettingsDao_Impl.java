/*
 * Stores and reads per-server settings and per-camera settings in two SQLite tables through Room,
 * looking each up by its key. Writes go through insertion adapters that turn an entity into bound
 * statement arguments, with list and map fields flattened to text by the converter fields. Reads
 * map the first cursor row back into an entity, running the same converters in reverse. Each write
 * runs in its own transaction on the shared RoomDatabase, pooled statements and queries are handed
 * back in finally blocks, and a lookup that matches no row returns null.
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
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerSettingsDao_Impl implements ServerSettingsDao {
  // Database shared by every adapter, statement and query in this class; all transactions and
  // cursors go through it.
  private final RoomDatabase __db;

  // Reusable insert for server_settings whose bind step fills the ten placeholders in the order of
  // its column list.
  private final EntityInsertionAdapter<ServerSettingEntity> __insertionAdapterOfServerSettingEntity;

  private final EntityInsertionAdapter<CameraSettingEntity> __insertionAdapterOfCameraSettingEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Converters are held for the life of this object and used in pairs: listToString or
  // fromStringMap when writing, stringToList or fromString when reading, so a column must be read
  // with the converter that wrote it.
  private final CameraItemsListConverter __cameraItemsListConverter = new CameraItemsListConverter();

  private final StringListConverter __stringListConverter = new StringListConverter();

  private final MapConverter __mapConverter = new MapConverter();

  public ServerSettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a put whose key clashes with an existing row overwrite that row
    // instead of failing, so put also serves as an update.
    this.__insertionAdapterOfServerSettingEntity = new EntityInsertionAdapter<ServerSettingEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `server_settings` (`id`,`cameraIds`,`layoutCameraIds`,`actionMarkedIds`,`camerasLayoutId`,`featuresVisible`,`featuresCut`,`featuresHidden`,`pushSubscribtionState`,`permissions`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ServerSettingEntity value) {
        // Placeholder numbers must follow the column order in createQuery; binding a value to the
        // wrong index stores it silently under another column.
        stmt.bindLong(1, value.getId());
        // cameraIds holds CameraSortEntity items and has its own converter, while the other list
        // columns hold plain strings and share the string-list converter.
        final String _tmp = __cameraItemsListConverter.listToString(value.getCameraIds());
        stmt.bindString(2, _tmp);
        final String _tmp_1 = __stringListConverter.listToString(value.getLayoutCameraIds());
        stmt.bindString(3, _tmp_1);
        final String _tmp_2 = __stringListConverter.listToString(value.getActionMarkedIds());
        stmt.bindString(4, _tmp_2);
        stmt.bindString(5, value.getCamerasLayoutId());
        final String _tmp_3 = __stringListConverter.listToString(value.getFeaturesVisible());
        stmt.bindString(6, _tmp_3);
        final String _tmp_4 = __stringListConverter.listToString(value.getFeaturesCut());
        stmt.bindString(7, _tmp_4);
        final String _tmp_5 = __stringListConverter.listToString(value.getFeaturesHidden());
        stmt.bindString(8, _tmp_5);
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; get
        // turns it back with a non-zero test.
        final int _tmp_6 = value.getPushSubscribtionState() ? 1 : 0;
        stmt.bindLong(9, _tmp_6);
        // The permissions map is flattened into one text column here and rebuilt by fromString
        // when the row is read.
        final String _tmp_7 = __mapConverter.fromStringMap(value.getPermissions());
        stmt.bindString(10, _tmp_7);
      }
    };
    this.__insertionAdapterOfCameraSettingEntity = new EntityInsertionAdapter<CameraSettingEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // camera_settings rows are looked up by serverId and cameraId together; with OR REPLACE, a
        // put that clashes with an existing key replaces that row.
        return "INSERT OR REPLACE INTO `camera_settings` (`serverId`,`cameraId`,`liveStreamId`,`storageId`,`rotationAngle`,`onecamEventsAppearance`,`onecamEventsTileW`,`onecamEventsFilterByType`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final CameraSettingEntity value) {
        stmt.bindLong(1, value.getServerId());
        stmt.bindString(2, value.getCameraId());
        stmt.bindString(3, value.getLiveStreamId());
        stmt.bindString(4, value.getStorageId());
        stmt.bindLong(5, value.getRotationAngle());
        stmt.bindLong(6, value.getOnecamEventsAppearance());
        stmt.bindLong(7, value.getOnecamEventsTileW());
        stmt.bindLong(8, value.getOnecamEventsFilterByType());
      }
    };
    // One compiled delete statement is reused across calls, so each call must acquire it and
    // release it when done.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM server_settings WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void put(final ServerSettingEntity serverSetting) {
    // Room's guard that throws if this blocking method is called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerSettingEntity.insert(serverSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void put(final CameraSettingEntity cameraSetting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCameraSettingEntity.insert(cameraSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // goes back for reuse even when the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // An id with no matching row affects zero rows and does not throw.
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
  public ServerSettingEntity get(final long id) {
    // The query object comes from a pool sized for one argument; release in the finally returns
    // it, so it must not be used after this method returns.
    final String _sql = "SELECT * FROM server_settings WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The cursor is neither copied nor given a cancellation signal, and stays open until the
    // finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found once by name before any row is read; a missing column throws
      // here instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCameraIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraIds");
      final int _cursorIndexOfLayoutCameraIds = CursorUtil.getColumnIndexOrThrow(_cursor, "layoutCameraIds");
      final int _cursorIndexOfActionMarkedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "actionMarkedIds");
      final int _cursorIndexOfCamerasLayoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "camerasLayoutId");
      final int _cursorIndexOfFeaturesVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "featuresVisible");
      final int _cursorIndexOfFeaturesCut = CursorUtil.getColumnIndexOrThrow(_cursor, "featuresCut");
      final int _cursorIndexOfFeaturesHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "featuresHidden");
      final int _cursorIndexOfPushSubscribtionState = CursorUtil.getColumnIndexOrThrow(_cursor, "pushSubscribtionState");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final ServerSettingEntity _result;
      // Only the first row is read; an empty result yields null, so callers must handle an unknown
      // id.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final List<CameraSortEntity> _tmpCameraIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCameraIds);
        _tmpCameraIds = __cameraItemsListConverter.stringToList(_tmp);
        final List<String> _tmpLayoutCameraIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLayoutCameraIds);
        _tmpLayoutCameraIds = __stringListConverter.stringToList(_tmp_1);
        final List<String> _tmpActionMarkedIds;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfActionMarkedIds);
        _tmpActionMarkedIds = __stringListConverter.stringToList(_tmp_2);
        final String _tmpCamerasLayoutId;
        _tmpCamerasLayoutId = _cursor.getString(_cursorIndexOfCamerasLayoutId);
        final List<String> _tmpFeaturesVisible;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfFeaturesVisible);
        _tmpFeaturesVisible = __stringListConverter.stringToList(_tmp_3);
        final List<String> _tmpFeaturesCut;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFeaturesCut);
        _tmpFeaturesCut = __stringListConverter.stringToList(_tmp_4);
        final List<String> _tmpFeaturesHidden;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfFeaturesHidden);
        _tmpFeaturesHidden = __stringListConverter.stringToList(_tmp_5);
        final boolean _tmpPushSubscribtionState;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPushSubscribtionState);
        // Any non-zero value reads as true: a stored 1 gives true and a stored 0 gives false.
        _tmpPushSubscribtionState = _tmp_6 != 0;
        final Map<String, String> _tmpPermissions;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPermissions);
        _tmpPermissions = __mapConverter.fromString(_tmp_7);
        // Arguments follow the same column order as the insert, so the entity round-trips field by
        // field.
        _result = new ServerSettingEntity(_tmpId,_tmpCameraIds,_tmpLayoutCameraIds,_tmpActionMarkedIds,_tmpCamerasLayoutId,_tmpFeaturesVisible,_tmpFeaturesCut,_tmpFeaturesHidden,_tmpPushSubscribtionState,_tmpPermissions);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CameraSettingEntity get(final long serverId, final String cameraId) {
    // Both parts of the key must match; the two placeholders are bound in order, serverId as a
    // long and then cameraId as a string.
    final String _sql = "SELECT * FROM camera_settings WHERE serverId=? and cameraId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 2;
    _statement.bindString(_argIndex, cameraId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCameraId = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraId");
      final int _cursorIndexOfLiveStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStreamId");
      final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
      final int _cursorIndexOfRotationAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "rotationAngle");
      final int _cursorIndexOfOnecamEventsAppearance = CursorUtil.getColumnIndexOrThrow(_cursor, "onecamEventsAppearance");
      final int _cursorIndexOfOnecamEventsTileW = CursorUtil.getColumnIndexOrThrow(_cursor, "onecamEventsTileW");
      final int _cursorIndexOfOnecamEventsFilterByType = CursorUtil.getColumnIndexOrThrow(_cursor, "onecamEventsFilterByType");
      final CameraSettingEntity _result;
      // As in the server lookup, only the first matching row is used and no match gives null.
      if(_cursor.moveToFirst()) {
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        final String _tmpCameraId;
        _tmpCameraId = _cursor.getString(_cursorIndexOfCameraId);
        final String _tmpLiveStreamId;
        _tmpLiveStreamId = _cursor.getString(_cursorIndexOfLiveStreamId);
        final String _tmpStorageId;
        _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
        final int _tmpRotationAngle;
        _tmpRotationAngle = _cursor.getInt(_cursorIndexOfRotationAngle);
        final int _tmpOnecamEventsAppearance;
        _tmpOnecamEventsAppearance = _cursor.getInt(_cursorIndexOfOnecamEventsAppearance);
        final int _tmpOnecamEventsTileW;
        _tmpOnecamEventsTileW = _cursor.getInt(_cursorIndexOfOnecamEventsTileW);
        final int _tmpOnecamEventsFilterByType;
        _tmpOnecamEventsFilterByType = _cursor.getInt(_cursorIndexOfOnecamEventsFilterByType);
        _result = new CameraSettingEntity(_tmpServerId,_tmpCameraId,_tmpLiveStreamId,_tmpStorageId,_tmpRotationAngle,_tmpOnecamEventsAppearance,_tmpOnecamEventsTileW,_tmpOnecamEventsFilterByType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converters have to be supplied from outside; the three used here are created by this class
  // itself.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
