/*
 * Declares the Room queries for the shift, trip and expense tables. List reads come back as Flows
 * that emit again when their table changes, while the Sync variants are one-shot suspend reads for
 * code that must decide from the current rows. Shifts are inserted with REPLACE, trips and
 * expenses with plain inserts, and each table has its own clear query.
 */
package com.example.gigdrivercalc.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AppDao {
    // Newest first: AppViewModel takes the first shift as the most recent.
    @Query("SELECT * FROM shifts ORDER BY startTime DESC")
    fun getAllShifts(): Flow<List<ShiftEntity>>

    /**
     * isActive is a Boolean column, which Room stores as an integer, so the filter compares it
     * with 1 and the result is one row or null.
     */
    @Query("SELECT * FROM shifts WHERE isActive = 1 LIMIT 1")
    fun getActiveShift(): Flow<ShiftEntity?>

    @Query("SELECT * FROM shifts WHERE isActive = 1 LIMIT 1")
    suspend fun getActiveShiftSync(): ShiftEntity?

    // A shift is closed by inserting its closed copy, which replaces the row of the same id.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShift(shift: ShiftEntity)

    @Query("SELECT * FROM trips WHERE shiftId = :shiftId ORDER BY timestamp DESC")
    fun getTripsForShift(shiftId: String): Flow<List<TripEntity>>

    @Query("SELECT * FROM trips WHERE shiftId = :shiftId ORDER BY timestamp DESC")
    suspend fun getTripsForShiftSync(shiftId: String): List<TripEntity>

    @Query("SELECT * FROM trips ORDER BY timestamp DESC")
    fun getAllTrips(): Flow<List<TripEntity>>

    @Insert
    suspend fun insertTrip(trip: TripEntity)

    @Query("SELECT * FROM expenses ORDER BY timestamp DESC")
    fun getAllExpenses(): Flow<List<ExpenseEntity>>

    @Insert
    suspend fun insertExpense(expense: ExpenseEntity)

    @Query("DELETE FROM shifts")
    suspend fun clearShifts()

    @Query("DELETE FROM trips")
    suspend fun clearTrips()

    @Query("DELETE FROM expenses")
    suspend fun clearExpenses()
}
