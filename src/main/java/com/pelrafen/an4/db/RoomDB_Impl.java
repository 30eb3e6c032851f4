/*
 * Implements RoomDB for schema version 1. It tells Room how to create, drop and check the five
 * tables, which tables to watch for changes, and how to empty them. When a file opens,
 * RoomOpenHelper either creates the tables for a new file or checks the stored identity hash,
 * validating the live schema when needed. onOpen then starts the invalidation tracker that drives
 * the DAO Flows. Each of the four DAO accessors builds its implementation lazily under one shared
 * lock and returns that same instance afterwards. No migrations or automatic migrations are
 * declared.
 */
package com.pelrafen.an4.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database "database.sqlite" with its five tables. A file whose schema differs from the
 * entities fails validation on open; the DAOs are created once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
  // The cached DAO instances are volatile, so a thread that skips the lock still sees an object
  // that another thread has fully built.
  private volatile ConnectionsDao _connectionsDao;

  private volatile CloudAccountDao _cloudAccountDao;

  private volatile WidgetsDao _widgetsDao;

  private volatile ServerSettingsDao _serverSettingsDao;

  // Room calls this while building the database; the callback made here decides what happens on
  // create, open, destructive upgrade and validation.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 is the schema version checked against the file; the hash passed twice at the end
    // is compared with the value stored in room_master_table to tell whether the file was made for
    // these entities.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // These defaults must equal the ones in onValidateSchema: the '' for token and the -1 for
        // cloudAccountId let an insert that omits those columns still pass the NOT NULL checks.
        db.execSQL("CREATE TABLE IF NOT EXISTS `connections` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `origin` TEXT NOT NULL, `version` TEXT NOT NULL, `token` TEXT NOT NULL DEFAULT '', `cloudAccountId` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`))");
        // With AUTOINCREMENT SQLite never reuses an id: after ids 1 to 3 and deleting 3, the next
        // new account still gets 4.
        db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`username` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `loginProvider` TEXT NOT NULL, `url` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `server_settings` (`id` INTEGER NOT NULL, `cameraIds` TEXT NOT NULL, `layoutCameraIds` TEXT NOT NULL, `actionMarkedIds` TEXT NOT NULL, `camerasLayoutId` TEXT NOT NULL, `featuresVisible` TEXT NOT NULL, `featuresCut` TEXT NOT NULL, `featuresHidden` TEXT NOT NULL, `pushSubscribtionState` INTEGER NOT NULL, `permissions` TEXT NOT NULL DEFAULT '{}', PRIMARY KEY(`id`))");
        // camera_settings is keyed by the pair (serverId, cameraId), so the same camera id can
        // appear once for each server.
        db.execSQL("CREATE TABLE IF NOT EXISTS `camera_settings` (`serverId` INTEGER NOT NULL, `cameraId` TEXT NOT NULL, `liveStreamId` TEXT NOT NULL, `storageId` TEXT NOT NULL, `rotationAngle` INTEGER NOT NULL, `onecamEventsAppearance` INTEGER NOT NULL, `onecamEventsTileW` INTEGER NOT NULL, `onecamEventsFilterByType` INTEGER NOT NULL, PRIMARY KEY(`serverId`, `cameraId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `widgets` (`id` INTEGER NOT NULL, `action` TEXT NOT NULL, `serverId` INTEGER NOT NULL, `entityId` TEXT NOT NULL, `entityName` TEXT NOT NULL, `serverName` TEXT NOT NULL, `color` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This is Room's own bookkeeping table; its single row, with id 42, holds the identity
        // hash that Room reads back on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '727c873177e37090c88ba1daf15d30df')");
      }

      // Used when Room falls back to a destructive migration; every registered callback is told
      // after the five tables are dropped, and room_master_table is left in place.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `connections`");
        db.execSQL("DROP TABLE IF EXISTS `accounts`");
        db.execSQL("DROP TABLE IF EXISTS `server_settings`");
        db.execSQL("DROP TABLE IF EXISTS `camera_settings`");
        db.execSQL("DROP TABLE IF EXISTS `widgets`");
        // The callback list can be null when none were added, which is why each loop is guarded.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables for a new file and only forwards to the registered callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // The order matters: mDatabase is set and the invalidation tracker started before the
      // callbacks run, so a callback that writes already has its changes tracked.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears Room's full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks the tables in a fixed order and returns on the first mismatch, so a file with both
      // connections and widgets wrong reports only connections; Room then refuses to open the
      // database and reports the returned text.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsConnections = new HashMap<String, TableInfo.Column>(7);
        // The Column arguments are name, affinity, NOT NULL, position in the primary key (0 when
        // the column is not in the key) and default text; id here is position 1 of a one-column
        // key.
        _columnsConnections.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnections.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnections.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnections.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnections.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Default text is compared as written, so the quotes in '' belong to the expected value.
        _columnsConnections.put("token", new TableInfo.Column("token", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsConnections.put("cloudAccountId", new TableInfo.Column("cloudAccountId", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnections = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnections = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnections = new TableInfo("connections", _columnsConnections, _foreignKeysConnections, _indicesConnections);
        // Reads the live table's columns, foreign keys and indexes from SQLite so that the two
        // descriptions can be compared with equals.
        final TableInfo _existingConnections = TableInfo.read(db, "connections");
        if (!_infoConnections.equals(_existingConnections)) {
          return new RoomOpenHelper.ValidationResult(false, "connections(com.pelrafen.an4.db.ConnectionEntity).\n"
                  + " Expected:\n" + _infoConnections + "\n"
                  + " Found:\n" + _existingConnections);
        }
        final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(7);
        _columnsAccounts.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("loginProvider", new TableInfo.Column("loginProvider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccounts = new TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
        final TableInfo _existingAccounts = TableInfo.read(db, "accounts");
        if (!_infoAccounts.equals(_existingAccounts)) {
          return new RoomOpenHelper.ValidationResult(false, "accounts(com.pelrafen.an4.db.CloudAccountEntity).\n"
                  + " Expected:\n" + _infoAccounts + "\n"
                  + " Found:\n" + _existingAccounts);
        }
        final HashMap<String, TableInfo.Column> _columnsServerSettings = new HashMap<String, TableInfo.Column>(10);
        _columnsServerSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerSettings.put("cameraIds", new TableInfo.Column("cameraIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerSettings.put("layoutCameraIds", new TableInfo.Column("layoutCameraIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerSettings.put("actionMarkedIds", new TableInfo.Column("actionMarkedIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerSettings.put("camerasLayoutId", new TableInfo.Column("camerasLayoutId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerSettings.put("featuresVisible", new TableInfo.Column("featuresVisible", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerSettings.put("featuresCut", new TableInfo.Column("featuresCut", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerSettings.put("featuresHidden", new TableInfo.Column("featuresHidden", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerSettings.put("pushSubscribtionState", new TableInfo.Column("pushSubscribtionState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default for permissions is likewise the quoted text '{}', matching
        // createAllTables.
        _columnsServerSettings.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServerSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServerSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServerSettings = new TableInfo("server_settings", _columnsServerSettings, _foreignKeysServerSettings, _indicesServerSettings);
        final TableInfo _existingServerSettings = TableInfo.read(db, "server_settings");
        if (!_infoServerSettings.equals(_existingServerSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "server_settings(com.pelrafen.an4.db.ServerSettingEntity).\n"
                  + " Expected:\n" + _infoServerSettings + "\n"
                  + " Found:\n" + _existingServerSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsCameraSettings = new HashMap<String, TableInfo.Column>(8);
        _columnsCameraSettings.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 makes cameraId the second column of the composite key, after serverId; the
        // positions must match the PRIMARY KEY order in createAllTables.
        _columnsCameraSettings.put("cameraId", new TableInfo.Column("cameraId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraSettings.put("liveStreamId", new TableInfo.Column("liveStreamId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraSettings.put("storageId", new TableInfo.Column("storageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraSettings.put("rotationAngle", new TableInfo.Column("rotationAngle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraSettings.put("onecamEventsAppearance", new TableInfo.Column("onecamEventsAppearance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraSettings.put("onecamEventsTileW", new TableInfo.Column("onecamEventsTileW", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraSettings.put("onecamEventsFilterByType", new TableInfo.Column("onecamEventsFilterByType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCameraSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCameraSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCameraSettings = new TableInfo("camera_settings", _columnsCameraSettings, _foreignKeysCameraSettings, _indicesCameraSettings);
        final TableInfo _existingCameraSettings = TableInfo.read(db, "camera_settings");
        if (!_infoCameraSettings.equals(_existingCameraSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "camera_settings(com.pelrafen.an4.db.CameraSettingEntity).\n"
                  + " Expected:\n" + _infoCameraSettings + "\n"
                  + " Found:\n" + _existingCameraSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsWidgets = new HashMap<String, TableInfo.Column>(7);
        _columnsWidgets.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("entityId", new TableInfo.Column("entityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("entityName", new TableInfo.Column("entityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("serverName", new TableInfo.Column("serverName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgets = new TableInfo("widgets", _columnsWidgets, _foreignKeysWidgets, _indicesWidgets);
        final TableInfo _existingWidgets = TableInfo.read(db, "widgets");
        if (!_infoWidgets.equals(_existingWidgets)) {
          return new RoomOpenHelper.ValidationResult(false, "widgets(com.pelrafen.an4.db.WidgetEntity).\n"
                  + " Expected:\n" + _infoWidgets + "\n"
                  + " Found:\n" + _existingWidgets);
        }
        // Reached only when all five tables match their descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "727c873177e37090c88ba1daf15d30df", "727c873177e37090c88ba1daf15d30df");
    // The file name comes from the builder's configuration, and the configured factory wraps the
    // callback in the SQLite helper that Room opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables Room watches for writes; a Flow query is run again only for changes to tables
  // named here, such as connections for ConnectionsDao_Impl.get(long). With no views or shadow
  // tables, both maps stay empty.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "connections","accounts","server_settings","camera_settings","widgets");
  }

  // Deletes every row of the five tables in one transaction while keeping their structure and
  // room_master_table. DELETE does not reset AUTOINCREMENT, so a new account added after clearing
  // continues from the last id used.
  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `connections`");
      _db.execSQL("DELETE FROM `accounts`");
      _db.execSQL("DELETE FROM `server_settings`");
      _db.execSQL("DELETE FROM `camera_settings`");
      _db.execSQL("DELETE FROM `widgets`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves the write-ahead log into the main file before VACUUM; both sit in the
      // finally, so they run even if a delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports, for Room to check
  // against the converters supplied to the builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConnectionsDao.class, ConnectionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CloudAccountDao.class, CloudAccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WidgetsDao.class, WidgetsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ServerSettingsDao.class, ServerSettingsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no spec classes are needed, in line with the empty list of
  // automatic migrations below.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations; at version 1 there is no earlier schema to migrate from.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the read outside the lock serves later calls, and the second null
  // check inside it keeps two threads from each building a ConnectionsDao_Impl.
  @Override
  public ConnectionsDao servers() {
    if (_connectionsDao != null) {
      return _connectionsDao;
    } else {
      // All four accessors lock on this same database object, so building one DAO briefly holds up
      // the first call to another.
      synchronized(this) {
        if(_connectionsDao == null) {
          _connectionsDao = new ConnectionsDao_Impl(this);
        }
        return _connectionsDao;
      }
    }
  }

  // Follows the same lazy single-instance pattern as servers(), here for CloudAccountDao_Impl.
  @Override
  public CloudAccountDao accounts() {
    if (_cloudAccountDao != null) {
      return _cloudAccountDao;
    } else {
      synchronized(this) {
        if(_cloudAccountDao == null) {
          _cloudAccountDao = new CloudAccountDao_Impl(this);
        }
        return _cloudAccountDao;
      }
    }
  }

  // Follows the same lazy single-instance pattern, here for WidgetsDao_Impl.
  @Override
  public WidgetsDao widgets() {
    if (_widgetsDao != null) {
      return _widgetsDao;
    } else {
      synchronized(this) {
        if(_widgetsDao == null) {
          _widgetsDao = new WidgetsDao_Impl(this);
        }
        return _widgetsDao;
      }
    }
  }

  // Follows the same lazy single-instance pattern, here for ServerSettingsDao_Impl behind the
  // serverSetings accessor.
  @Override
  public ServerSettingsDao serverSetings() {
    if (_serverSettingsDao != null) {
      return _serverSettingsDao;
    } else {
      synchronized(this) {
        if(_serverSettingsDao == null) {
          _serverSettingsDao = new ServerSettingsDao_Impl(this);
        }
        return _serverSettingsDao;
      }
    }
  }
}
