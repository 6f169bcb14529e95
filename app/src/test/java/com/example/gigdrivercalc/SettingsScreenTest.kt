/*
 * Drives the settings screen through its UI. The Before step switches to the settings tab, and the
 * tests then type into fields by label and press buttons by text. One test checks that an
 * unparseable field blocks the save and that a new activity reads the saved defaults back. The
 * other checks that reset asks first and that Delete All empties all three tables.
 */
package com.example.gigdrivercalc

import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.example.gigdrivercalc.di.AppModule
import com.example.gigdrivercalc.presentation.viewmodel.AppViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SettingsScreenTest : AppTest() {

    @Before
    fun openSettings() {
        press("Settings")
    }

    @Test
    fun savedDefaultsAreReadBackAtTheNextStart() {
        fill("Default MPG", "30")
        fill("Default Gas Price ($/gal)", "4.25")
        fill("Default Car Depreciation ($/mile)", "0.25")
        fill("Default Self-Employment Tax (%)", "twelve")
        press("SAVE GLOBAL DEFAULTS")
        // "twelve" does not parse, so nothing is saved and mpg keeps the default 25 instead of 30.
        assertEquals(25.0, viewModel.mpg.value, 1e-6)

        fill("Default Self-Employment Tax (%)", "12.5")
        press("SAVE GLOBAL DEFAULTS")
        // A separately launched activity has its own ViewModel store, so this view model is a new
        // instance that must load what was saved. The 12.5 percent arrives as 0.125.
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            val nextStart = ViewModelProvider(it)[AppViewModel::class.java]
            val defaults = with(nextStart) { listOf(mpg, gasPrice, depreciationRate, taxRate) }
            assertEquals(listOf(30.0, 4.25, 0.25, 0.125), defaults.map { it.value })
        }
    }

    @Test
    fun resetAsksFirstAndDeleteAllEmptiesEveryLog() {
        startShift(100.0)
        settle { addTrip(earnings = 20.0, miles = 5.0, notes = null) }
        settle { addExpense(amount = 9.0, category = "Parking", description = "Garage") }
        press("RESET DRIVING LOGS")
        press("Cancel")
        rule.onNodeWithText("Confirm Full Reset").assertDoesNotExist()
        assertEquals(1, read(viewModel.allShifts).size)

        press("RESET DRIVING LOGS")
        press("Delete All")
        // The wipe runs in a coroutine, so the test waits until both flows report empty lists.
        await { read(viewModel.allShifts).isEmpty() && read(viewModel.allExpenses).isEmpty() }
        assertTrue(read(AppModule.provideDatabase(rule.activity).appDao().getAllTrips()).isEmpty())
    }
}
