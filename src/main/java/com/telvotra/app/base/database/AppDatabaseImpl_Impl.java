/*
 * Builds the Room database behind the AreaEntity, MessageItem and AugmentedSkuDetails tables.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates the schema.
 * createInvalidationTracker registers the same three tables for change tracking, and
 * clearAllTables empties them. Each DAO accessor builds its implementation lazily, at most once
 * per database instance, and passes it this object, so all DAOs share one open helper and
 * transaction state. The three table names recur in every method that touches the schema, so a
 * schema change must be made in all of them.
 */
package com.telvotra.app.base.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telvotra.app.models.dataBase.AreaDao;
import com.telvotra.app.models.dataBase.AreaDao_Impl;
import com.telvotra.app.models.dataBase.AugmentedSkuDetailsDao;
import com.telvotra.app.models.dataBase.AugmentedSkuDetailsDao_Impl;
import com.telvotra.app.models.dataBase.MessagesDao;
import com.telvotra.app.models.dataBase.MessagesDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabaseImpl_Impl extends AppDatabaseImpl {
  // Cached DAO instances, null until first requested; volatile so the double-checked locking in
  // the accessors hands other threads a fully built object.
  private volatile AreaDao _areaDao;

  private volatile MessagesDao _messagesDao;

  private volatile AugmentedSkuDetailsDao _augmentedSkuDetailsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 15 is the schema version handed to the delegate; the two strings after the delegate are the
    // hashes RoomOpenHelper checks against the stored schema when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes creation harmless on a file that already has the table; id is the
        // key and the only NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AreaEntity` (`id` TEXT NOT NULL, `title` TEXT, `type` TEXT, `coordinates` TEXT, PRIMARY KEY(`id`))");
        // Every column except the id key accepts NULL, matching the notNull=false entries checked
        // in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageItem` (`id` TEXT NOT NULL, `createdAt` TEXT, `createdAtMs` INTEGER, `matchId` TEXT, `senderId` TEXT, `kind` TEXT, `text` TEXT, `fileContentType` TEXT, `fileUrl` TEXT, `fileThumbUrl` TEXT, `onlyTextInMatch` INTEGER, `senderAva` TEXT, `type` INTEGER, PRIMARY KEY(`id`))");
        // Keyed by sku rather than an id column, and canPurchase is NOT NULL; validateMigration
        // expects exactly these flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `currency` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed key, overwritten on each create; the
        // hash written here must stay identical to the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ed8ec67715572b70663eb52b914aea43\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `AreaEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageItem`");
        _db.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added, hence the check; they run in list order.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set before user callbacks run,
        // so a callback that queries or observes tables finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the opened file. Column arguments are name, SQL type, notNull and the 1-based
        // position in the primary key, with 0 meaning not part of the key. The foreign-key and
        // index sets are empty, so an extra index on the table also fails the check.
        final HashMap<String, TableInfo.Column> _columnsAreaEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsAreaEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAreaEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAreaEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsAreaEntity.put("coordinates", new TableInfo.Column("coordinates", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAreaEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAreaEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAreaEntity = new TableInfo("AreaEntity", _columnsAreaEntity, _foreignKeysAreaEntity, _indicesAreaEntity);
        final TableInfo _existingAreaEntity = TableInfo.read(_db, "AreaEntity");
        // Any difference in columns, types, nullability or key position throws, naming both
        // shapes; for example, a migration that left title as INTEGER fails here.
        if (!_infoAreaEntity.equals(_existingAreaEntity)) {
          throw new IllegalStateException("Migration didn't properly handle AreaEntity(com.telvotra.app.models.areaForMap.AreaEntity).\n"
                  + " Expected:\n" + _infoAreaEntity + "\n"
                  + " Found:\n" + _existingAreaEntity);
        }
        // Same check for MessageItem; all 13 columns must be present with these exact types and
        // flags.
        final HashMap<String, TableInfo.Column> _columnsMessageItem = new HashMap<String, TableInfo.Column>(13);
        _columnsMessageItem.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessageItem.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsMessageItem.put("createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", false, 0));
        _columnsMessageItem.put("matchId", new TableInfo.Column("matchId", "TEXT", false, 0));
        _columnsMessageItem.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0));
        _columnsMessageItem.put("kind", new TableInfo.Column("kind", "TEXT", false, 0));
        _columnsMessageItem.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsMessageItem.put("fileContentType", new TableInfo.Column("fileContentType", "TEXT", false, 0));
        _columnsMessageItem.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0));
        _columnsMessageItem.put("fileThumbUrl", new TableInfo.Column("fileThumbUrl", "TEXT", false, 0));
        _columnsMessageItem.put("onlyTextInMatch", new TableInfo.Column("onlyTextInMatch", "INTEGER", false, 0));
        _columnsMessageItem.put("senderAva", new TableInfo.Column("senderAva", "TEXT", false, 0));
        _columnsMessageItem.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageItem = new TableInfo("MessageItem", _columnsMessageItem, _foreignKeysMessageItem, _indicesMessageItem);
        final TableInfo _existingMessageItem = TableInfo.read(_db, "MessageItem");
        if (!_infoMessageItem.equals(_existingMessageItem)) {
          throw new IllegalStateException("Migration didn't properly handle MessageItem(com.telvotra.app.models.MessageItem).\n"
                  + " Expected:\n" + _infoMessageItem + "\n"
                  + " Found:\n" + _existingMessageItem);
        }
        final HashMap<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<String, TableInfo.Column>(8);
        // canPurchase is the only non-key column with notNull=true, mirroring its NOT NULL in
        // createAllTables.
        _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0));
        _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
        _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAugmentedSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAugmentedSkuDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAugmentedSkuDetails = new TableInfo("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
        final TableInfo _existingAugmentedSkuDetails = TableInfo.read(_db, "AugmentedSkuDetails");
        if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          throw new IllegalStateException("Migration didn't properly handle AugmentedSkuDetails(com.telvotra.app.models.dataBase.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
      }
    }, "ed8ec67715572b70663eb52b914aea43", "5899318fe2b398b9c8842043912229ef");
    // The helper only takes the configured name and callback; the delegate methods above run
    // later, when the database is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the SQL table names exactly, or observers of those tables will not be
    // notified after writes.
    return new InvalidationTracker(this, "AreaEntity","MessageItem","AugmentedSkuDetails");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so either all three tables are emptied or none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AreaEntity`");
      _db.execSQL("DELETE FROM `MessageItem`");
      _db.execSQL("DELETE FROM `AugmentedSkuDetails`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file;
      // the cursor is closed at once because only its side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open; the finally block also reaches here when a delete threw, before the exception
      // propagates.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AreaDao areaDao() {
    // Unsynchronized read for the common case; the second null check inside the lock stops two
    // racing threads from each creating a DAO.
    if (_areaDao != null) {
      return _areaDao;
    } else {
      synchronized(this) {
        if(_areaDao == null) {
          _areaDao = new AreaDao_Impl(this);
        }
        return _areaDao;
      }
    }
  }

  @Override
  public MessagesDao messagesDao() {
    // Same lazy, double-checked creation as areaDao.
    if (_messagesDao != null) {
      return _messagesDao;
    } else {
      synchronized(this) {
        if(_messagesDao == null) {
          _messagesDao = new MessagesDao_Impl(this);
        }
        return _messagesDao;
      }
    }
  }

  @Override
  public AugmentedSkuDetailsDao skuDetailsDao() {
    // Same lazy, double-checked creation as areaDao, here for the SKU details DAO.
    if (_augmentedSkuDetailsDao != null) {
      return _augmentedSkuDetailsDao;
    } else {
      synchronized(this) {
        if(_augmentedSkuDetailsDao == null) {
          _augmentedSkuDetailsDao = new AugmentedSkuDetailsDao_Impl(this);
        }
        return _augmentedSkuDetailsDao;
      }
    }
  }
}
