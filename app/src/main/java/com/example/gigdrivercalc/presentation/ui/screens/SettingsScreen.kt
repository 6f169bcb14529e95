/*
 * Edits the global default rates. Each field starts from the view model's current value, formatted
 * by plain(), and stays as text until Save parses all four fields and passes them to
 * saveDefaultConfig, with the tax percent divided by 100. The reset button opens a confirmation
 * dialog whose Delete All calls clearAllData. All fixed text and layout come from
 * SettingsScreenSlots.
 */
package com.example.gigdrivercalc.presentation.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.gigdrivercalc.presentation.viewmodel.AppViewModel

// The tax field shows and takes percent, while the view model keeps a fraction.
@Composable
fun SettingsScreen(viewModel: AppViewModel) {
    // remember has no keys, so the defaults are read once, when the screen enters composition, and
    // later changes in the view model do not refresh fields that are already shown.
    var mpg by remember { mutableStateOf(viewModel.mpg.value.plain()) }
    var gasPrice by remember { mutableStateOf(viewModel.gasPrice.value.plain()) }
    var depreciation by remember { mutableStateOf(viewModel.depreciationRate.value.plain()) }
    // For example, a stored rate of 0.153 times 100 is rounded by plain() to three decimals and
    // shows as 15.3.
    var taxPercent by remember { mutableStateOf((viewModel.taxRate.value * 100).plain()) }
    var confirmReset by remember { mutableStateOf(false) }

    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Card(content = SettingsScreenSlots.premiumPanel)
        OutlinedTextField(value = mpg, onValueChange = { mpg = it }, label = SettingsScreenSlots.mpgLabel)
        OutlinedTextField(value = gasPrice, onValueChange = { gasPrice = it }, label = SettingsScreenSlots.gasPriceLabel)
        OutlinedTextField(value = depreciation, onValueChange = { depreciation = it }, label = SettingsScreenSlots.depreciationLabel)
        OutlinedTextField(value = taxPercent, onValueChange = { taxPercent = it }, label = SettingsScreenSlots.taxLabel)
        // If any field fails to parse, return@Button leaves the click lambda before
        // saveDefaultConfig, so none of the four values is saved. For example, "twelve" in the tax
        // field blocks the mpg change as well.
        Button(
            onClick = {
                val values = listOf(mpg, gasPrice, depreciation, taxPercent).map { it.toDoubleOrNull() ?: return@Button }
                viewModel.saveDefaultConfig(values[0], values[1], values[2], values[3] / 100)
            },
            content = SettingsScreenSlots.saveButtonContent
        )
        Button(onClick = { confirmReset = true }, content = SettingsScreenSlots.resetButtonContent)
    }
    // The dialog sits outside the Column. Tapping outside it or pressing Cancel only clears the
    // flag, and Delete All clears it after starting the wipe.
    if (confirmReset) {
        AlertDialog(
            onDismissRequest = { confirmReset = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.clearAllData()
                        confirmReset = false
                    },
                    content = SettingsScreenSlots.deleteAllButtonContent
                )
            },
            dismissButton = { TextButton(onClick = { confirmReset = false }, content = SettingsScreenSlots.cancelButtonContent) },
            title = SettingsScreenSlots.resetDialogTitle,
            text = SettingsScreenSlots.resetDialogText
        )
    }
}
