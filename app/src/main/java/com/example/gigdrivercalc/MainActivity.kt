/*
 * Hosts the whole UI in one Compose tree under a dark Material theme. A row of two buttons flips a
 * saveable flag that chooses between the settings screen and the shift screen. Both screens get
 * the same AppViewModel, taken from the activity's ViewModel store through Hilt, so they share its
 * state and it outlives configuration changes.
 */
package com.example.gigdrivercalc

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.example.gigdrivercalc.presentation.ui.screens.SettingsScreen
import com.example.gigdrivercalc.presentation.ui.screens.ShiftScreen
import com.example.gigdrivercalc.presentation.viewmodel.AppViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    private val viewModel: AppViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(colorScheme = darkColorScheme()) {
                // rememberSaveable keeps the chosen tab across activity recreation, such as
                // rotation, and the flag starts false, so the shift screen shows first.
                var showSettings by rememberSaveable { mutableStateOf(false) }
                Column(modifier = Modifier.fillMaxSize().background(Color(0xFF0F172A))) {
                    Row {
                        Button(onClick = { showSettings = false }) { Text("Shift") }
                        Button(onClick = { showSettings = true }) { Text("Settings") }
                    }
                    // Only one screen is composed at a time, so switching tabs drops the
                    // remembered field text of the screen being left.
                    if (showSettings) SettingsScreen(viewModel) else ShiftScreen(viewModel)
                }
            }
        }
    }
}
