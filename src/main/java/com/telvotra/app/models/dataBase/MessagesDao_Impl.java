/*
 * Stores, updates, deletes and reads chat message rows of the `MessageItem` table for the
 * `MessagesDao` interface, on top of a Room database. Writes go through three statement adapters
 * built once in the constructor: insert-or-replace, delete by id, and update by id. Each write
 * runs inside its own database transaction. Reads map every cursor row back into a `MessageItem`
 * field by field, using the same column-to-field conversion rules as the writes. `getById` and
 * `getCount` query at once on the calling thread, while the two match queries bind their arguments
 * at once but defer the query to an RxJava `Maybe`.
 */
package com.telvotra.app.models.dataBase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvotra.app.models.MessageItem;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MessagesDao_Impl implements MessagesDao {
  /**
   * Database shared by all adapters and queries; every method below opens its transactions and
   * cursors on it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter built once and reused for both single and list inserts; it turns a `MessageItem` into
   * the 13 bound values of the insert statement.
   */
  private final EntityInsertionAdapter<MessageItem> __insertionAdapterOfMessageItem;

  /**
   * Adapter whose statement deletes by `id` alone, so only the id of the passed message matters.
   */
  private final EntityDeletionOrUpdateAdapter<MessageItem> __deletionAdapterOfMessageItem;

  /**
   * Adapter whose statement rewrites every column of the row matched by the message's `id`.
   */
  private final EntityDeletionOrUpdateAdapter<MessageItem> __updateAdapterOfMessageItem;

  /**
   * Only builds the adapters; nothing touches the database until a DAO method is called.
   */
  public MessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageItem = new EntityInsertionAdapter<MessageItem>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that violates a key or unique constraint is deleted and the new
        // row written in its place, so inserting a message twice leaves one row holding the latest
        // values.
        return "INSERT OR REPLACE INTO `MessageItem`(`id`,`createdAt`,`createdAtMs`,`matchId`,`senderId`,`kind`,`text`,`fileContentType`,`fileUrl`,`fileThumbUrl`,`onlyTextInMatch`,`senderAva`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column order of the insert statement, so adding or moving a
      // column means changing both the query text and every index below.
      @Override
      public void bind(SupportSQLiteStatement stmt, MessageItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedAt());
        }
        // Numeric fields are boxed, so null must be checked before unboxing into `bindLong`, or a
        // null value would throw instead of storing SQL NULL.
        if (value.getCreatedAtMs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCreatedAtMs());
        }
        if (value.getMatchId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMatchId());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        if (value.getKind() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKind());
        }
        if (value.getText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText());
        }
        if (value.getFileContentType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileContentType());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileUrl());
        }
        if (value.getFileThumbUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileThumbUrl());
        }
        // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null stays SQL
        // NULL, so three states survive the round trip.
        final Integer _tmp;
        if (value.getOnlyTextInMatch() == null) {
          _tmp = null;
        } else {
          _tmp = value.getOnlyTextInMatch() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getSenderAva() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSenderAva());
        }
        // `type` is bound as a long, e.g. a type of 3 is stored as integer 3; null becomes SQL
        // NULL.
        if (value.getType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getType());
        }
      }
    };
    this.__deletionAdapterOfMessageItem = new EntityDeletionOrUpdateAdapter<MessageItem>(__db) {
      @Override
      public String createQuery() {
        // Only the `id` column decides which row goes; the message's other fields are ignored.
        return "DELETE FROM `MessageItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageItem value) {
        // A null id binds SQL NULL, and since `id = NULL` is never true in SQL, no row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfMessageItem = new EntityDeletionOrUpdateAdapter<MessageItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement, undo its changes and throw,
        // which then rolls back the surrounding transaction in `update`.
        return "UPDATE OR ABORT `MessageItem` SET `id` = ?,`createdAt` = ?,`createdAtMs` = ?,`matchId` = ?,`senderId` = ?,`kind` = ?,`text` = ?,`fileContentType` = ?,`fileUrl` = ?,`fileThumbUrl` = ?,`onlyTextInMatch` = ?,`senderAva` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedAt());
        }
        if (value.getCreatedAtMs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCreatedAtMs());
        }
        if (value.getMatchId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMatchId());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        if (value.getKind() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKind());
        }
        if (value.getText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText());
        }
        if (value.getFileContentType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileContentType());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileUrl());
        }
        if (value.getFileThumbUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileThumbUrl());
        }
        final Integer _tmp;
        if (value.getOnlyTextInMatch() == null) {
          _tmp = null;
        } else {
          _tmp = value.getOnlyTextInMatch() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getSenderAva() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSenderAva());
        }
        if (value.getType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getType());
        }
        // Parameter 14 is the WHERE key and reuses the same id as parameter 1, so the id itself
        // never changes: a message with id "m1" runs `SET id = 'm1', ... WHERE id = 'm1'`. A
        // message whose id has no row updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final MessageItem message) {
    // If the adapter throws, `setTransactionSuccessful` is skipped and `endTransaction` in the
    // finally block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageItem.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertListMessages(final List<MessageItem> messages) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back every
      // element written before it.
      __insertionAdapterOfMessageItem.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MessageItem message) {
    __db.beginTransaction();
    try {
      // `handle` binds and runs the delete statement for this one message inside the transaction
      // opened above.
      __deletionAdapterOfMessageItem.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MessageItem message) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as `delete`; a constraint failure from OR ABORT propagates out
      // after the rollback.
      __updateAdapterOfMessageItem.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MessageItem getById(final String id) {
    // SQLite matches table names without regard to case, so `messageItem` here is the same table
    // the adapters write as `MessageItem`.
    final String _sql = "SELECT * FROM messageItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, which matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query runs at once on the calling thread, unlike the `Maybe` queries below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once per query; `getColumnIndexOrThrow` throws if a column
      // is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfCreatedAtMs = _cursor.getColumnIndexOrThrow("createdAtMs");
      final int _cursorIndexOfMatchId = _cursor.getColumnIndexOrThrow("matchId");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileContentType = _cursor.getColumnIndexOrThrow("fileContentType");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
      final int _cursorIndexOfFileThumbUrl = _cursor.getColumnIndexOrThrow("fileThumbUrl");
      final int _cursorIndexOfOnlyTextInMatch = _cursor.getColumnIndexOrThrow("onlyTextInMatch");
      final int _cursorIndexOfSenderAva = _cursor.getColumnIndexOrThrow("senderAva");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final MessageItem _result;
      // Only the first row is read; with no row the result is null rather than an empty object.
      if (_cursor.moveToFirst()) {
        _result = new MessageItem();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        // String columns are read directly because `getString` returns null for SQL NULL.
        _result.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        // `getLong` returns 0 for SQL NULL, so `isNull` is checked first to keep a missing
        // timestamp as null instead of 0.
        if (_cursor.isNull(_cursorIndexOfCreatedAtMs)) {
          _result.setCreatedAtMs(null);
        } else {
          _result.setCreatedAtMs(_cursor.getLong(_cursorIndexOfCreatedAtMs));
        }
        _result.setMatchId(_cursor.getString(_cursorIndexOfMatchId));
        _result.setSenderId(_cursor.getString(_cursorIndexOfSenderId));
        _result.setKind(_cursor.getString(_cursorIndexOfKind));
        _result.setText(_cursor.getString(_cursorIndexOfText));
        _result.setFileContentType(_cursor.getString(_cursorIndexOfFileContentType));
        _result.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
        _result.setFileThumbUrl(_cursor.getString(_cursorIndexOfFileThumbUrl));
        // Reverses the write conversion: NULL stays null, 0 becomes false, and any non-zero value,
        // e.g. 2, becomes true.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfOnlyTextInMatch)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfOnlyTextInMatch);
        }
        if (_tmp == null) {
          _result.setOnlyTextInMatch(null);
        } else {
          _result.setOnlyTextInMatch(_tmp != 0);
        }
        _result.setSenderAva(_cursor.getString(_cursorIndexOfSenderAva));
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.setType(null);
        } else {
          _result.setType(_cursor.getInt(_cursorIndexOfType));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled statement are both freed here because the result is fully built before
      // returning.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<List<MessageItem>> getMessagesByMatchId(final String id, final int limit) {
    // Newest first by `createdAtMs`; rows whose `createdAtMs` is NULL sort last under DESC in
    // SQLite.
    final String _sql = "SELECT * FROM messageItem WHERE matchId = ? ORDER BY createdAtMs DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // The limit is bound as a parameter: 0 yields an empty list, and in SQLite a negative LIMIT
    // means no limit.
    _statement.bindLong(_argIndex, limit);
    // Arguments are bound now, but the query itself runs only when the `Maybe` is subscribed, on
    // whatever thread the subscriber uses.
    return Maybe.fromCallable(new Callable<List<MessageItem>>() {
      @Override
      public List<MessageItem> call() throws Exception {
        // Each subscription re-runs the query with the already bound statement, so later
        // subscribers see the table's current contents.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfCreatedAtMs = _cursor.getColumnIndexOrThrow("createdAtMs");
          final int _cursorIndexOfMatchId = _cursor.getColumnIndexOrThrow("matchId");
          final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
          final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfFileContentType = _cursor.getColumnIndexOrThrow("fileContentType");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfFileThumbUrl = _cursor.getColumnIndexOrThrow("fileThumbUrl");
          final int _cursorIndexOfOnlyTextInMatch = _cursor.getColumnIndexOrThrow("onlyTextInMatch");
          final int _cursorIndexOfSenderAva = _cursor.getColumnIndexOrThrow("senderAva");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // Sized to the row count up front; it becomes the returned list.
          final List<MessageItem> _result = new ArrayList<MessageItem>(_cursor.getCount());
          // `moveToNext` starts before the first row, so every row is visited, and the loop does
          // nothing when there are no rows.
          while(_cursor.moveToNext()) {
            final MessageItem _item;
            _item = new MessageItem();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
            if (_cursor.isNull(_cursorIndexOfCreatedAtMs)) {
              _item.setCreatedAtMs(null);
            } else {
              _item.setCreatedAtMs(_cursor.getLong(_cursorIndexOfCreatedAtMs));
            }
            _item.setMatchId(_cursor.getString(_cursorIndexOfMatchId));
            _item.setSenderId(_cursor.getString(_cursorIndexOfSenderId));
            _item.setKind(_cursor.getString(_cursorIndexOfKind));
            _item.setText(_cursor.getString(_cursorIndexOfText));
            _item.setFileContentType(_cursor.getString(_cursorIndexOfFileContentType));
            _item.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
            _item.setFileThumbUrl(_cursor.getString(_cursorIndexOfFileThumbUrl));
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfOnlyTextInMatch)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfOnlyTextInMatch);
            }
            if (_tmp == null) {
              _item.setOnlyTextInMatch(null);
            } else {
              _item.setOnlyTextInMatch(_tmp != 0);
            }
            _item.setSenderAva(_cursor.getString(_cursorIndexOfSenderAva));
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.setType(null);
            } else {
              _item.setType(_cursor.getInt(_cursorIndexOfType));
            }
            _result.add(_item);
          }
          // A list, possibly empty, is always returned, so the `Maybe` succeeds with it rather
          // than completing empty.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released when this callable is garbage-collected, not after each
      // query, because every subscription reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<MessageItem>> getMessagesByMatchIdWithBefore(final String id, final Long mils,
      final int limit) {
    // `<=` keeps a message whose timestamp equals `mils`: with `mils` 5000, rows at 5000 and 4999
    // qualify and 5001 does not. Rows with NULL `createdAtMs` never qualify.
    final String _sql = "SELECT * FROM messageItem WHERE matchId = ? AND createdAtMs <= ? ORDER BY createdAtMs DESC  LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // A null `mils` binds SQL NULL, so the `<=` test is never true and the query yields an empty
    // list.
    if (mils == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, mils);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // Same deferred execution, row mapping and statement release as `getMessagesByMatchId`.
    return Maybe.fromCallable(new Callable<List<MessageItem>>() {
      @Override
      public List<MessageItem> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfCreatedAtMs = _cursor.getColumnIndexOrThrow("createdAtMs");
          final int _cursorIndexOfMatchId = _cursor.getColumnIndexOrThrow("matchId");
          final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
          final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfFileContentType = _cursor.getColumnIndexOrThrow("fileContentType");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfFileThumbUrl = _cursor.getColumnIndexOrThrow("fileThumbUrl");
          final int _cursorIndexOfOnlyTextInMatch = _cursor.getColumnIndexOrThrow("onlyTextInMatch");
          final int _cursorIndexOfSenderAva = _cursor.getColumnIndexOrThrow("senderAva");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final List<MessageItem> _result = new ArrayList<MessageItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageItem _item;
            _item = new MessageItem();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
            if (_cursor.isNull(_cursorIndexOfCreatedAtMs)) {
              _item.setCreatedAtMs(null);
            } else {
              _item.setCreatedAtMs(_cursor.getLong(_cursorIndexOfCreatedAtMs));
            }
            _item.setMatchId(_cursor.getString(_cursorIndexOfMatchId));
            _item.setSenderId(_cursor.getString(_cursorIndexOfSenderId));
            _item.setKind(_cursor.getString(_cursorIndexOfKind));
            _item.setText(_cursor.getString(_cursorIndexOfText));
            _item.setFileContentType(_cursor.getString(_cursorIndexOfFileContentType));
            _item.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
            _item.setFileThumbUrl(_cursor.getString(_cursorIndexOfFileThumbUrl));
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfOnlyTextInMatch)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfOnlyTextInMatch);
            }
            if (_tmp == null) {
              _item.setOnlyTextInMatch(null);
            } else {
              _item.setOnlyTextInMatch(_tmp != 0);
            }
            _item.setSenderAva(_cursor.getString(_cursorIndexOfSenderAva));
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.setType(null);
            } else {
              _item.setType(_cursor.getInt(_cursorIndexOfType));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    // `COUNT(id)` counts only rows whose id is not NULL.
    final String _sql = "SELECT COUNT(id) FROM messageItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A COUNT query returns one row even on an empty table, so the result is normally read from
      // column 0; the 0 branch only applies if no row comes back.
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
}
