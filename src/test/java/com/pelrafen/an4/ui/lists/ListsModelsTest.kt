/*
 * Runs the plate and face list models on Robolectric's main looper against FakeCloudLists, an
 * in-memory client reached through a dynamic proxy. Every model call is followed by idle(), which
 * runs the tasks queued on the main looper before any state is read. The tests check both the
 * models' lists and loading states and the fake's own collections. That way they see what was sent
 * to the cloud as well as what is shown. Firebase is initialised before Analytics is built.
 */
package com.pelrafen.an4.ui.lists

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.pelrafen.an4.ui.lists.face.FaceListsModel
import com.pelrafen.an4.ui.lists.plate.PlateListsModel
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.model.cloud.lists.ListResponse
import com.pelrafen.model.cloud.lists.face.Face
import com.pelrafen.model.cloud.lists.face.MetaData
import com.pelrafen.model.cloud.lists.lpr.LprNumber
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import java.io.IOException
import java.lang.reflect.Proxy
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The face and plate lists' edits as their screens run them, against a cloud that keeps
 * lists, faces and plates in memory.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListsModelsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets an empty fake.
     */
    private val cloud = FakeCloudLists()
    private lateinit var analytics: Analytics

    @Before
    fun firebase() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Initialises the default FirebaseApp only if none exists yet in this process.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("test").setProjectId("test").build()
            )
        }
        analytics = Analytics()
    }

    /**
     * Runs the tasks queued on the main looper, which lets the models' launched work finish.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Casts fail unless the state is an Error wrapping a CloudApiError, and that failure fails the
     * test.
     */
    private fun reason(loading: Loading?) = ((loading as Loading.Error).error as CloudApiError).reason

    @Test
    fun listNamesAreUniqueWhateverTheirCase() {
        cloud.lists += listOf(ListResponse(id = 1, name = "Staff"), ListResponse(id = 2, name = "Guests"))
        val model = PlateListsModel(cloud.client, analytics)
        model.loadLists(); idle()

        model.onListNameChanged("staff")
        // staff differs from Staff only in case, so it is refused. The fake still holds 2 lists,
        // which shows the model refused before calling the cloud.
        model.addList(); idle()
        assertEquals(CloudApiError.Reason.DUPLICATE_LIST, reason(model.actionLoading.value))
        assertEquals(2, cloud.lists.size)

        model.onListNameChanged("Visitors")
        model.onListDescriptionChanged("front desk")
        model.addList(); idle()
        assertTrue(model.actionLoading.value is Loading.Success)
        // Visitors gets id 3, the fake's highest id 2 plus 1.
        assertEquals(listOf("Staff", "Guests", "Visitors"), model.lists.map { it.name })
        assertEquals("front desk", cloud.lists.last().description)

        // A list may keep its own name in another case, but not take another list's name.
        model.onListNameChanged("STAFF")
        // STAFF clashes only with list 1's own name, so renaming list 1 goes through.
        model.editList(1); idle()
        assertEquals("STAFF", model.lists.first { it.id == 1L }.name)
        model.onListNameChanged("staff")
        // staff clashes with list 1 when case is ignored, so list 2 keeps the name Guests.
        model.editList(2); idle()
        assertEquals(CloudApiError.Reason.DUPLICATE_LIST, reason(model.actionLoading.value))
        assertEquals("Guests", cloud.lists.first { it.id == 2L }.name)
    }

    @Test
    fun facesPageOnFromWhatIsShownAndARefusedDeleteGivesTheFaceBack() {
        // 130 faces give a first page of 100 and then a page of 30.
        cloud.faces += (1L..130L).map { Face(id = it, meta = MetaData(name = "n$it")) }
        val model = FaceListsModel(cloud.client, analytics)

        model.loadFaces(7); idle()
        assertEquals(100, model.faces.size)
        assertTrue(model.stateFaces.value!!.canPaginate)
        model.loadPageOfFaces(7); idle()
        // The offsets 0 and 100 show that the second page is asked for from the number of faces
        // already shown.
        assertEquals(listOf(0, 100), cloud.faceOffsets)
        assertEquals(130, model.faces.size)
        // After the 30-face page, canPaginate is false.
        assertEquals(false, model.stateFaces.value!!.canPaginate)

        cloud.refuse = true
        model.deleteFace(5); idle()
        // The refused delete leaves id 5 at index 4, its place among ids 1 to 130.
        assertEquals(5L, model.faces[4].id)
        assertTrue(model.actionLoading.value is Loading.Error)
    }

    @Test
    fun anEditedFaceGetsTheMetadataOfTheForm() {
        val face = Face(id = 3, downloadLink = "http://127.0.0.1/3.jpg", meta = MetaData(name = "Ann", age = 30))
        cloud.faces += face
        val model = FaceListsModel(cloud.client, analytics)
        model.loadFaces(7); idle()

        // EditFace fills the form from the face, including its download link.
        model.onAction(Action.EditFace(face))
        assertEquals("http://127.0.0.1/3.jpg", model.stateFaces.value!!.faceLink)
        // Only surname and gender change; name and age come from the form data that was filled
        // from the face.
        model.onMetaChanged(model.stateFaces.value!!.data.copy(surname = "Lee", gender = "female"))
        model.editFace(3); idle()

        val sent = MetaData(name = "Ann", surname = "Lee", age = 30, gender = "female")
        // The fake and the model both hold the merged metadata.
        assertEquals(sent, cloud.faces.single().meta)
        assertEquals(sent, model.faces.single().meta)
        assertTrue(model.actionLoading.value is Loading.Success)
    }

    @Test
    fun plateEditsReplaceTheirRowAndTheLastDeleteEmptiesTheList() {
        val model = PlateListsModel(cloud.client, analytics)
        // NewListItem(4) opens the plate form for list 4.
        model.onAction(Action.NewListItem(4))
        model.onPlateChanged("A123BC")
        model.addPlate(4); idle()
        model.onCommentChanged("night shift")
        // The fake's newNumber first drops the earlier A123BC. Both adds return id 10, since
        // plates.size is 0 plus 10.
        model.addPlate(4); idle()
        // The server answers the same number again, so its row is replaced rather than repeated.
        assertEquals(listOf("A123BC" to "night shift"), model.lpNumbers.map { it.number to it.comment })

        // An expiry in epoch milliseconds; the row shows it as an ISO-8601 instant string.
        val expires = 1_700_000_000_000L
        model.onAction(Action.EditPlate(model.lpNumbers.single()))
        model.onPlateChanged("B777OP")
        model.onExpiresChanged(expires)
        model.editPlate(model.lpNumbers.single().id); idle()
        val row = model.lpNumbers.single()
        assertEquals("B777OP" to Instant.ofEpochMilli(expires).toString(), row.number to row.expiresAt)
        assertEquals(expires, cloud.plates.single().time)

        model.deletePlate(row.id); idle()
        assertTrue(model.lpNumbers.isEmpty())
        // Deleting the last plate sets loadingPlates to Empty.
        assertEquals(Loading.Empty, model.plateState.value!!.loadingPlates)
    }

    /** Lists, faces and plates kept in memory; `refuse` makes removals fail. */
    private class FakeCloudLists : IAxxonCloudClient.Faces, IAxxonCloudClient.Lpr {
        val lists = mutableListOf<ListResponse>()
        val faces = mutableListOf<Face>()
        val plates = mutableListOf<LprNumber>()
        /**
         * Records the totalLoaded of each getFaces call, in call order.
         */
        val faceOffsets = mutableListOf<Int>()
        /**
         * When true, removeFace throws IOException; the removals of lists and plates still
         * succeed.
         */
        var refuse = false

        /**
         * The proxy answers faces and lpr with this fake and every other client method with null.
         */
        val client: IAxxonCloudClient = Proxy.newProxyInstance(
            IAxxonCloudClient::class.java.classLoader, arrayOf(IAxxonCloudClient::class.java)
        ) { _, method, _ -> if (method.name == "faces" || method.name == "lpr") this else null } as IAxxonCloudClient

        override suspend fun getLists(): List<ListResponse?> = lists.toList()
        /**
         * The next id is the highest id plus one, or 1 for an empty store. There is no name check
         * here, so any duplicate refusal comes from the model.
         */
        override suspend fun newList(name: String, description: String, score: Float) =
            ListResponse(id = (lists.maxOfOrNull { it.id } ?: 0) + 1, name = name, description = description, score = score)
                .also { lists += it }
        override suspend fun editList(id: Long, name: String, description: String, score: Float) {
            lists.replaceAll { if (it.id == id) it.copy(name = name, description = description, score = score) else it }
        }
        override suspend fun removeList(id: Long) { lists.removeAll { it.id == id } }

        /**
         * Returns at most 100 faces, starting after the number the model has already loaded.
         */
        override suspend fun getFaces(listId: Long, totalLoaded: Int): List<Face?> {
            faceOffsets += totalLoaded
            return faces.drop(totalLoaded).take(100)
        }
        override suspend fun newFace(faceListId: Long, image: ByteArray) {}
        override suspend fun editFace(id: Long, body: MetaData) {
            faces.replaceAll { if (it.id == id) it.copy(meta = body) else it }
        }
        override suspend fun removeFace(id: Long) {
            if (refuse) throw IOException("refused")
            faces.removeAll { it.id == id }
        }

        /**
         * count is used as an offset, and every plate past it is returned.
         */
        override suspend fun getNumbers(lprListId: Long, count: Int): List<LprNumber?> = plates.drop(count)
        override suspend fun newNumber(lprListId: Long, number: String, comment: String, expiresAt: Long): LprNumber {
            // Adding an existing number replaces it, so numbers stay unique in the fake.
            plates.removeAll { it.number == number }
            // The id is the size after removal plus 10, so the same id can come back on later
            // adds.
            return LprNumber(comment = comment, id = plates.size + 10L, number = number).also { plates += it }
        }
        override suspend fun editNumber(id: Long, number: String, comment: String, expiresAt: Long) {
            plates.replaceAll {
                // The expiry is stored as an ISO-8601 instant string.
                if (it.id == id) it.copy(number = number, comment = comment, expiresAt = Instant.ofEpochMilli(expiresAt).toString()) else it
            }
        }
        override suspend fun removeNumber(id: Long) { plates.removeAll { it.id == id } }
    }
}
