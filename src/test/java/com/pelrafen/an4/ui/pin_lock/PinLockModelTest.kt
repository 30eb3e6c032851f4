/*
 * Drives PinLockModel as its keypad does and checks the setting states, the prefs flag and the
 * lock at launch. Each model call builds a fresh model from the app component, so a new model sees
 * whether a code is already stored. enter submits a code and waits for the input to clear. setPin
 * stores a code through two equal entries. The last test launches MainActivity and types on the
 * Compose keypad instead.
 */
package com.pelrafen.an4.ui.pin_lock

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.ui.Loading
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServers

/** The PIN code: set twice alike, asked at the lock, turned off only with the code. */
@RunWith(RobolectricTestRunner::class)
class PinLockModelTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each read goes through the current App.component.
     */
    private val prefs get() = App.component.prefs()

    private fun model(settingMode: Boolean) = App.component.pinLockModel().apply { init(null, settingMode) }

    /** Types four digits as the keypad does and waits until the input is cleared again. */
    private fun PinLockModel.enter(code: String) {
        code.forEach { appendDigit(it.digitToInt()) }
        handleInput()
        // Lets work posted on the main looper within 500 ms run. The assertion then needs the
        // input back at 0 before the next code is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, state.value!!.inputSize)
    }

    private fun setPin(code: String) = model(settingMode = true).run {
        enter(code)
        enter(code)
        assertEquals(PinSettingStatus.SUCCESS, state.value!!.settingState)
    }

    @Test
    fun settingNeedsTheSameCodeTwiceAndTurningItOffNeedsTheCode() {
        val setting = model(settingMode = true)
        // With no code stored, setting mode starts at RETRY. The first entry moves it to CONFIRM,
        // and a different second entry drops it back to RETRY without enabling the code.
        assertEquals(PinSettingStatus.RETRY, setting.state.value!!.settingState)
        setting.enter("1234")
        assertEquals(PinSettingStatus.CONFIRM, setting.state.value!!.settingState)
        setting.enter("5678")
        assertEquals(PinSettingStatus.RETRY, setting.state.value!!.settingState)
        assertFalse(prefs.isPincodeEnabled)
        setting.enter("1234")
        setting.enter("1234")
        assertEquals(PinSettingStatus.SUCCESS, setting.state.value!!.settingState)
        assertTrue(prefs.isPincodeEnabled)

        val off = model(settingMode = true)
        // A fresh model sees the stored code and starts in DISABLE. A wrong code keeps it there
        // with the code still on. The right code ends in SUCCESS and turns the code off.
        assertEquals(PinSettingStatus.DISABLE, off.state.value!!.settingState)
        off.enter("0000")
        assertEquals(PinSettingStatus.DISABLE, off.state.value!!.settingState)
        assertTrue(prefs.isPincodeEnabled)
        off.enter("1234")
        assertEquals(PinSettingStatus.SUCCESS, off.state.value!!.settingState)
        assertFalse(prefs.isPincodeEnabled)
    }

    @Test
    fun theLockOpensOnlyWithTheCodeAndOffersHelpAfterFiveMisses() {
        setPin("2580")
        val lock = model(settingMode = false)
        // Misses one to four leave loading Idle and offer no forgot-code help. The fifth miss sets
        // forgotPincode, and the right code still opens the lock with Loading.Success.
        repeat(4) {
            lock.enter("1111")
            assertEquals(Loading.Idle, lock.state.value!!.loading)
        }
        assertFalse(lock.state.value!!.forgotPincode)
        lock.enter("1111")
        assertTrue(lock.state.value!!.forgotPincode)

        lock.enter("2580")
        assertEquals(Loading.Success(), lock.state.value!!.loading)
    }

    @Test
    fun aNewLaunchIsLockedUntilTheRightCodeAndThePinStaysOn() {
        setPin("2580")
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
        // Cleared so the launched activity builds its own back stack. It stays null while the lock
        // is shown.
        App.backstack = null
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Each digit is clicked on the node showing it. Compose, the main looper (500 ms) and the
        // Compose clock (100 ms) are then moved on, so the entry is handled before the checks.
        val type = { code: String ->
            code.forEach { compose.onNodeWithText(it.toString()).performClick() }
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.mainClock.advanceTimeBy(100)
        }

        type("1111")
        compose.onNodeWithText(ApplicationProvider.getApplicationContext<App>().getString(R.string.enter_pincode)).assertExists()
        assertNull(App.backstack)

        type("2580")
        awaitMain { App.backstack != null }
        assertTrue(prefs.isPincodeEnabled)
        scenario.close()
        StubServers.stopAll()
    }
}
