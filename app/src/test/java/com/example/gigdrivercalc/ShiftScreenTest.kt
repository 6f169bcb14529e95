/*
 * Exercises the shift screen only through its fields and buttons. Each action writes to the
 * database, and the screen updates from flows, so the tests wait for text to appear.
 */
package com.example.gigdrivercalc

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class ShiftScreenTest : AppTest() {

    private fun startShiftOnScreen() {
        fill("Start mileage", "100")
        fill("Platform name", "Uber")
        fill("Platform fee (%)", "20")
        press("START SHIFT")
        awaitText("Active shift: Uber")
    }

    @Test
    fun tripsMakeTheGrossAndNetFigures() {
        startShiftOnScreen()
        fill("Earnings", "30")
        fill("Miles", "10")
        press("ADD TRIP")
        awaitText("$30.00, 10.0 mi ")
        fill("Earnings", "20")
        fill("Miles", "15")
        press("ADD TRIP")
        // 50 gross less a 20% fee, 25 miles of fuel at 25 mpg and $3.50, $0.15 a mile and 15.3% tax
        awaitText("Gross: $50.00")
        // The fee is 10 and fuel is 25 / 25 × 3.5 = 3.50. Depreciation is 25 × 0.15 = 3.75, so
        // pre-tax is 32.75. Tax at 0.153 is 5.01075, so the net is 27.73925, printed as $27.74.
        awaitText("Net profit: $27.74")
    }

    @Test
    fun logsAnExpense() {
        fill("Amount", "12.5")
        fill("Category", "Fuel")
        fill("Description", "Fill-up")
        press("ADD EXPENSE")
        awaitText("$12.50 Fuel: Fill-up")
    }

    @Test
    fun startedShiftIsListedAndOnceEndedGivesTheNextStartMileage() {
        startShiftOnScreen()
        awaitText("Uber: 100.0 to - mi, active")
        fill("End mileage", "130")
        press("END SHIFT")
        awaitText("Uber: 100.0 to 130.0 mi, ended")
        // The start form's field is keyed on the default start mileage, which now follows the
        // ended shift's end mileage of 130.
        rule.onNodeWithText("Start mileage").assert(hasText("130.0"))
    }
}
