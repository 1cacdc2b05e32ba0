/*
 * Implements the DAO on a RoomDatabase. Writes bind entities into an INSERT OR REPLACE statement,
 * and reads map SELECT rows through one shared mapper. Each write opens its own transaction. The
 * insertOrUpdate overrides run the abstract class's logic, whose getById and insert calls land
 * back here and nest inside that transaction. Cursors and pooled queries are freed in finally
 * blocks.
 */
package com.telvotra.app.models.dataBase;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed access to the AugmentedSkuDetails table. canPurchase is stored as 1 or 0.
 */
public final class AugmentedSkuDetailsDao_Impl extends AugmentedSkuDetailsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AugmentedSkuDetails> __insertionAdapterOfAugmentedSkuDetails;

  public AugmentedSkuDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAugmentedSkuDetails = new EntityInsertionAdapter<AugmentedSkuDetails>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes bind indexes 1 to 8 in bind below; on a constraint clash REPLACE
        // deletes the old row first, so every column is overwritten.
        return "INSERT OR REPLACE INTO `AugmentedSkuDetails`(`canPurchase`,`sku`,`type`,`price`,`currency`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AugmentedSkuDetails value) {
        final int _tmp;
        // SQLite has no boolean type: true is stored as 1 and false as 0, and the mapper reads any
        // nonzero value back as true.
        _tmp = value.getCanPurchase() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // A null string is bound as SQL NULL through bindNull; positions 3 to 8 follow the same
        // pattern.
        if (value.getSku() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSku());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrency());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getOriginalJson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOriginalJson());
        }
      }
    };
  }

  @Override
  public void insert(final AugmentedSkuDetails augmentedSkuDetails) {
    // setTransactionSuccessful runs only if the insert returns normally; otherwise endTransaction
    // in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAugmentedSkuDetails.insert(augmentedSkuDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final SkuDetails skuDetails) {
    __db.beginTransaction();
    try {
      // The inherited read-then-insert calls getById and insert on this object, so both join this
      // transaction and commit or roll back together.
      AugmentedSkuDetailsDao_Impl.super.insertOrUpdate(skuDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends SkuDetails> list) {
    __db.beginTransaction();
    try {
      // Each element nests its own transaction inside this one; an exception from any element
      // skips setTransactionSuccessful and rolls back the whole list.
      AugmentedSkuDetailsDao_Impl.super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AugmentedSkuDetails> getSkuDetailsByType(final String type) {
    final String _sql = "SELECT * FROM AugmentedSkuDetails WHERE type = ?";
    // Taken from Room's statement pool with one argument slot and released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and type = NULL never matches in SQL, so the result is then empty.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Presized to the row count; no rows give an empty list, never null.
      final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityAugmentedSkuDetails(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AugmentedSkuDetails getById(final String sku) {
    final String _sql = "SELECT * FROM AugmentedSkuDetails WHERE sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final AugmentedSkuDetails _result;
      // Only the first matching row is mapped; no match returns null, which insertOrUpdate reads
      // as a new sku with canPurchase true.
      if(_cursor.moveToFirst()) {
        _result = __entityAugmentedSkuDetails(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private AugmentedSkuDetails __entityAugmentedSkuDetails(Cursor _cursor) {
    // Indexes are looked up by column name for every row, so column order in the SELECT does not
    // matter, but a missing column throws.
    final int _cursorIndexOfCanPurchase = _cursor.getColumnIndexOrThrow("canPurchase");
    final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
    final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
    final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
    final int _cursorIndexOfOriginalJson = _cursor.getColumnIndexOrThrow("originalJson");
    final boolean _tmpCanPurchase = _cursor.getInt(_cursorIndexOfCanPurchase) != 0;
    return new AugmentedSkuDetails(_tmpCanPurchase, _cursor.getString(_cursorIndexOfSku),
        _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfPrice),
        _cursor.getString(_cursorIndexOfCurrency), _cursor.getString(_cursorIndexOfTitle),
        _cursor.getString(_cursorIndexOfDescription), _cursor.getString(_cursorIndexOfOriginalJson));
  }
}
