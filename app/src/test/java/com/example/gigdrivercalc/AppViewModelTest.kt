/*
 * Checks the view model's rules against the real file database. The tests cover the default tax
 * rate at start, that starting a shift closes the active one, that a second end changes nothing,
 * that trips need an active shift while expenses take it when there is one, and the stats
 * arithmetic. Each write goes through settle, so later reads see it finished.
 */
package com.example.gigdrivercalc

import com.example.gigdrivercalc.di.AppModule
import com.example.gigdrivercalc.presentation.viewmodel.ActiveShiftStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AppViewModelTest : AppTest() {

    /**
     * Duration depends on wall-clock time, so it is zeroed before comparing.
     */
    private fun readStats() = read(viewModel.activeShiftStats).copy(activeDurationHours = 0.0)

    @Test
    fun mainActivityStartsWithItsViewModel() {
        assertTrue(rule.activity.application is GigDriverApp)
        // 0.153 is the tax rate the view model exposes before any save.
        assertEquals(0.153, viewModel.taxRate.value, 1e-6)
    }

    @Test
    fun startingAShiftClosesTheActiveOneAtTheNewStartMileage() {
        startShift(100.0, "Uber")
        // The first startShift has settled, so this call finds Uber active and closes it at 150.
        startShift(150.0, "Lyft")
        val shifts = read(viewModel.allShifts)
        // Newest first, and only the new shift is active.
        assertEquals(listOf("Lyft" to true, "Uber" to false), shifts.map { it.platformName to it.isActive })
        assertEquals(150.0, shifts[1].endMileage!!, 0.0)
        assertNotNull(shifts[1].endTime)
    }

    @Test
    fun endingWithNoActiveShiftChangesNothing() {
        startShift(100.0)
        settle { endShift(120.0) }
        // No shift is active any more, so this call leaves the single row's end mileage at 120.
        settle { endShift(999.0) }
        assertEquals(120.0, read(viewModel.allShifts).single().endMileage!!, 0.0)
    }

    @Test
    fun tripsNeedAnActiveShiftAndExpensesTakeItWhenThereIsOne() {
        settle { addTrip(earnings = 20.0, miles = 5.0, notes = null) }
        settle { addExpense(amount = 9.0, category = "Parking", description = "Garage") }
        startShift(100.0)
        settle { addExpense(amount = 30.0, category = "Fuel", description = "Fill-up") }
        // A DAO on a newly built database over the same file reads all trips, not only those of a
        // shift, which proves that the first addTrip stored nothing.
        val dao = AppModule.provideDatabase(rule.activity).appDao()
        assertTrue(read(dao.getAllTrips()).isEmpty())
        val expenses = read(viewModel.allExpenses).associateBy { it.category }
        assertNull(expenses.getValue("Parking").shiftId)
        assertEquals(read(viewModel.activeShift)!!.id, expenses.getValue("Fuel").shiftId)
    }

    @Test
    fun statsApplyTheShiftsRatesAndTaxOnlyAProfit() {
        startShift(100.0)
        settle { addTrip(earnings = 40.0, miles = 10.0, notes = "Airport") }
        // gross, miles, fee, fuel (none at mpg 0), depreciation, tax, net, hourly (the net in the first 36 s)
        assertEquals(ActiveShiftStats(40.0, 10.0, 10.0, 0.0, 5.0, 5.0, 20.0, 20.0), readStats())
        // With fee 0.25, depreciation 0.5 a mile and tax 0.2, the first trip gives fee 10,
        // depreciation 5, pre-tax 25, tax 5 and net 20. Adding 100 unpaid miles raises
        // depreciation to 55, so pre-tax is 40 − 10 − 55 = −25 and the tax drops to 0.
        settle { addTrip(earnings = 0.0, miles = 100.0, notes = null) }
        assertEquals(ActiveShiftStats(40.0, 110.0, 10.0, 0.0, 55.0, 0.0, -25.0, -25.0), readStats())
    }
}
