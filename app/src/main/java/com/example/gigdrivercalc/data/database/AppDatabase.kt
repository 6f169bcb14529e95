/*
 * Room database over the shift, trip and expense tables at schema version 1, with no schema file
 * exported.
 */
package com.example.gigdrivercalc.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ShiftEntity::class, TripEntity::class, ExpenseEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao
}
