/*
 * Implements AppRepository on top of AppDao: read methods pass the DAO's Flows or suspend results
 * through unchanged, while write methods build the entities here. Each new shift, trip and expense
 * gets a random UUID string id and the current System time. Shift state changes are written back
 * through insertShift with a copied entity, so closing a shift relies on that insert replacing the
 * stored row that has the same id. startShift closes any shift the DAO reports as active before
 * inserting the new one, and endShift closes that active shift.
 */
package com.example.gigdrivercalc.data.repository

import android.content.Context
import com.example.gigdrivercalc.data.database.AppDao
import com.example.gigdrivercalc.data.database.ExpenseEntity
import com.example.gigdrivercalc.data.database.ShiftEntity
import com.example.gigdrivercalc.data.database.TripEntity
import com.example.gigdrivercalc.domain.repository.AppRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class AppRepositoryImpl @Inject constructor(
    private val appDao: AppDao,
    @ApplicationContext private val context: Context
) : AppRepository {

    override fun getAllShifts(): Flow<List<ShiftEntity>> = appDao.getAllShifts()

    override fun getActiveShift(): Flow<ShiftEntity?> = appDao.getActiveShift()

    /**
     * One-shot suspend read used by the write paths below, where a Flow would not give a single
     * current value.
     */
    override suspend fun getActiveShiftSync(): ShiftEntity? = appDao.getActiveShiftSync()

    override suspend fun startShift(
        startMileage: Double,
        gasPrice: Double,
        mpg: Double,
        depreciationRate: Double,
        taxRate: Double,
        platformFeeRate: Double,
        platformName: String
    ) {
        // The previous shift's endMileage is set to this startMileage, so back-to-back shifts
        // share one odometer reading.
        val currentActive = appDao.getActiveShiftSync()
        if (currentActive != null) {
            // Close any shift that is still active before starting a new one
            appDao.insertShift(currentActive.copy(isActive = false, endTime = System.currentTimeMillis(), endMileage = startMileage))
        }

        // The new shift starts open: endTime and endMileage stay null until endShift or the next
        // startShift fills them.
        val newShift = ShiftEntity(
            id = UUID.randomUUID().toString(),
            startTime = System.currentTimeMillis(),
            endTime = null,
            startMileage = startMileage,
            endMileage = null,
            gasPrice = gasPrice,
            mpg = mpg,
            depreciationRate = depreciationRate,
            taxRate = taxRate,
            platformFeeRate = platformFeeRate,
            platformName = platformName,
            isActive = true
        )
        appDao.insertShift(newShift)
    }

    /**
     * Does nothing when no shift is active; endMileage is stored as given, without being compared
     * to startMileage.
     */
    override suspend fun endShift(endMileage: Double) {
        val active = appDao.getActiveShiftSync()
        if (active != null) {
            val ended = active.copy(
                isActive = false,
                endTime = System.currentTimeMillis(),
                endMileage = endMileage
            )
            appDao.insertShift(ended)
        }
    }

    override fun getTripsForShift(shiftId: String): Flow<List<TripEntity>> = appDao.getTripsForShift(shiftId)

    override suspend fun getTripsForShiftSync(shiftId: String): List<TripEntity> = appDao.getTripsForShiftSync(shiftId)

    override fun getAllTrips(): Flow<List<TripEntity>> = appDao.getAllTrips()

    override suspend fun addTrip(
        shiftId: String,
        earnings: Double,
        miles: Double,
        notes: String?
    ) {
        // shiftId is stored as given; nothing here checks that the shift exists or is still
        // active.
        val entity = TripEntity(
            id = UUID.randomUUID().toString(),
            shiftId = shiftId,
            timestamp = System.currentTimeMillis(),
            earnings = earnings,
            miles = miles,
            notes = notes
        )
        appDao.insertTrip(entity)
    }

    override fun getAllExpenses(): Flow<List<ExpenseEntity>> = appDao.getAllExpenses()

    override suspend fun addExpense(amount: Double, category: String, description: String, shiftId: String?) {
        appDao.insertExpense(
            ExpenseEntity(
                id = UUID.randomUUID().toString(),
                timestamp = System.currentTimeMillis(),
                amount = amount,
                category = category,
                description = description,
                shiftId = shiftId
            )
        )
    }

    /**
     * Clears shifts, trips and expenses in three separate DAO calls, so a failure partway leaves
     * the later tables untouched.
     */
    override suspend fun clearAllData() {
        appDao.clearShifts()
        appDao.clearTrips()
        appDao.clearExpenses()
    }
}
