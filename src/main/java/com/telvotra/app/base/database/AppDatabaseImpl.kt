/*
 * Room database holding area, chat message and SKU detail tables, each reached through its
 * abstract DAO accessor, which Room implements.
 */
package com.telvotra.app.base.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.telvotra.app.models.MessageItem
import com.telvotra.app.models.areaForMap.AreaEntity
import com.telvotra.app.models.dataBase.AreaDao
import com.telvotra.app.models.dataBase.AugmentedSkuDetails
import com.telvotra.app.models.dataBase.AugmentedSkuDetailsDao
import com.telvotra.app.models.dataBase.MessagesDao

/**
 * Changing any entity's columns needs this version raised; exportSchema false writes no schema
 * file.
 */
@Database(entities = [AreaEntity::class, MessageItem::class, AugmentedSkuDetails::class], version = 15, exportSchema = false)
abstract class AppDatabaseImpl : RoomDatabase() {
    abstract fun areaDao(): AreaDao
    abstract fun messagesDao(): MessagesDao
    abstract fun skuDetailsDao(): AugmentedSkuDetailsDao
}
