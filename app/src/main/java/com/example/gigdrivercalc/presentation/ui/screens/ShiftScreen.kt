package com.example.gigdrivercalc.presentation.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.gigdrivercalc.presentation.viewmodel.ActiveShiftStats
import com.example.gigdrivercalc.presentation.viewmodel.AppViewModel

// A field that is not a number leaves its action undone.
@Composable
fun ShiftScreen(viewModel: AppViewModel) {
    // The initial values, zeroed stats and empty lists, are shown until each flow first emits.
    val stats by viewModel.activeShiftStats.collectAsState(ActiveShiftStats())
    val trips by viewModel.tripsForCurrentShift.collectAsState(emptyList())
    val shifts by viewModel.allShifts.collectAsState(emptyList())
    val expenses by viewModel.allExpenses.collectAsState(emptyList())
    // No initial value is given here, so this flow is a StateFlow and supplies its own current
    // value.
    val defaultStartMileage by viewModel.defaultStartMileage.collectAsState()

    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        // Collection starts at null, so the first frame always shows the start form until the flow
        // reports an active shift.
        val active = viewModel.activeShift.collectAsState(null).value
        if (active == null) {
            // Filled anew whenever the newest shift moves the default start mileage.
            var startMileage by remember(defaultStartMileage) { mutableStateOf(defaultStartMileage.plain()) }
            // These two fields have no keys. They keep their text while the start form stays
            // composed, and are lost once a shift starts and the branch leaves composition.
            var platformName by remember { mutableStateOf("") }
            var platformFee by remember { mutableStateOf("") }
            Field("Start mileage", startMileage) { startMileage = it }
            Field("Platform name", platformName) { platformName = it }
            Field("Platform fee (%)", platformFee) { platformFee = it }
            // The fee is typed as a percent, so 20 becomes 0.2. The other four rates are the view
            // model's defaults read at the moment of the click, and a blank platform name is
            // passed as typed.
            Button(
                onClick = {
                    val mileage = startMileage.toDoubleOrNull()
                    val fee = platformFee.toDoubleOrNull()
                    if (mileage != null && fee != null) {
                        viewModel.startShift(
                            startMileage = mileage,
                            gasPrice = viewModel.gasPrice.value,
                            mpg = viewModel.mpg.value,
                            depreciationRate = viewModel.depreciationRate.value,
                            taxRate = viewModel.taxRate.value,
                            platformFeeRate = fee / 100,
                            platformName = platformName
                        )
                    }
                }
            ) { Text("START SHIFT") }
        } else {
            Heading("Active shift: ${active.platformName}")
            // Money values get a dollar sign and two decimals, miles go through plain(), and hours
            // through %.2f. For example, 1.5 hours shows as 1.50.
            listOf(
                "Gross" to money(stats.grossEarnings),
                "Miles" to stats.totalMiles.plain(),
                "Platform fee" to money(stats.platformFeeValue),
                "Fuel" to money(stats.fuelCost),
                "Depreciation" to money(stats.deprCost),
                "Tax" to money(stats.taxCost),
                "Hourly net" to money(stats.hourlyNetRate),
                "Hours" to "%.2f".format(stats.activeDurationHours)
            ).forEach { (label, value) -> Line("$label: $value") }
            Text("Net profit: ${money(stats.netProfit)}", color = Color(0xFF10B981), fontWeight = FontWeight.Bold)

            // The trip and end-mileage fields are remembered inside the active branch, so they
            // start empty for each new shift.
            var earnings by remember { mutableStateOf("") }
            var miles by remember { mutableStateOf("") }
            var notes by remember { mutableStateOf("") }
            Field("Earnings", earnings) { earnings = it }
            Field("Miles", miles) { miles = it }
            Field("Notes", notes) { notes = it }
            Button(
                onClick = {
                    val earned = earnings.toDoubleOrNull()
                    val driven = miles.toDoubleOrNull()
                    if (earned != null && driven != null) {
                        // Blank notes become null. The list prints them with orEmpty(), which
                        // leaves a trailing space, as in "$30.00, 10.0 mi ".
                        viewModel.addTrip(earned, driven, notes.ifBlank { null })
                    }
                }
            ) { Text("ADD TRIP") }
            trips.forEach { Line("${money(it.earnings)}, ${it.miles.plain()} mi ${it.notes.orEmpty()}") }

            var endMileage by remember { mutableStateOf("") }
            Field("End mileage", endMileage) { endMileage = it }
            // A non-numeric end mileage makes let skip the call, so the shift stays open.
            Button(onClick = { endMileage.toDoubleOrNull()?.let(viewModel::endShift) }) { Text("END SHIFT") }
        }

        var amount by remember { mutableStateOf("") }
        var category by remember { mutableStateOf("") }
        var description by remember { mutableStateOf("") }
        Field("Amount", amount) { amount = it }
        Field("Category", category) { category = it }
        Field("Description", description) { description = it }
        // Only the amount must parse. Category and description are passed as typed, even when
        // blank.
        Button(onClick = { amount.toDoubleOrNull()?.let { viewModel.addExpense(it, category, description) } }) {
            Text("ADD EXPENSE")
        }

        Heading("Shifts")
        shifts.forEach {
            // An open shift has no end mileage and shows a dash, as in "Uber: 100.0 to - mi,
            // active".
            Line("${it.platformName}: ${it.startMileage.plain()} to ${it.endMileage?.plain() ?: "-"} mi, ${if (it.isActive) "active" else "ended"}")
        }
        Heading("Expenses")
        expenses.forEach { Line("${money(it.amount)} ${it.category}: ${it.description}") }
    }
}

/**
 * Up to three decimals, without the float noise of values kept in preferences.
 */
internal fun Double.plain() = (Math.round(this * 1000) / 1000.0).toString()

/**
 * Rounds to two decimals after a dollar sign, so 12.5 becomes $12.50 and -25.0 becomes $-25.00.
 * String.format follows the default locale.
 */
private fun money(value: Double) = "$%.2f".format(value)

/**
 * Every field fills the width, and its label text is what the tests find it by.
 */
@Composable
private fun Field(label: String, value: String, onValueChange: (String) -> Unit) =
    OutlinedTextField(value = value, onValueChange = onValueChange, label = { Text(label) }, modifier = Modifier.fillMaxWidth())

@Composable
private fun Heading(text: String) = Text(text, color = Color.White, fontWeight = FontWeight.Bold)

@Composable
private fun Line(text: String) = Text(text, color = Color(0xFF94A3B8))
