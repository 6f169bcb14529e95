/*
 * Holds the driver's default cost settings and live shift data for the UI, and turns repository
 * flows into per-shift profit figures. The mpg, gas price, depreciation and tax defaults sit in
 * MutableStateFlows that are read from private SharedPreferences at startup and written back by
 * saveDefaultConfig. The active shift selects which trips are streamed, and the two are combined
 * into ActiveShiftStats whenever either one emits. Write actions launch in viewModelScope and pass
 * the work to the repository.
 */
package com.example.gigdrivercalc.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.gigdrivercalc.data.database.ExpenseEntity
import com.example.gigdrivercalc.data.database.ShiftEntity
import com.example.gigdrivercalc.data.database.TripEntity
import com.example.gigdrivercalc.domain.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

@HiltViewModel
class AppViewModel @Inject constructor(
    private val repository: AppRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val sharedPrefs = context.getSharedPreferences("gigdriver_prefs", Context.MODE_PRIVATE)

    // Global Settings / Defaults
    var mpg = MutableStateFlow(sharedPrefs.getFloat("default_mpg", 25f).toDouble())
    var gasPrice = MutableStateFlow(sharedPrefs.getFloat("default_gas_price", 3.5f).toDouble())
    var depreciationRate = MutableStateFlow(sharedPrefs.getFloat("default_depreciation", 0.15f).toDouble())
    var taxRate = MutableStateFlow(sharedPrefs.getFloat("default_tax_rate", 0.153f).toDouble())
    /**
     * The init collector overwrites this whenever any shift exists.
     */
    var defaultStartMileage = MutableStateFlow(sharedPrefs.getFloat("default_start_mileage", 120000f).toDouble())

    // Data streams from the repository
    val allShifts: Flow<List<ShiftEntity>> = repository.getAllShifts()
    val activeShift: Flow<ShiftEntity?> = repository.getActiveShift()
    val allExpenses: Flow<List<ExpenseEntity>> = repository.getAllExpenses()

    /**
     * flatMapLatest drops the previous shift's trip stream when the active shift changes. With no
     * shift it emits an empty list, so the combine below still fires.
     */
    val tripsForCurrentShift: Flow<List<TripEntity>> = activeShift.flatMapLatest { shift ->
        if (shift != null) {
            repository.getTripsForShift(shift.id)
        } else {
            flowOf(emptyList())
        }
    }

    val activeShiftStats = combine(
        activeShift,
        tripsForCurrentShift
    ) { shift, trips ->
        if (shift == null) {
            ActiveShiftStats()
        } else {
            val grossEarnings = trips.sumOf { it.earnings }
            val totalMiles = trips.sumOf { it.miles }
            
            // Example: earnings of 100 at a fee rate of 0.2 give a fee of 20.
            val feeValue = grossEarnings * shift.platformFeeRate
            // 50 miles at 25 mpg and 3.5 per gallon cost 7.0. An mpg of zero or less gives a fuel
            // cost of zero instead of a division.
            val fuelCost = if (shift.mpg > 0) (totalMiles / shift.mpg) * shift.gasPrice else 0.0
            // At 0.15 per mile, 50 miles gives 7.5.
            val deprCost = totalMiles * shift.depreciationRate
            
            // Taxable profit
            val profitBeforeTax = grossEarnings - feeValue - fuelCost - deprCost
            // Tax applies only to positive profit. Continuing the example, 100 − 20 − 7 − 7.5 =
            // 65.5, and 65.5 × 0.153 ≈ 10.02.
            val selfEmploymentTax = if (profitBeforeTax > 0) profitBeforeTax * shift.taxRate else 0.0
            
            // Continuing the example, net profit is about 55.48.
            val netProfit = grossEarnings - feeValue - fuelCost - deprCost - selfEmploymentTax
            // The elapsed time is read only when combine emits, so the hourly rate refreshes only
            // on a shift or trip change.
            val durationMillis = System.currentTimeMillis() - shift.startTime
            val durationHours = durationMillis / (1000.0 * 60 * 60)
            // Under 0.01 hours (36 seconds), raw net profit is returned to avoid dividing by a
            // near-zero duration.
            val hourlyRate = if (durationHours > 0.01) netProfit / durationHours else netProfit
            
            ActiveShiftStats(
                grossEarnings = grossEarnings,
                totalMiles = totalMiles,
                platformFeeValue = feeValue,
                fuelCost = fuelCost,
                deprCost = deprCost,
                taxCost = selfEmploymentTax,
                netProfit = netProfit,
                hourlyNetRate = hourlyRate,
                activeDurationHours = durationHours
            )
        }
    }

    init {
        // Keep the default start mileage in sync with the most recent shift
        viewModelScope.launch {
            // The first list element is taken as the most recent shift. An open shift has no end
            // mileage, so its start mileage is used instead.
            allShifts.collect { shifts ->
                if (shifts.isNotEmpty()) {
                    val mostRecent = shifts.first()
                    val higherMileage = mostRecent.endMileage ?: mostRecent.startMileage
                    defaultStartMileage.value = higherMileage
                    sharedPrefs.edit().putFloat("default_start_mileage", higherMileage.toFloat()).apply()
                }
            }
        }
    }

    /**
     * The flows update at once, while apply persists the values asynchronously. The values are
     * stored as Float, so they come back with reduced precision.
     */
    fun saveDefaultConfig(mpgVal: Double, gasVal: Double, depVal: Double, taxVal: Double) {
        mpg.value = mpgVal
        gasPrice.value = gasVal
        depreciationRate.value = depVal
        taxRate.value = taxVal
        sharedPrefs.edit()
            .putFloat("default_mpg", mpgVal.toFloat())
            .putFloat("default_gas_price", gasVal.toFloat())
            .putFloat("default_depreciation", depVal.toFloat())
            .putFloat("default_tax_rate", taxVal.toFloat())
            .apply()
    }

    /**
     * These parameters shadow the default-setting fields, so the shift uses the values passed in,
     * not the stored defaults.
     */
    fun startShift(
        startMileage: Double,
        gasPrice: Double,
        mpg: Double,
        depreciationRate: Double,
        taxRate: Double,
        platformFeeRate: Double,
        platformName: String
    ) {
        viewModelScope.launch {
            repository.startShift(
                startMileage,
                gasPrice,
                mpg,
                depreciationRate,
                taxRate,
                platformFeeRate,
                platformName
            )
        }
    }

    fun endShift(endMileage: Double) {
        viewModelScope.launch {
            repository.endShift(endMileage)
        }
    }

    /**
     * If no shift is active, the trip is silently discarded.
     */
    fun addTrip(earnings: Double, miles: Double, notes: String?) {
        viewModelScope.launch {
            val active = repository.getActiveShiftSync()
            if (active != null) {
                repository.addTrip(active.id, earnings, miles, notes)
            }
        }
    }

    fun addExpense(amount: Double, category: String, description: String) {
        viewModelScope.launch {
            val active = repository.getActiveShiftSync()
            // The expense is saved even without an active shift, with a null shift id.
            repository.addExpense(amount, category, description, active?.id)
        }
    }

    /**
     * Only repository data is cleared. The preferences and these state flows keep their values.
     */
    fun clearAllData() {
        viewModelScope.launch {
            repository.clearAllData()
        }
    }
}
