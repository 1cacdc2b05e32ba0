/*
 * Dagger module that creates the app's single Room database, stored under the name "database" and
 * shared within AppScope.
 */
package com.telvotra.app.base.di.modules

import android.content.Context

import androidx.room.Room

import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.AppScope

import dagger.Module
import dagger.Provides

@Module
class DbModule {
    @AppScope
    @Provides
    internal fun provideAppDatabase(context: Context): AppDatabaseImpl {
        return Room.databaseBuilder(
            context,
            AppDatabaseImpl::class.java, "database"
        )
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }
}
