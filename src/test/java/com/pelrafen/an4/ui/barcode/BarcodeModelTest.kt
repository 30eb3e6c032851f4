package com.pelrafen.an4.ui.barcode

import android.graphics.Bitmap
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.BitmapUtils
import com.pelrafen.utils.ui.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.intellect.IntellectServer

@RunWith(RobolectricTestRunner::class)
class BarcodeModelTest {

    @Before
    fun server() {
        useStandIn(StubServers.Kind.INTELLECT, "admin", "stubadmin1")
    }

    @After
    fun stop() = StubServers.stopAll()

    @Test
    fun aScannedCodeIsSentToTheServerWithItsTag() {
        val server = StubServers.running(StubServers.Kind.INTELLECT) as IntellectServer
        val model = App.component.barcodeModel()
        val state = { model.state.value!! }
        model.addTag("dock")
        assertEquals(setOf("dock"), state().tags)

        // As the screen's dialog sends what the analyser handed on: the code and its crop.
        val crop = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888)
        model.accept("4006381333931", BitmapUtils.bitmapToBase64String(crop), "dock")
        awaitMain { state().loading is Loading.Success }

        assertEquals(Loading.Success("4006381333931"), state().loading)
        assertEquals(listOf("4006381333931"), server.state.barcodes.toList())
        assertEquals(listOf("4006381333931", "dock", "admin"), server.state.events.last().params)
    }
}
