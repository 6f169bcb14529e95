/*
 * Contract the view model works through. Reads are Flows or one-shot suspend calls, and writes are
 * suspend functions that take plain values, so ids and timestamps are left to the implementation.
 */
package com.example.gigdrivercalc.domain.repository

import com.example.gigdrivercalc.data.database.ExpenseEntity
import com.example.gigdrivercalc.data.database.ShiftEntity
import com.example.gigdrivercalc.data.database.TripEntity
import kotlinx.coroutines.flow.Flow

interface AppRepository {
    fun getAllShifts(): Flow<List<ShiftEntity>>

    fun getActiveShift(): Flow<ShiftEntity?>

    suspend fun getActiveShiftSync(): ShiftEntity?

    suspend fun startShift(
        startMileage: Double,
        gasPrice: Double,
        mpg: Double,
        depreciationRate: Double,
        taxRate: Double,
        platformFeeRate: Double,
        platformName: String
    )

    /**
     * Only the end mileage is passed in, so the implementation decides which shift it closes.
     */
    suspend fun endShift(endMileage: Double)

    fun getTripsForShift(shiftId: String): Flow<List<TripEntity>>

    suspend fun getTripsForShiftSync(shiftId: String): List<TripEntity>

    fun getAllTrips(): Flow<List<TripEntity>>

    suspend fun addTrip(shiftId: String, earnings: Double, miles: Double, notes: String?)

    fun getAllExpenses(): Flow<List<ExpenseEntity>>

    /**
     * shiftId is nullable so that an expense can be logged while no shift is active.
     */
    suspend fun addExpense(amount: Double, category: String, description: String, shiftId: String?)

    suspend fun clearAllData()
}
