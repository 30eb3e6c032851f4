/*
 * Two Robolectric tests run against the INTELLECT server that useStandIn starts before each test;
 * every server is stopped after each test. The first test sends a code to the app's barcode model,
 * together with a Base64 crop and a tag. It checks that the code reaches the server's barcode list
 * and its last event. The second test opens the scanner from the main menu with camera permission
 * granted. It waits for the scanner's hint text and for CameraX to finish setting up.
 */
package com.pelrafen.an4.ui.barcode

import android.Manifest
import android.graphics.Bitmap
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.awaitScreen
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.ui.main.MainModel
import com.pelrafen.an4.ui.main.onNavItemClick
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.BitmapUtils
import com.pelrafen.utils.ui.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServers
import stubs.intellect.IntellectServer

@RunWith(RobolectricTestRunner::class)
class BarcodeModelTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun server() {
        // The user name given here comes back as the last parameter of the event that the first
        // test checks.
        useStandIn(StubServers.Kind.INTELLECT, "admin", "stubadmin1")
    }

    @After
    fun stop() = StubServers.stopAll()

    @Test
    fun aScannedCodeIsSentToTheServerWithItsTag() {
        val server = StubServers.running(StubServers.Kind.INTELLECT) as IntellectServer
        val model = App.component.barcodeModel()
        // The lambda reads the current state on every call, and `!!` fails the test if the model
        // has not published any state yet.
        val state = { model.state.value!! }
        model.addTag("dock")
        assertEquals(setOf("dock"), state().tags)

        // As the screen's dialog sends what the analyser handed on: the code and its crop.
        val crop = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888)
        // The tag passed here is the same one added above, so the event checked later carries it.
        model.accept("4006381333931", BitmapUtils.bitmapToBase64String(crop), "dock")
        awaitMain { state().loading is Loading.Success }

        assertEquals(Loading.Success("4006381333931"), state().loading)
        assertEquals(listOf("4006381333931"), server.state.barcodes.toList())
        // The event parameters come in this order: the code, the tag, then the logged-in user.
        assertEquals(listOf("4006381333931", "dock", "admin"), server.state.events.last().params)
    }

    @Test
    fun theScannerOpensFromTheMenuWithTheCameraAllowed() {
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Clearing the static back stack first means the wait below can only be met by this
        // launch's own navigation.
        App.backstack = null
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        awaitMain { App.backstack?.elements?.value?.active?.interactionTarget is NavTarget.Multicam }
        lateinit var main: MainModel
        // ViewModelProvider returns an existing MainModel only if one is stored under key "x"; any
        // other key would create a new, separate model.
        scenario.onActivity { main = ViewModelProvider(it)["x", MainModel::class.java] }
        // among this server kind's screens in the profile
        awaitMain { main.menuItemsInProfile.any { it.route == "barcode_scanner" } }
        // The click runs inside onActivity, so it happens on the main thread while the activity is
        // alive.
        scenario.onActivity { onNavItemClick(main.menuItemsInProfile.first { it.route == "barcode_scanner" }) }

        val hint = app.getString(R.string.scanner_hint)
        compose.awaitScreen { compose.onAllNodesWithText(hint).fetchSemanticsNodes(false).isNotEmpty() }
        // the camera the scanner asked for is set up (CameraX found its configuration)
        awaitMain { ProcessCameraProvider.getInstance(app).isDone }
        // get() rethrows any failure from the future, so the test fails if CameraX could not set
        // itself up.
        ProcessCameraProvider.getInstance(app).get()
        scenario.close()
    }
}
