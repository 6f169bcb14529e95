package com.example.gigdrivercalc

import com.example.gigdrivercalc.di.AppModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AppViewModelTest : AppTest() {

    private fun startShift(startMileage: Double, platformName: String = "Uber") = settle {
        startShift(
            startMileage = startMileage,
            gasPrice = 4.0,
            mpg = 0.0,
            depreciationRate = 0.5,
            taxRate = 0.2,
            platformFeeRate = 0.25,
            platformName = platformName
        )
    }

    @Test
    fun mainActivityStartsWithItsViewModel() {
        assertTrue(rule.activity.application is GigDriverApp)
        assertSame(viewModel, viewModel)
        assertEquals(0.153, viewModel.taxRate.value, 1e-6)
    }

    @Test
    fun startingAShiftClosesTheActiveOneAtTheNewStartMileage() {
        startShift(100.0, "Uber")
        startShift(150.0, "Lyft")
        val shifts = read(viewModel.allShifts)
        assertEquals("Lyft", shifts.single { it.isActive }.platformName)
        val closed = shifts.single { !it.isActive }
        assertEquals("Uber", closed.platformName)
        assertEquals(150.0, closed.endMileage!!, 0.0)
        assertNotNull(closed.endTime)
    }

    @Test
    fun endingWithNoActiveShiftChangesNothing() {
        startShift(100.0)
        settle { endShift(120.0) }
        settle { endShift(999.0) }
        assertEquals(120.0, read(viewModel.allShifts).single().endMileage!!, 0.0)
    }

    @Test
    fun tripsNeedAnActiveShiftAndExpensesTakeItWhenThereIsOne() {
        settle { addTrip(earnings = 20.0, miles = 5.0, notes = null) }
        settle { addExpense(amount = 9.0, category = "Parking", description = "Garage") }
        startShift(100.0)
        settle { addExpense(amount = 30.0, category = "Fuel", description = "Fill-up") }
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
        var stats = read(viewModel.activeShiftStats)
        assertEquals(10.0, stats.platformFeeValue, 1e-9)
        // mpg 0 gives no fuel cost instead of a division by zero.
        assertEquals(0.0, stats.fuelCost, 1e-9)
        assertEquals(5.0, stats.taxCost, 1e-9)
        assertEquals(20.0, stats.netProfit, 1e-9)
        assertEquals(stats.netProfit, stats.hourlyNetRate, 1e-9)

        settle { addTrip(earnings = 0.0, miles = 100.0, notes = null) }
        stats = read(viewModel.activeShiftStats)
        assertEquals(0.0, stats.taxCost, 1e-9)
        assertEquals(-25.0, stats.netProfit, 1e-9)
    }
}
