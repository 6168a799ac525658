package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the push_message table. Every write runs between c() and i(), and A() is
 * reached only when the statement returned without throwing. Every query binds a NULL argument
 * with SQL "=", which is never true, so a null argument matches no row.
 */
public final class PushMessageDaoImpl implements PushMessageDao {
  public final kl __db;

  public final bl<PushMessage2> __insertionAdapter;

  public final al<PushMessage2> __updateAdapter;

  public final tl markAllReadStatement;

  public final tl markReadByMsgIdStatement;

  public final tl markReadByResIdStatement;

  public final tl markReadByMsgIdAndEventStatement;

  public PushMessageDaoImpl(kl __db) {
    this.__db = __db;
    // Placeholders 1 to 11 follow the column list in the INSERT text. Adding, removing or
    // reordering a column means changing both the SQL and every bind index below.
    this.__insertionAdapter = new bl<PushMessage2>(__db) {
      @Override
      public String d() {
        // With OR REPLACE, a row that conflicts on a key is deleted and the new row takes its
        // place, so re-inserting a known message overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `push_message` (`id`,`title`,`body`,`time`,`event`,`type`,`msg_id`,`receive_uid`,`res_id`,`url`,`is_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(tm stmt, PushMessage2 value) {
        // A null id is bound as SQL NULL instead of a number.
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
        // time and is_read are primitives, so they are bound without a null check.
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
      }
    };
    this.__updateAdapter = new al<PushMessage2>(__db) {
      @Override
      public String d() {
        // The twelfth placeholder is the id in the WHERE clause. It is bound after the eleven SET
        // values, so the SET order must stay in step with the INSERT.
        return "UPDATE OR REPLACE `push_message` SET `id` = ?,`title` = ?,`body` = ?,`time` = ?,`event` = ?,`type` = ?,`msg_id` = ?,`receive_uid` = ?,`res_id` = ?,`url` = ?,`is_read` = ? WHERE `id` = ?";
      }

      @Override
      public void g(tm stmt, PushMessage2 value) {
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
        // A null id makes the WHERE clause "id = NULL", which matches no row, so the update
        // changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    // These four statements have fixed SQL, so each is built once and reused. Every caller takes
    // one with a() and gives it back with f() in a finally block.
    this.markAllReadStatement = new tl(__db) {
      @Override
      public String d() {
        final StringBuilder _sqlBuilder = new StringBuilder();
        // Rows already marked read still match, so calling this again is harmless.
        _sqlBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ?");
        return _sqlBuilder.toString();
      }
    };
    this.markReadByMsgIdStatement = new tl(__db) {
      @Override
      public String d() {
        final StringBuilder _sqlBuilder = new StringBuilder();
        _sqlBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ? AND msg_id = ?");
        return _sqlBuilder.toString();
      }
    };
    this.markReadByResIdStatement = new tl(__db) {
      @Override
      public String d() {
        final StringBuilder _sqlBuilder = new StringBuilder();
        _sqlBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ? AND res_id = ? AND event = ?");
        return _sqlBuilder.toString();
      }
    };
    this.markReadByMsgIdAndEventStatement = new tl(__db) {
      @Override
      public String d() {
        final StringBuilder _sqlBuilder = new StringBuilder();
        _sqlBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ? AND msg_id = ? AND event = ?");
        return _sqlBuilder.toString();
      }
    };
  }

  @Override
  public long insertMessage(final PushMessage2 message) {
    __db.b();
    __db.c();
    try {
      long _result = __insertionAdapter.k(message);
      // A() is reached only when the insert returned normally. On an exception, i() in the finally
      // block runs without it.
      __db.A();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public int updateMessage(final PushMessage2 message) {
    __db.b();
    __db.c();
    try {
      int _total = 0;
      // The method returns the count from h unchanged.
      _total += __updateAdapter.h(message);
      __db.A();
      return _total;
    } finally {
      __db.i();
    }
  }

  @Override
  public int markAllRead(final String receiveUid) {
    __db.b();
    // The statement is taken before c() and given back only after i(), so it is never returned
    // while still in use.
    final tm _stmt = markAllReadStatement.a();
    int _argIndex = 1;
    if (receiveUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiveUid);
    }
    __db.c();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.A();
      return _result;
    } finally {
      __db.i();
      // f() sits in the finally block so the shared statement is given back even when the update
      // throws.
      markAllReadStatement.f(_stmt);
    }
  }

  @Override
  public int markReadByMsgId(final String receiveUid, final String msgId) {
    __db.b();
    final tm _stmt = markReadByMsgIdStatement.a();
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
    __db.c();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.A();
      return _result;
    } finally {
      __db.i();
      markReadByMsgIdStatement.f(_stmt);
    }
  }

  @Override
  public Object markReadByEvents(final String receiveUid, final String[] events,
      ij3<? super Integer> $completion) {
    // The Callable and $completion are passed to xk.b, and whatever xk.b returns is passed
    // straight back to the caller.
    return xk.b(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The SQL is rebuilt on every call because the IN list needs one placeholder per entry in
        // events, so it cannot be held in a field like the fixed statements.
        final StringBuilder _stringBuilder = fm.c();
        _stringBuilder.append("UPDATE push_message SET is_read = 1 WHERE receive_uid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND event in(");
        final int _inputSize = events.length;
        // The text built here must contain exactly events.length placeholders, because the loop
        // below binds indexes 2 to 1 + events.length. For events {"a","b"}, "a" goes to index 2
        // and "b" to index 3.
        fm.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final tm _stmt = __db.f(_sql);
        int _argIndex = 1;
        if (receiveUid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, receiveUid);
        }
        _argIndex = 2;
        // A null entry is bound as NULL, which IN never matches, so it marks nothing.
        for (String _item : events) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.c();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.A();
          return _result;
        } finally {
          __db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object markReadByMsgIdAndEvent(final String receiveUid, final String msgId,
      final String event, ij3<? super Integer> $completion) {
    return xk.b(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is taken inside call(), so binding, running and giving it back all
        // happen within one invocation.
        final tm _stmt = markReadByMsgIdAndEventStatement.a();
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
        __db.c();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.A();
          return _result;
        } finally {
          __db.i();
          // The statement is given back after i(), as in the blocking methods.
          markReadByMsgIdAndEventStatement.f(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public int markReadByResId(final String receiveUid, final long resId, final String event) {
    __db.b();
    final tm _stmt = markReadByResIdStatement.a();
    int _argIndex = 1;
    if (receiveUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiveUid);
    }
    _argIndex = 2;
    // resId is a primitive, so this query cannot look for rows whose res_id is NULL.
    _stmt.bindLong(_argIndex, resId);
    _argIndex = 3;
    if (event == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, event);
    }
    __db.c();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.A();
      return _result;
    } finally {
      __db.i();
      markReadByResIdStatement.f(_stmt);
    }
  }

  @Override
  public PushMessage2 findByReceiveUidAndMsgId(final String receiveUid, final String msgId) {
    final String _sql = "SELECT * FROM push_message WHERE receive_uid = ? AND msg_id = ?";
    final ol _statement = ol.d(_sql, 2);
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
    __db.b();
    final Cursor _cursor = bm.d(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = am.c(_cursor, "id");
      final int _cursorIndexOfTitle = am.c(_cursor, "title");
      final int _cursorIndexOfBody = am.c(_cursor, "body");
      final int _cursorIndexOfTime = am.c(_cursor, "time");
      final int _cursorIndexOfEvent = am.c(_cursor, "event");
      final int _cursorIndexOfType = am.c(_cursor, "type");
      final int _cursorIndexOfMsgId = am.c(_cursor, "msg_id");
      final int _cursorIndexOfReceiveUid = am.c(_cursor, "receive_uid");
      final int _cursorIndexOfResId = am.c(_cursor, "res_id");
      final int _cursorIndexOfUrl = am.c(_cursor, "url");
      final int _cursorIndexOfIsRead = am.c(_cursor, "is_read");
      final PushMessage2 _result;
      // Only the first matching row is used. The SQL has no ORDER BY, so if several rows match,
      // which one comes back is not fixed. No match gives null.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        // id and res_id are checked with isNull because getLong reads NULL as 0. Without the
        // check, a missing value could not be told apart from 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpTitle;
        // getString gives null for a NULL column, so string fields need no check.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final long _tmpTime;
        // time and is_read go into primitives, so a NULL stored there is read as 0.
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
        _result = new PushMessage2(_tmpId,_tmpTitle,_tmpBody,_tmpTime,_tmpEvent,_tmpType,_tmpMsgId,_tmpReceiveUid,_tmpResId,_tmpUrl,_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before m() is called on the statement, and both run on every path,
      // including when a read throws.
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public PushMessage2 findByResId(final String receiveUid, final long resId, final String event) {
    final String _sql = "SELECT * FROM push_message WHERE receive_uid = ? AND res_id = ? AND event = ?";
    final ol _statement = ol.d(_sql, 3);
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
    __db.b();
    final Cursor _cursor = bm.d(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = am.c(_cursor, "id");
      final int _cursorIndexOfTitle = am.c(_cursor, "title");
      final int _cursorIndexOfBody = am.c(_cursor, "body");
      final int _cursorIndexOfTime = am.c(_cursor, "time");
      final int _cursorIndexOfEvent = am.c(_cursor, "event");
      final int _cursorIndexOfType = am.c(_cursor, "type");
      final int _cursorIndexOfMsgId = am.c(_cursor, "msg_id");
      final int _cursorIndexOfReceiveUid = am.c(_cursor, "receive_uid");
      final int _cursorIndexOfResId = am.c(_cursor, "res_id");
      final int _cursorIndexOfUrl = am.c(_cursor, "url");
      final int _cursorIndexOfIsRead = am.c(_cursor, "is_read");
      final PushMessage2 _result;
      // Same first-row rule as above: no match gives null, and extra matches are ignored.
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
        _result = new PushMessage2(_tmpId,_tmpTitle,_tmpBody,_tmpTime,_tmpEvent,_tmpType,_tmpMsgId,_tmpReceiveUid,_tmpResId,_tmpUrl,_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public int countUnreadMessages(final String receiveUid) {
    final String _sql = "SELECT COUNT(*) FROM push_message WHERE receive_uid = ? AND is_read = 0";
    final ol _statement = ol.d(_sql, 1);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    __db.b();
    final Cursor _cursor = bm.d(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns exactly one row. The 0 fallback only matters if the cursor comes
      // back empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public int countUnreadByEvents(final String receiveUid, final String... events) {
    final StringBuilder _stringBuilder = fm.c();
    _stringBuilder.append("SELECT COUNT(*) FROM push_message WHERE receive_uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND is_read = 0 AND event in(");
    final int _inputSize = events.length;
    fm.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for receive_uid plus one per event. For events {"x","y","z"} that is 4, bound
    // at indexes 1 to 4.
    final int _argCount = 1 + _inputSize;
    final ol _statement = ol.d(_sql, _argCount);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    _argIndex = 2;
    // With an empty events array, nothing is bound past index 1.
    for (String _item : events) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.b();
    final Cursor _cursor = bm.d(__db, _statement, false, null);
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
      _statement.m();
    }
  }

  @Override
  public Object findByMsgIdAndEvent(final String receiveUid, final String msgId,
      final String event, ij3<? super PushMessage2> $completion) {
    final String _sql = "SELECT * FROM push_message WHERE receive_uid = ? AND msg_id = ? AND event = ?";
    final ol _statement = ol.d(_sql, 3);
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
    // point. Its finally block closes the cursor and calls m() on this same statement.
    return xk.b(__db, false, new Callable<PushMessage2>() {
      @Override
      public PushMessage2 call() throws Exception {
        final Cursor _cursor = bm.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = am.c(_cursor, "id");
          final int _cursorIndexOfTitle = am.c(_cursor, "title");
          final int _cursorIndexOfBody = am.c(_cursor, "body");
          final int _cursorIndexOfTime = am.c(_cursor, "time");
          final int _cursorIndexOfEvent = am.c(_cursor, "event");
          final int _cursorIndexOfType = am.c(_cursor, "type");
          final int _cursorIndexOfMsgId = am.c(_cursor, "msg_id");
          final int _cursorIndexOfReceiveUid = am.c(_cursor, "receive_uid");
          final int _cursorIndexOfResId = am.c(_cursor, "res_id");
          final int _cursorIndexOfUrl = am.c(_cursor, "url");
          final int _cursorIndexOfIsRead = am.c(_cursor, "is_read");
          final PushMessage2 _result;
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
            _result = new PushMessage2(_tmpId,_tmpTitle,_tmpBody,_tmpTime,_tmpEvent,_tmpType,_tmpMsgId,_tmpReceiveUid,_tmpResId,_tmpUrl,_tmpIsRead);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.m();
        }
      }
    }, $completion);
  }

  @Override
  public List<PushMessage2> findAllByReceiveUid(final String receiveUid) {
    final String _sql = "SELECT * FROM push_message WHERE receive_uid = ?";
    final ol _statement = ol.d(_sql, 1);
    int _argIndex = 1;
    if (receiveUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiveUid);
    }
    __db.b();
    final Cursor _cursor = bm.d(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = am.c(_cursor, "id");
      final int _cursorIndexOfTitle = am.c(_cursor, "title");
      final int _cursorIndexOfBody = am.c(_cursor, "body");
      final int _cursorIndexOfTime = am.c(_cursor, "time");
      final int _cursorIndexOfEvent = am.c(_cursor, "event");
      final int _cursorIndexOfType = am.c(_cursor, "type");
      final int _cursorIndexOfMsgId = am.c(_cursor, "msg_id");
      final int _cursorIndexOfReceiveUid = am.c(_cursor, "receive_uid");
      final int _cursorIndexOfResId = am.c(_cursor, "res_id");
      final int _cursorIndexOfUrl = am.c(_cursor, "url");
      final int _cursorIndexOfIsRead = am.c(_cursor, "is_read");
      // The list is sized to the row count. When nothing matches, the result is an empty list,
      // never null.
      final List<PushMessage2> _result = new ArrayList<PushMessage2>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is read. Row order is not fixed.
      while (_cursor.moveToNext()) {
        final PushMessage2 _item;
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
        _item = new PushMessage2(_tmpId,_tmpTitle,_tmpBody,_tmpTime,_tmpEvent,_tmpType,_tmpMsgId,_tmpReceiveUid,_tmpResId,_tmpUrl,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.m();
    }
  }
}
