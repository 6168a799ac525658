/*
 * Maps PushMessagePo rows of the push_message table to and from SQLite through Room. The
 * constructor builds an insert adapter, an update adapter keyed by id, and four fixed UPDATE
 * statements that mark rows read. Blocking methods check they are not inside a suspending
 * transaction, bind arguments by position, and run the write or query directly. markReadByEvents,
 * markReadByMsgIdAndEvent and findByMsgIdAndEvent wrap the same work in a Callable for
 * CoroutinesRoom.execute. Reads look up each column's cursor index by name and build one
 * PushMessagePo per row, turning SQL NULL into null for id and res_id.
 */
package unnamed;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.syvonia.qyc.db.po.PushMessagePo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room-style DAO for the push_message table. Every write runs between beginTransaction() and
 * endTransaction(), and setTransactionSuccessful() is reached only when the statement returned
 * without throwing. Every query binds a NULL argument with SQL "=", which is never true, so a null
 * argument matches no row.
 */
public final class PushMessageDao_Impl implements PushMessageDao {
  /**
   * Used by every method for transactions, statement compilation and queries; each adapter and
   * shared statement is built on it too.
   */
  public final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a new row that clashes with an existing unique key removes the old
   * row instead of failing.
   */
  public final EntityInsertionAdapter<PushMessagePo> __insertionAdapter;

