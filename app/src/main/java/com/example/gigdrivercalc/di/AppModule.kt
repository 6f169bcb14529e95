/*
 * Hilt bindings for the app-wide graph. They give one Room database per application on the file
 * gigdriver.db, a DAO taken from it on each request, and AppRepository bound to AppRepositoryImpl,
 * which Hilt builds through its own injectable constructor.
 */
package com.example.gigdrivercalc.di

import android.content.Context
import androidx.room.Room
import com.example.gigdrivercalc.data.database.AppDao
import com.example.gigdrivercalc.data.database.AppDatabase
import com.example.gigdrivercalc.data.repository.AppRepositoryImpl
import com.example.gigdrivercalc.domain.repository.AppRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Each direct call builds a new database object on the same file, which is how the tests open
     * a second view of the stored rows.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "gigdriver.db").build()

    @Provides
    fun provideAppDao(database: AppDatabase): AppDao = database.appDao()

    @Provides
    fun provideRepository(repository: AppRepositoryImpl): AppRepository = repository
}
