/*
 * Implements the commit-result DAO over the given Room database. insert and findByResult are
 * suspend functions, so each takes a Continuation and hands its work to CoroutinesRoom.execute as
 * a Callable; findByMd5 runs on the calling thread. Both queries turn their cursor into entities
 * with the shared __readRows, which maps columns by name.
 */
package unnamed;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.syvonia.qyc.db.po.PictureDmCommitResultPo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

public final class PictureDmCommitResultDao_Impl implements PictureDmCommitResultDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PictureDmCommitResultPo> __insertionAdapterOfPictureDmCommitResultPo;

  public PictureDmCommitResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPictureDmCommitResultPo = new EntityInsertionAdapter<PictureDmCommitResultPo>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders follow this column list; the entity's upload status is stored in
        // the result column.
        return "INSERT OR REPLACE INTO `picture_dm_commit_result` (`id`,`pic_path`,`pic_file_md5`,`license_plate`,`license_plate_oss_url`,`result`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureDmCommitResultPo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMd5());
        }
        if (value.getLicensePlate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLicensePlate());
        }
        if (value.getOssUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOssUrl());
        }
        // The upload status is a primitive int, so it has no null branch and is always bound as a
        // number.
        stmt.bindLong(6, value.getUploadStatus());
      }
    };
  }

  @Override
  public Object insert(final PictureDmCommitResultPo po, final Continuation<? super Long> p1) {
    // true asks CoroutinesRoom to run the callable in a transaction context; the callable still
    // opens its own transaction so the insert is committed only if it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfPictureDmCommitResultPo.insertAndReturnId(po);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Reached on every outcome; without setTransactionSuccessful the insert is rolled back.
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public PictureDmCommitResultPo findByMd5(final String md5) {
    final String _sql = "SELECT * FROM picture_dm_commit_result WHERE pic_file_md5 = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, md5);
    }
    // This blocking call must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // LIMIT 1 leaves at most one row, so the list is empty or holds the newest match; an empty
      // list maps to null.
      final List<PictureDmCommitResultPo> _rows = __readRows(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object findByResult(final int result, final Continuation<? super List<PictureDmCommitResultPo>> p1) {
    final String _sql = "SELECT * FROM picture_dm_commit_result WHERE result = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound before the callable runs, so the statement is ready when
    // CoroutinesRoom executes it.
    _statement.bindLong(_argIndex, result);
    // false means this read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<PictureDmCommitResultPo>>() {
      @Override
      public List<PictureDmCommitResultPo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readRows(_cursor);
        } finally {
          _cursor.close();
          // Closing and releasing inside the callable ties the statement's lifetime to the query's
          // run, whether it succeeds or throws.
          _statement.release();
        }
      }
    }, p1);
  }

  /**
   * Reads every remaining row of the cursor into entities; both queries use it, so the column
   * mapping lives in one place.
   */
  private List<PictureDmCommitResultPo> __readRows(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_path");
    final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_file_md5");
    final int _cursorIndexOfLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "license_plate");
    final int _cursorIndexOfOssUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "license_plate_oss_url");
    // The entity's upload status comes from the result column.
    final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
    // The list is sized from the cursor's row count up front.
    final List<PictureDmCommitResultPo> _result = new ArrayList<PictureDmCommitResultPo>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final Long _tmpId;
      // Only the id is checked for NULL because it is a nullable Long; the string columns come
      // back null from getString.
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getLong(_cursorIndexOfId);
      }
      final String _tmpPath;
      _tmpPath = _cursor.getString(_cursorIndexOfPath);
      final String _tmpMd5;
      _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
      final String _tmpLicensePlate;
      _tmpLicensePlate = _cursor.getString(_cursorIndexOfLicensePlate);
      final String _tmpOssUrl;
      _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
      final int _tmpUploadStatus;
      _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
      _result.add(new PictureDmCommitResultPo(_tmpId,_tmpPath,_tmpMd5,_tmpLicensePlate,_tmpOssUrl,_tmpUploadStatus));
    }
    return _result;
  }
}
