/*
 * Room data-access interface for chat messages: counting, upserting, paged reads per match ordered
 * by creation time, and single-row access.
 */
package com.telvotra.app.models.dataBase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.telvotra.app.models.MessageItem

import io.reactivex.Maybe

@Dao
interface MessagesDao {
    @Query("SELECT COUNT(*) FROM MessageItem")
    fun getCount(): Int

    /**
     * On a key conflict, REPLACE overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(messageItem: MessageItem)


    /**
     * Returns the newest messages of one match, newest first; with limit 20 it returns at most the
     * 20 latest.
     */
    @Query("SELECT * FROM MessageItem WHERE matchId = :matchId ORDER BY createdAtMs DESC LIMIT :limit")
    fun getMessagesByMatchId(matchId: String,limit:Int): Maybe<List<MessageItem>>

    /**
     * The bound is inclusive: with before 1000 and limit 20 it returns up to 20 messages at or
     * before 1000, newest first. A null before matches no rows, because a SQL comparison with NULL
     * is never true.
     */
    @Query("SELECT * FROM MessageItem WHERE matchId = :matchId and createdAtMs <=:before ORDER BY createdAtMs DESC LIMIT :limit")
    fun getMessagesByMatchIdWithBefore(matchId:String,before:Long?,limit:Int): Maybe<List<MessageItem>>

    /**
     * The nullable return type yields null when no message has this id.
     */
    @Query("SELECT * FROM MessageItem WHERE id = :id ")
    fun getById(id:String): MessageItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertListMessages(messages:List<MessageItem>)

    @Update
    fun update(messageItem: MessageItem)

    @Delete
    fun delete(messageItem: MessageItem)
}
