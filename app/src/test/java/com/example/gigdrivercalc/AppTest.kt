/*
 * Base class for the Robolectric tests. It launches MainActivity through the compose rule, reaches
 * the activity's AppViewModel, and offers helpers that type into fields, press buttons and wait.
 * settle and await run a view model call and then wait until its coroutines finish, pumping the
 * main looper so that Room's results reach the view model. read takes the first value of a Flow.
 */
package com.example.gigdrivercalc

import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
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

// The app starts as it starts itself: GigDriverApp, its Hilt graph and file database, MainActivity.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp-xhdpi")
abstract class AppTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter, so each use asks the current activity's ViewModel store, which returns the
     * same instance the screens use.
     */
    val viewModel: AppViewModel
        get() = ViewModelProvider(rule.activity)[AppViewModel::class.java]

    // Waits for the coroutine that the call launched, so a call that stores nothing is done too.
    fun settle(call: AppViewModel.() -> Unit) {
        // Comparing the job's children before and after the call isolates the coroutines this call
        // launched. Waiting only on those ignores the long-running collectors that were already
        // running.
        val job = viewModel.viewModelScope.coroutineContext.job
        val running = job.children.toSet()
        viewModel.call()
        val launched = job.children.toSet() - running
        await { launched.all { it.isCompleted } }
    }

    /**
     * waitUntil polls the condition and fails the test after 5 000 ms.
     */
    fun await(condition: () -> Boolean) = rule.waitUntil(5_000) {
        // Room resumes the view model through the main looper, which the compose rule leaves alone.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Rates are passed by position: gas 4.0, mpg 0.0, depreciation 0.5 a mile, tax 0.2 and fee
     * 0.25. mpg 0 is what gives the stats test a fuel cost of zero.
     */
    fun startShift(startMileage: Double, platformName: String = "Uber") =
        settle { startShift(startMileage, 4.0, 0.0, 0.5, 0.2, 0.25, platformName) }

    /**
     * runBlocking with first() blocks the test thread until the flow emits, then returns that
     * value.
     */
    fun <T> read(flow: Flow<T>): T = runBlocking { flow.first() }

    fun fill(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)

    fun press(text: String) = rule.onNodeWithText(text).performClick()

    fun awaitText(text: String) = await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}
