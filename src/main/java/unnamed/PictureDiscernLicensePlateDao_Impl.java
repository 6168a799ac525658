/*
 * Runs the DAO's two queries on the Room database it is given. insert writes through an insertion
 * adapter inside a transaction; findByMd5 binds the hash to a pooled query, reads at most one row
 * by column name and builds the entity from it. Nothing is cached between calls; the database is
 * the only state.
 */
package unnamed;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.syvonia.qyc.db.po.PictureDiscernLicensePlatePo;

public final class PictureDiscernLicensePlateDao_Impl implements PictureDiscernLicensePlateDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it supplies the INSERT OR REPLACE
   * statement and binds an entity into it.
   */
  private final EntityInsertionAdapter<PictureDiscernLicensePlatePo> __insertionAdapterOfPictureDiscernLicensePlatePo;

  public PictureDiscernLicensePlateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPictureDiscernLicensePlatePo = new EntityInsertionAdapter<PictureDiscernLicensePlatePo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `picture_discern_license_plate` (`id`,`pic_file_md5`,`license_plate`,`license_plate_color`,`license_plate_oss_url`) VALUES (?,?,?,?,?)";
      }

      // Binds the five values at positions 1 to 5, in the column order of the statement above;
      // each null field is bound as SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, PictureDiscernLicensePlatePo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMd5());
        }
        if (value.getLicensePlate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLicensePlate());
        }
        if (value.getLicensePlateColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLicensePlateColor());
        }
        if (value.getOssUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOssUrl());
        }
      }
    };
  }

  @Override
  public long insert(final PictureDiscernLicensePlatePo po) {
    // A blocking DAO call must not run inside a suspending Room transaction, so this check fails
    // fast in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the row just written.
      long _result = __insertionAdapterOfPictureDiscernLicensePlatePo.insertAndReturnId(po);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Without setTransactionSuccessful, endTransaction rolls the insert back, so an exception
      // leaves the table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public PictureDiscernLicensePlatePo findByMd5(final String md5) {
    final String _sql = "SELECT * FROM picture_discern_license_plate WHERE pic_file_md5 = ? ORDER BY id DESC LIMIT 1";
    // The statement comes from a shared pool with one argument slot and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hash is bound as NULL, and since = NULL matches no row, the result is then null.
    if (md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, md5);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied before being read; no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so a missing column throws instead of reading the
      // wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_file_md5");
      final int _cursorIndexOfLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "license_plate");
      final int _cursorIndexOfLicensePlateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "license_plate_color");
      final int _cursorIndexOfOssUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "license_plate_oss_url");
      final PictureDiscernLicensePlatePo _result;
      // An empty result leaves moveToFirst false and the method returns null.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpMd5;
        // getString returns null for a NULL column, so these fields keep NULLs as null.
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        final String _tmpLicensePlate;
        _tmpLicensePlate = _cursor.getString(_cursorIndexOfLicensePlate);
        final String _tmpLicensePlateColor;
        _tmpLicensePlateColor = _cursor.getString(_cursorIndexOfLicensePlateColor);
        final String _tmpOssUrl;
        _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
        _result = new PictureDiscernLicensePlatePo(_tmpId,_tmpMd5,_tmpLicensePlate,_tmpLicensePlateColor,_tmpOssUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
