package com.example.gigdrivercalc

import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.gigdrivercalc.presentation.viewmodel.AppViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Starts the app as it starts itself: GigDriverApp with its Hilt graph and file database, then
 * MainActivity with its AppViewModel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp-xhdpi")
abstract class AppTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val viewModel: AppViewModel
        get() = ViewModelProvider(rule.activity)[AppViewModel::class.java]

    /**
     * Runs a view model call and waits until the coroutine it launched has finished, so that a
     * call which stores nothing can be told from one that has not stored yet.
     */
    fun settle(call: AppViewModel.() -> Unit) {
        val job = viewModel.viewModelScope.coroutineContext.job
        val running = job.children.toSet()
        viewModel.call()
        val launched = job.children.toSet() - running
        await { launched.all { it.isCompleted } }
    }

    fun await(condition: () -> Boolean) = rule.waitUntil(5_000) {
        // Room answers on its own threads and resumes the view model through the main looper,
        // which the compose rule leaves alone.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    fun <T> read(flow: Flow<T>): T = runBlocking { flow.first() }
}
