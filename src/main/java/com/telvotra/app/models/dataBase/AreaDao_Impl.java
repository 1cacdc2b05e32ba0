/*
 * Implements AreaDao over Room. Three statement adapters built once in the constructor handle
 * insert, delete and update, and the reads run SQL through cursors. Every write runs inside a
 * transaction that is marked successful only after the adapter call returns, so an exception rolls
 * it back. Every column is bound and read as text, with the coordinate list passed through
 * CoordinateConverter in both directions. getAll defers its query into a Maybe, while getCount and
 * getById run on the calling thread.
 */
package com.telvotra.app.models.dataBase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvotra.app.models.areaForMap.AreaEntity;
import com.telvotra.app.models.areaForMap.Coordinate;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed access to the AreaEntity table. The coordinates column holds the JSON written by
 * CoordinateConverter.
 */
public final class AreaDao_Impl implements AreaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AreaEntity> __insertionAdapterOfAreaEntity;

  /**
   * One converter is shared by the insert and update binds and by row reading, so the coordinates
   * column is written and parsed the same way.
   */
  private final CoordinateConverter __coordinateConverter = new CoordinateConverter();

  private final EntityDeletionOrUpdateAdapter<AreaEntity> __deletionAdapterOfAreaEntity;

  private final EntityDeletionOrUpdateAdapter<AreaEntity> __updateAdapterOfAreaEntity;

  public AreaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAreaEntity = new EntityInsertionAdapter<AreaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an id already present has its row replaced instead of failing the
        // insert, so insertAll also works as an upsert.
        return "INSERT OR REPLACE INTO `AreaEntity`(`id`,`title`,`type`,`coordinates`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AreaEntity value) {
        // Placeholders are numbered from 1 in column order; a null field is bound as SQL NULL
        // instead of being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        final String _tmp;
        // A null result from the converter stores NULL in the coordinates column.
        _tmp = __coordinateConverter.fromCoordinates(value.getCoordinates());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfAreaEntity = new EntityDeletionOrUpdateAdapter<AreaEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so deletion matches by primary key whatever the other fields hold.
        return "DELETE FROM `AreaEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AreaEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAreaEntity = new EntityDeletionOrUpdateAdapter<AreaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement. The five placeholders are the
        // four new values followed by the id for the WHERE clause.
        return "UPDATE OR ABORT `AreaEntity` SET `id` = ?,`title` = ?,`type` = ?,`coordinates` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AreaEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        final String _tmp;
        _tmp = __coordinateConverter.fromCoordinates(value.getCoordinates());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Position 5 comes from the same entity as position 1, so an update can never move a row
        // to a new id; an entity whose id isn't stored changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<AreaEntity> areaEntity) {
    // beginTransaction comes before the try and endTransaction sits in finally. If the insert
    // throws partway, setTransactionSuccessful is skipped and the whole list rolls back, so either
    // every entity is written or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAreaEntity.insert(areaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AreaEntity areaEntity) {
    __db.beginTransaction();
    try {
      // An entity whose id has no row deletes nothing, and the transaction still commits.
      __deletionAdapterOfAreaEntity.handle(areaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AreaEntity areaEntity) {
    __db.beginTransaction();
    try {
      // Matches the row by the entity's id; when no row matches, the transaction commits with
      // nothing changed.
      __updateAdapterOfAreaEntity.handle(areaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<AreaEntity>> getAll() {
    final String _sql = "SELECT * FROM AreaEntity";
    // The statement is acquired now, but the query runs only when the Maybe is subscribed, on
    // whichever thread subscribes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<AreaEntity>>() {
      @Override
      public List<AreaEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once, before the loop, and a missing column
          // throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfCoordinates = _cursor.getColumnIndexOrThrow("coordinates");
          // The list is sized to the row count. An empty table yields an empty list, which
          // Maybe.fromCallable emits as a success value instead of completing empty.
          final List<AreaEntity> _result = new ArrayList<AreaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityAreaEntity(_cursor, _cursorIndexOfId, _cursorIndexOfTitle, _cursorIndexOfType, _cursorIndexOfCoordinates));
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the statement is not released here, so the
          // same Maybe can be subscribed again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release is tied to garbage collection of the Callable rather than to a query finishing,
        // so the statement stays usable across repeated subscriptions.
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM AreaEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row even on an empty table, where it reads 0; the else branch covers a
      // cursor that has no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike getAll, the query has already run, so the statement is released right away.
      _statement.release();
    }
  }

  @Override
  public AreaEntity getById(final long id) {
    final String _sql = "SELECT * FROM AreaEntity WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound with bindLong although the entity holds id as a String, so a match depends
    // on SQLite's comparison rules for the id column.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCoordinates = _cursor.getColumnIndexOrThrow("coordinates");
      final AreaEntity _result;
      // Only the first row is read; no match returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = __entityAreaEntity(_cursor, _cursorIndexOfId, _cursorIndexOfTitle, _cursorIndexOfType, _cursorIndexOfCoordinates);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private AreaEntity __entityAreaEntity(Cursor _cursor, int _cursorIndexOfId,
      int _cursorIndexOfTitle, int _cursorIndexOfType, int _cursorIndexOfCoordinates) {
    final String _tmpId = _cursor.getString(_cursorIndexOfId);
    final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    final String _tmpType = _cursor.getString(_cursorIndexOfType);
    final List<Coordinate> _tmpCoordinates;
    final String _tmp = _cursor.getString(_cursorIndexOfCoordinates);
    // A NULL coordinates cell reaches the converter as a null String, and whatever list it returns
    // goes straight into the entity.
    _tmpCoordinates = __coordinateConverter.toCoordinates(_tmp);
    return new AreaEntity(_tmpId, _tmpTitle, _tmpType, _tmpCoordinates);
  }
}
