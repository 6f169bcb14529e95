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

// Every composable lambda here captures state or is one of these, else the compiler makes its own.
private typealias Lambdas = `ComposableSingletons$SettingsScreenKt`

// The tax field shows and takes percent, while the view model keeps a fraction.
@Composable
fun SettingsScreen(viewModel: AppViewModel) {
    var mpg by remember { mutableStateOf(viewModel.mpg.value.plain()) }
    var gasPrice by remember { mutableStateOf(viewModel.gasPrice.value.plain()) }
    var depreciation by remember { mutableStateOf(viewModel.depreciationRate.value.plain()) }
    var taxPercent by remember { mutableStateOf((viewModel.taxRate.value * 100).plain()) }
    var confirmReset by remember { mutableStateOf(false) }

    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Card(content = Lambdas.premiumPanel)
        OutlinedTextField(value = mpg, onValueChange = { mpg = it }, label = Lambdas.mpgLabel)
        OutlinedTextField(value = gasPrice, onValueChange = { gasPrice = it }, label = Lambdas.gasPriceLabel)
        OutlinedTextField(value = depreciation, onValueChange = { depreciation = it }, label = Lambdas.depreciationLabel)
        OutlinedTextField(value = taxPercent, onValueChange = { taxPercent = it }, label = Lambdas.taxLabel)
        Button(
            onClick = {
                val values = listOf(mpg, gasPrice, depreciation, taxPercent).map { it.toDoubleOrNull() ?: return@Button }
                viewModel.saveDefaultConfig(values[0], values[1], values[2], values[3] / 100)
            },
            content = Lambdas.saveButtonContent
        )
        Button(onClick = { confirmReset = true }, content = Lambdas.resetButtonContent)
    }
    if (confirmReset) {
        AlertDialog(
            onDismissRequest = { confirmReset = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.clearAllData()
                        confirmReset = false
                    },
                    content = Lambdas.deleteAllButtonContent
                )
            },
            dismissButton = { TextButton(onClick = { confirmReset = false }, content = Lambdas.cancelButtonContent) },
            title = Lambdas.resetDialogTitle,
            text = Lambdas.resetDialogText
        )
    }
}
