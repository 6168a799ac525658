/*
 * Room database for three tables: push messages, licence-plate recognition results keyed by
 * picture MD5, and commit results per picture path. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and checks the schema (version 4) against the identity hash,
 * then builds the SQLite helper from the caller's configuration. The invalidation tracker watches
 * the same three tables, clearAllTables empties them, and each DAO getter lazily builds one shared
 * DAO bound to this database.
 */
package cn.syvonia.qyc.db;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.PictureDiscernLicensePlateDao;
import unnamed.PictureDiscernLicensePlateDao_Impl;
import unnamed.PictureDmCommitResultDao;
import unnamed.PictureDmCommitResultDao_Impl;
import unnamed.PushMessageDao;
import unnamed.PushMessageDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unsynchronized first null check in the getter sees a DAO that another thread
   * fully built under the lock; the same holds for the next two fields.
   */
  public volatile PushMessageDao pushMessageDao;

  public volatile PictureDiscernLicensePlateDao pictureDiscernLicensePlateDao;

  public volatile PictureDmCommitResultDao pictureDmCommitResultDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 4 is the schema version; the two hash strings passed after it are compared by
    // RoomOpenHelper with the hash stored in room_master_table to decide whether the schema on
    // disk matches.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with the TableInfo maps in
        // onValidateSchema, or opening an existing database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `time` INTEGER NOT NULL, `event` TEXT, `type` TEXT NOT NULL, `msg_id` TEXT NOT NULL, `receive_uid` TEXT, `res_id` INTEGER, `url` TEXT, `is_read` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `picture_discern_license_plate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pic_file_md5` TEXT NOT NULL, `license_plate` TEXT NOT NULL, `license_plate_color` TEXT, `license_plate_oss_url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `picture_dm_commit_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pic_path` TEXT NOT NULL, `pic_file_md5` TEXT NOT NULL, `license_plate` TEXT NOT NULL, `license_plate_oss_url` TEXT, `result` INTEGER NOT NULL)");
        // Writes the identity hash into row 42 of room_master_table; INSERT OR REPLACE keeps a
        // single row even when tables are created again after a drop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de8e8882a70b3cecc94f92b93c23c33a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `push_message`");
        _db.execSQL("DROP TABLE IF EXISTS `picture_discern_license_plate`");
        _db.execSQL("DROP TABLE IF EXISTS `picture_dm_commit_result`");
        // Registered callbacks learn of a destructive migration only after all three tables are
        // dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so a callback
        // that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migration steps run so they cannot fire on
        // half-migrated tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity 11 matches the number of push_message columns; the later maps use 5
        // and 6 the same way.
        final HashMap<String, TableInfo.Column> _columnsPushMessage = new HashMap<String, TableInfo.Column>(11);
        // Arguments are name, type, notNull, primary-key position, default and origin: id is
        // nullable with key position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT in the CREATE
        // statement, while title is NOT NULL and not part of the key.
        _columnsPushMessage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPushMessage.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsPushMessage.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, 1));
        _columnsPushMessage.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("receive_uid", new TableInfo.Column("receive_uid", "TEXT", false, 0, null, 1));
        _columnsPushMessage.put("res_id", new TableInfo.Column("res_id", "INTEGER", false, 0, null, 1));
        _columnsPushMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsPushMessage.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushMessage = new TableInfo("push_message", _columnsPushMessage, _foreignKeysPushMessage, _indicesPushMessage);
        // TableInfo.read inspects the live table, so an added, missing or retyped column makes
        // equals false.
        final TableInfo _existingPushMessage = TableInfo.read(_db, "push_message");
        // Tables are checked in order and the first mismatch returns at once, with expected and
        // found schemas in the message, so later tables are not checked.
        if (! _infoPushMessage.equals(_existingPushMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "push_message(cn.syvonia.qyc.db.po.PushMessagePo).\n"
                  + " Expected:\n" + _infoPushMessage + "\n"
                  + " Found:\n" + _existingPushMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsPictureDiscernLicensePlate = new HashMap<String, TableInfo.Column>(5);
        _columnsPictureDiscernLicensePlate.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPictureDiscernLicensePlate.put("pic_file_md5", new TableInfo.Column("pic_file_md5", "TEXT", true, 0, null, 1));
        _columnsPictureDiscernLicensePlate.put("license_plate", new TableInfo.Column("license_plate", "TEXT", true, 0, null, 1));
        _columnsPictureDiscernLicensePlate.put("license_plate_color", new TableInfo.Column("license_plate_color", "TEXT", false, 0, null, 1));
        _columnsPictureDiscernLicensePlate.put("license_plate_oss_url", new TableInfo.Column("license_plate_oss_url", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPictureDiscernLicensePlate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPictureDiscernLicensePlate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPictureDiscernLicensePlate = new TableInfo("picture_discern_license_plate", _columnsPictureDiscernLicensePlate, _foreignKeysPictureDiscernLicensePlate, _indicesPictureDiscernLicensePlate);
        final TableInfo _existingPictureDiscernLicensePlate = TableInfo.read(_db, "picture_discern_license_plate");
        if (! _infoPictureDiscernLicensePlate.equals(_existingPictureDiscernLicensePlate)) {
          return new RoomOpenHelper.ValidationResult(false, "picture_discern_license_plate(cn.syvonia.qyc.db.po.PictureDiscernLicensePlatePo).\n"
                  + " Expected:\n" + _infoPictureDiscernLicensePlate + "\n"
                  + " Found:\n" + _existingPictureDiscernLicensePlate);
        }
        final HashMap<String, TableInfo.Column> _columnsPictureDmCommitResult = new HashMap<String, TableInfo.Column>(6);
        _columnsPictureDmCommitResult.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPictureDmCommitResult.put("pic_path", new TableInfo.Column("pic_path", "TEXT", true, 0, null, 1));
        _columnsPictureDmCommitResult.put("pic_file_md5", new TableInfo.Column("pic_file_md5", "TEXT", true, 0, null, 1));
        _columnsPictureDmCommitResult.put("license_plate", new TableInfo.Column("license_plate", "TEXT", true, 0, null, 1));
        _columnsPictureDmCommitResult.put("license_plate_oss_url", new TableInfo.Column("license_plate_oss_url", "TEXT", false, 0, null, 1));
        _columnsPictureDmCommitResult.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPictureDmCommitResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPictureDmCommitResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPictureDmCommitResult = new TableInfo("picture_dm_commit_result", _columnsPictureDmCommitResult, _foreignKeysPictureDmCommitResult, _indicesPictureDmCommitResult);
        final TableInfo _existingPictureDmCommitResult = TableInfo.read(_db, "picture_dm_commit_result");
        if (! _infoPictureDmCommitResult.equals(_existingPictureDmCommitResult)) {
          return new RoomOpenHelper.ValidationResult(false, "picture_dm_commit_result(cn.syvonia.qyc.db.po.PictureDmCommitResultPo).\n"
                  + " Expected:\n" + _infoPictureDmCommitResult + "\n"
                  + " Found:\n" + _existingPictureDmCommitResult);
        }
        // Reached only when all three tables match their expected columns, with no foreign keys
        // and no indices.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "de8e8882a70b3cecc94f92b93c23c33a", "d9ec45f532925b37a3156931997745c0");
    // The SQLite helper is built with the caller's context, database name and the Room callback
    // above, so creation, migration and validation all go through that delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has an FTS shadow table and no view is declared;
    // the varargs list the tables whose writes notify observers.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "push_message","picture_discern_license_plate","picture_dm_commit_result");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since deletes, a checkpoint and VACUUM can block for
    // a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `push_message`");
      _db.execSQL("DELETE FROM `picture_discern_license_plate`");
      _db.execSQL("DELETE FROM `picture_dm_commit_result`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run after endTransaction because VACUUM cannot run inside a
      // transaction; the FULL checkpoint moves WAL pages into the main file first so VACUUM can
      // reclaim the freed space.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // When an outer transaction is still open, endTransaction above did not close it, so VACUUM
      // is skipped instead of failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PictureDiscernLicensePlateDao pictureDiscernLicensePlateDao() {
    // Double-checked locking: the fast path returns without locking once the DAO exists, and the
    // second check inside synchronized ensures only one instance is built even when threads race;
    // the other two getters work the same way.
    if (pictureDiscernLicensePlateDao != null) {
      return pictureDiscernLicensePlateDao;
    } else {
      synchronized(this) {
        if(pictureDiscernLicensePlateDao == null) {
          pictureDiscernLicensePlateDao = new PictureDiscernLicensePlateDao_Impl(this);
        }
        return pictureDiscernLicensePlateDao;
      }
    }
  }

  @Override
  public PictureDmCommitResultDao pictureDmCommitResultDao() {
    if (pictureDmCommitResultDao != null) {
      return pictureDmCommitResultDao;
    } else {
      synchronized(this) {
        // Each DAO gets this database instance, so its queries use the same open helper and
        // invalidation tracker.
        if(pictureDmCommitResultDao == null) {
          pictureDmCommitResultDao = new PictureDmCommitResultDao_Impl(this);
        }
        return pictureDmCommitResultDao;
      }
    }
  }

  @Override
  public PushMessageDao pushMessageDao() {
    if (pushMessageDao != null) {
      return pushMessageDao;
    } else {
      synchronized(this) {
        if(pushMessageDao == null) {
          pushMessageDao = new PushMessageDao_Impl(this);
        }
        return pushMessageDao;
      }
    }
  }
}
