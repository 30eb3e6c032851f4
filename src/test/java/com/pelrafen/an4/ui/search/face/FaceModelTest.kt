/*
 * Tests the face search model against the AXXONNEXT stub server registered under SERVER_ID. It
 * checks how the accuracy setter clamps, then searches once without and once with a face image.
 * Results are read from the model's loading state and the server's audit entries.
 */
package com.pelrafen.an4.ui.search.face

import android.graphics.Bitmap
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.utils.ui.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.axxonnext.AxxonNextServer

/**
 * Face search: the likeness threshold the model keeps and the face image it sends, against the
 * video-management stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class FaceModelTest {

    private lateinit var server: AxxonNextServer

    @Before
    fun connect() {
        // The same SERVER_ID is passed here and to model.init, so the model searches on this
        // server.
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", SERVER_ID)
        server = StubServers.running(StubServers.Kind.AXXONNEXT) as AxxonNextServer
    }

    @After
    fun disconnect() = StubServers.stopAll()

    @Test
    fun accuracyStaysWithinItsBoundsAndOnlyASearchWithAFaceIsAnswered() {
        val model = App.component.faceModel()
        model.init(SERVER_ID)
        model.filterInterval = FilterInterval.LAST_30_DAYS

        model.accuracy = 0f
        // Setting 0 reads back as 0.01 and 1.5 as 1, so the state keeps accuracy within 0.01..1.
        assertEquals(0.01f, model.imageSearchState.value!!.accuracy)
        model.accuracy = 1.5f
        assertEquals(1f, model.imageSearchState.value!!.accuracy)
        model.accuracy = 0.01f

        // Without a face the server refuses the search.
        search(model)
        assertTrue(model.state.value!!.loading is Loading.Error)

        model.setFaceImage(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
        search(model)
        // Across both searches the server records exactly one type-53 audit entry.
        assertEquals(1, server.state.audit.count { it.type == 53 })
        assertTrue(model.state.value!!.loading is Loading.Success)
        // The results are labelled as faces
        assertEquals(setOf("Face"), model.events.map { it.type }.toSet())
    }

    private fun search(model: FaceModel) {
        model.refresh()
        // The wait ends on Success and Error alike, so callers check which one they got.
        awaitMain { model.state.value?.loading !is Loading.Progress }
    }

    private companion object {
        const val SERVER_ID = 1L
    }
}