  /**
   * Its bind fills the eleven SET values and then the id a twelfth time for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<PushMessagePo> __updateAdapter;

  public final SharedSQLiteStatement markAllReadStatement;

  public final SharedSQLiteStatement markReadByMsgIdStatement;

  public final SharedSQLiteStatement markReadByResIdStatement;

  public final SharedSQLiteStatement markReadByMsgIdAndEventStatement;

  /**
   * Only creates the adapters and statement holders; Room compiles each statement's SQL when a
   * method first acquires or uses it.
   */
  public PushMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<PushMessagePo>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders follow the column list, and bind below fills positions 1 to 11
        // in that same order, so the two must change together.
        return "INSERT OR REPLACE INTO `push_message` (`id`,`title`,`body`,`time`,`event`,`type`,`msg_id`,`receive_uid`,`res_id`,`url`,`is_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushMessagePo value) {
        // Nullable fields are bound as NULL when absent; time at position 4 and is_read at
        // position 11 are bound with no null check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        stmt.bindLong(4, value.getTime());
        if (value.getEvent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEvent());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getMsgId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMsgId());
        }
        if (value.getReceiveUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReceiveUid());
        }
        if (value.getResId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getResId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        // is_read is stored as a number; the UPDATE statements set it to 1 and the unread counts
        // look for 0.
        stmt.bindLong(11, value.getIsRead());
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<PushMessagePo>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites id with the entity's own id, so the key stays as it was. OR REPLACE makes a
        // clash with another row's unique key remove that other row rather than fail.
        return "UPDATE OR REPLACE `push_message` SET `id` = ?,`title` = ?,`body` = ?,`time` = ?,`event` = ?,`type` = ?,`msg_id` = ?,`receive_uid` = ?,`res_id` = ?,`url` = ?,`is_read` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushMessagePo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        stmt.bindLong(4, value.getTime());
        if (value.getEvent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEvent());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getMsgId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMsgId());
        }
        if (value.getReceiveUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReceiveUid());
        }
        if (value.getResId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getResId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        stmt.bindLong(11, value.getIsRead());
        // Position 12 is the WHERE id, so an entity without an id updates no row and handle
        // reports 0.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    // These four statements have fixed SQL, so each is built once and reused. Every caller takes
    // one with acquire() and gives it back with release() in a finally block.
    this.markAllReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _sqlBuilder = new StringBuilder();
        // Marks every row of the user read, including rows that already were.
        _sqlBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ?");
        return _sqlBuilder.toString();
      }
    };
    this.markReadByMsgIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _sqlBuilder = new StringBuilder();
        // More than one row can match, since nothing here makes msg_id unique per user.
        _sqlBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ? AND msg_id = ?");
        return _sqlBuilder.toString();
      }
    };
    this.markReadByResIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _sqlBuilder = new StringBuilder();
        // res_id is bound as a plain long, so this statement can never reach rows whose res_id is
        // NULL.
        _sqlBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ? AND res_id = ? AND event = ?");
        return _sqlBuilder.toString();
      }
    };
    this.markReadByMsgIdAndEventStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _sqlBuilder = new StringBuilder();
        _sqlBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ? AND msg_id = ? AND event = ?");
        return _sqlBuilder.toString();
      }
    };
  }

  @Override
  public long insertMessage(final PushMessagePo message) {
    // Room throws here when a suspending transaction is open, so this blocking write is never
    // mixed into one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row just written.
      long _result = __insertionAdapter.insertAndReturnId(message);
      // setTransactionSuccessful() is reached only when the insert returned normally. On an
      // exception, endTransaction() in the finally block runs without it.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateMessage(final PushMessagePo message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE once, giving 1 when a row with its id exists
      // and 0 otherwise.
      int _total = 0;
      // The method returns the count from handle unchanged.
      _total += __updateAdapter.handle(message);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int markAllRead(final String receiveUid) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before beginTransaction() and given back only after endTransaction(), so it is never returned
    // while still in use.
    final SupportSQLiteStatement _stmt = markAllReadStatement.acquire();
    // The UPDATE has a single placeholder, at position 1.
    int _argIndex = 1;
    if (receiveUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiveUid);
    }
    __db.beginTransaction();
    try {
      // SQLite counts every row the WHERE matches, so a user with 3 rows, 1 of them already read,
      // gives 3 and not 2.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release() sits in the finally block so the shared statement is given back even when the update
      // throws.
      markAllReadStatement.release(_stmt);
    }
  }

  @Override
  public int markReadByMsgId(final String receiveUid, final String msgId) {
    __db.assertNotSuspendingTransaction();
    // acquire can hand back the statement used by the previous call; both positions are bound
    // again below, so no earlier value carries over.
    final SupportSQLiteStatement _stmt = markReadByMsgIdStatement.acquire();
    int _argIndex = 1;
    if (receiveUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiveUid);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    // When either argument is null, or the user has no row with that msg_id, nothing matches and
    // the method returns 0.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      markReadByMsgIdStatement.release(_stmt);
    }
  }

  @Override
  public Object markReadByEvents(final String receiveUid, final String[] events,
      Continuation<? super Integer> $completion) {
    // The Callable and $completion are passed to CoroutinesRoom.execute, and whatever it returns is passed
    // straight back to the caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The SQL is built on each call because the in() list has one placeholder per event. Three
        // events give "event in(?,?,?)", with receiveUid at position 1 and the events at positions
        // 2 to 4.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND event in(");
        // A null array throws NullPointerException here. An empty one yields in(), which SQLite
        // accepts as matching nothing, so 0 is returned.
        final int _inputSize = events.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh rather than shared, since the SQL text changes with the array length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (receiveUid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, receiveUid);
        }
        _argIndex = 2;
        // Positions follow array order. A null element binds NULL and so matches no row, while a
        // duplicate element only repeats a value.
        for (String _item : events) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The int count from executeUpdateDelete is boxed to the Callable's Integer.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object markReadByMsgIdAndEvent(final String receiveUid, final String msgId,
      final String event, Continuation<? super Integer> $completion) {
    // true marks call() as writing work for CoroutinesRoom; the transaction itself is opened
    // inside call().
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired inside call(), on the thread that runs it, and released in the finally block
        // below on that same thread.
        final SupportSQLiteStatement _stmt = markReadByMsgIdAndEventStatement.acquire();
        int _argIndex = 1;
        if (receiveUid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, receiveUid);
        }
        _argIndex = 2;
        if (msgId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, msgId);
        }
        _argIndex = 3;
        if (event == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, event);
        }
        __db.beginTransaction();
        try {
          // Counts the user's rows with this msg_id and event, whether or not they were already
          // read.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // The statement is given back after endTransaction(), as in the blocking methods.
          markReadByMsgIdAndEventStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public int markReadByResId(final String receiveUid, final long resId, final String event) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markReadByResIdStatement.acquire();
    int _argIndex = 1;
    if (receiveUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiveUid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, resId);
    _argIndex = 3;
    if (event == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, event);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      markReadByResIdStatement.release(_stmt);
    }
  }

  @Override
  public PushMessagePo findByReceiveUidAndMsgId(final String receiveUid, final String msgId) {
    final String _sql = "SELECT * FROM push_message WHERE receive_uid = ? AND msg_id = ?";
    // acquire takes a pooled query object sized for 2 arguments; release in the finally block
    // returns it to the pool, after which it must not be used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    _argIndex = 2;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null passes no cancellation signal, so the query runs
    // to the end.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once per query, so the column order of SELECT * does not
      // matter, but a renamed or dropped column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfReceiveUid = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_uid");
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final PushMessagePo _result;
      // Only the first row is read. With no ORDER BY, SQLite decides which of several matching
      // rows comes first, and an empty result gives null.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        // id and res_id are tested with isNull because getLong cannot return null; text columns
        // come back as null from getString directly.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        final String _tmpReceiveUid;
        _tmpReceiveUid = _cursor.getString(_cursorIndexOfReceiveUid);
        final Long _tmpResId;
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getLong(_cursorIndexOfResId);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final int _tmpIsRead;
        // is_read is read as an int with no null test.
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        _result = new PushMessagePo(_tmpId,_tmpTitle,_tmpBody,_tmpTime,_tmpEvent,_tmpType,_tmpMsgId,_tmpReceiveUid,_tmpResId,_tmpUrl,_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before release() is called on the statement, and both run on every path,
      // including when a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PushMessagePo findByResId(final String receiveUid, final long resId, final String event) {
    // Same steps as findByReceiveUidAndMsgId, but keyed by res_id and event; a row with NULL
    // res_id is never found, since resId binds as a number.
    final String _sql = "SELECT * FROM push_message WHERE receive_uid = ? AND res_id = ? AND event = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, resId);
    _argIndex = 3;
    if (event == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, event);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfReceiveUid = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_uid");
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final PushMessagePo _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        final String _tmpReceiveUid;
        _tmpReceiveUid = _cursor.getString(_cursorIndexOfReceiveUid);
        final Long _tmpResId;
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getLong(_cursorIndexOfResId);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final int _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        _result = new PushMessagePo(_tmpId,_tmpTitle,_tmpBody,_tmpTime,_tmpEvent,_tmpType,_tmpMsgId,_tmpReceiveUid,_tmpResId,_tmpUrl,_tmpIsRead);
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
  public int countUnreadMessages(final String receiveUid) {
    // COUNT(*) always yields one row, so moveToFirst succeeds and the 0 branch below only serves
    // as a fallback. For example, a user with 5 rows, 2 of them unread, gives 2.
    final String _sql = "SELECT COUNT(*) FROM push_message WHERE receive_uid = ? AND is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 holds the COUNT(*) value.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnreadByEvents(final String receiveUid, final String... events) {
    // The in() list gets one placeholder per event, so _argCount is 1 + events.length: two events
    // make 3 arguments, with receiveUid at 1 and the events at 2 and 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM push_message WHERE receive_uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND is_read = 0 AND event in(");
    // Calling with no events passes an empty array, which gives in() and a count of 0; a null
    // array throws here.
    final int _inputSize = events.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    _argIndex = 2;
    for (String _item : events) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object findByMsgIdAndEvent(final String receiveUid, final String msgId,
      final String event, Continuation<? super PushMessagePo> $completion) {
    // This is a read, so CoroutinesRoom.execute gets false and no transaction is opened; the
    // pooled query is acquired and bound on the calling thread.
    final String _sql = "SELECT * FROM push_message WHERE receive_uid = ? AND msg_id = ? AND event = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    _argIndex = 2;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    _argIndex = 3;
    if (event == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, event);
    }
    // Arguments are bound here, before call() runs, so call() uses the values captured at this
    // point. Its finally block closes the cursor and calls release() on this same statement.
    return CoroutinesRoom.execute(__db, false, new Callable<PushMessagePo>() {
      @Override
      public PushMessagePo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfReceiveUid = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_uid");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final PushMessagePo _result;
          // As in the blocking finders, only the first row counts, and an empty result hands null
          // to the caller.
          if (_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpMsgId;
            _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            final String _tmpReceiveUid;
            _tmpReceiveUid = _cursor.getString(_cursorIndexOfReceiveUid);
            final Long _tmpResId;
            if (_cursor.isNull(_cursorIndexOfResId)) {
              _tmpResId = null;
            } else {
              _tmpResId = _cursor.getLong(_cursorIndexOfResId);
            }
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            _result = new PushMessagePo(_tmpId,_tmpTitle,_tmpBody,_tmpTime,_tmpEvent,_tmpType,_tmpMsgId,_tmpReceiveUid,_tmpResId,_tmpUrl,_tmpIsRead);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public List<PushMessagePo> findAllByReceiveUid(final String receiveUid) {
    // Returns every row of the user in no guaranteed order; an empty result gives an empty list,
    // never null.
    final String _sql = "SELECT * FROM push_message WHERE receive_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfReceiveUid = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_uid");
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      // Sized from getCount, so the list never has to grow while it is filled.
      final List<PushMessagePo> _result = new ArrayList<PushMessagePo>(_cursor.getCount());
      // Starting before the first row, moveToNext visits each row exactly once.
      while (_cursor.moveToNext()) {
        final PushMessagePo _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        final String _tmpReceiveUid;
        _tmpReceiveUid = _cursor.getString(_cursorIndexOfReceiveUid);
        final Long _tmpResId;
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getLong(_cursorIndexOfResId);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final int _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        // Each row gets its own PushMessagePo; no object is shared between items.
        _item = new PushMessagePo(_tmpId,_tmpTitle,_tmpBody,_tmpTime,_tmpEvent,_tmpType,_tmpMsgId,_tmpReceiveUid,_tmpResId,_tmpUrl,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
