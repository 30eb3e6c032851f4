/*
 * Drives the event item model and the alert detail dialog against the video-management stub
 * server. Each test checks both the model's state and the alert records the server keeps in
 * server.state. One test opens a detector event fetched through the client. The alert tests pick
 * an alert still in the reaction state and move it through begin, complete or cancel. They then
 * read back the server's state and steps. The dialog test launches MainActivity, sets the dialog
 * as its content and works its controls through semantics actions.
 */
package com.pelrafen.an4.ui.event

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.awaitScreen
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.Severity
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.axxonnext.AxxonNextServer

/**
 * The detail of a journal event, and the review of an open alert from its event item: begun,
 * then completed or cancelled, as the video-management stand-in records it; completed with a comment
 * from the alert's detail.
 */
@RunWith(RobolectricTestRunner::class)
class EventItemModelTest {

    /**
     * Assigned in connect once the server runs. The tests read its alert records directly, and one
     * test changes them.
     */
    private lateinit var server: AxxonNextServer
    /**
     * Only the dialog test launches an activity; disconnect closes it when it is set.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    /**
     * The rule launches no activity of its own; the test launches MainActivity and then queries
     * its composition through this rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun connect() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", SERVER_ID)
        server = StubServers.running(StubServers.Kind.AXXONNEXT) as AxxonNextServer
    }

    @After
    fun disconnect() {
        scenario?.close()
        StubServers.stopAll()
    }

    @Test
    fun theDetailOfAJournalEventShowsItsCameraItsFrameAndTheWayToLiveAndArchive() {
        // Fetches one detector event of the last 86,400,000 ms, that is 24 hours, from the
        // Entrance camera.
        val client = runBlocking { App.component.clientProvider().getLast().first() }
        val entrance = client.configuration().cameras().first { it.displayName.contains("Entrance") }
        val now = System.currentTimeMillis()
        val event = runBlocking {
            client.events().detectors(now - 86_400_000, now, count = 1, videoSourceId = entrance.id)
        }.first()
        // as the event detail opens it
        val model = App.component.eventItemModel()
        model.init(event, Appearance.FEED)
        model.subscribeEvents()

        // Waits until the snapshot has loaded and at least two actions are listed, so the Live and
        // Archive actions can be asserted.
        awaitMain { model.state.value!!.let { it.loadingSnapshot is Loading.Success && it.actions.size >= 2 } }
        val state = model.state.value!!
        assertEquals(entrance.name, state.source)
        assertNotNull(state.image)
        assertTrue(state.actions.any { it is Action.Live && it.enabled })
        assertTrue(state.actions.any { it is Action.Archive && it.enabled })
    }

    @Test
    fun reviewBeginsThenCompletesWithTheChosenSeverityAndComment() {
        val alert = openAlert()
        val model = item(alert)

        model.beginAlertReview()
        // Begin is finished once the model shows the alert under review with no review request
        // loading. The server has then moved the alert to processing.
        awaitMain { model.state.value!!.let { it.alertOnReview && !it.isLoadingReview } }
        assertEquals("processing", server.state.alerts.getValue(alert.id()).state)

        // The server's last step holds the comment and the severity, the severity as its lowercase
        // name, warning.
        model.onAction(Action.CompleteAlert(Severity.warning, "Checked on site"))
        awaitMain { server.state.alerts.getValue(alert.id()).isClosed && !model.state.value!!.isLoadingReview }
        assertFalse(model.state.value!!.alertOnReview)
        val closing = server.state.alerts.getValue(alert.id()).steps.last()
        assertEquals("warning", closing.severity)
        assertEquals("Checked on site", closing.message)
    }

    @Test
    fun cancelledReviewGoesBackToAwaitingReaction() {
        val alert = openAlert()
        val model = item(alert)

        // Here begin goes through onAction rather than through beginAlertReview.
        model.onAction(Action.BeginAlert)
        awaitMain { model.state.value!!.alertOnReview }
        model.onAction(Action.CancelAlert)
        // Cancelling returns the server record to reaction and clears alertOnReview.
        awaitMain { server.state.alerts.getValue(alert.id()).state == "reaction" && !model.state.value!!.alertOnReview }
    }

    @Test
    fun savingTheReviewCommentClosesItsDialog() {
        val reviewed = server.state.alerts.values.first { it.state == "reaction" }
        // The review is begun directly on the server as root, so the dialog opens on an alert
        // already under review.
        server.state.review(reviewed, "root", "begin")
        // The client's copy of the same alert, matched to the server record by id.
        val alert = alerts().first { it.id() == reviewed.id }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // the detail of the alert under review, over a list that keeps it
        scenario!!.onActivity { it.setContent { EventDetailDialog(alert, listOf(alert)) {} } }

        // a warning asks for a comment
        tap("Warning")
        compose.awaitScreen { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        val field = compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().single()
        // The single editable node gets its text through its SetText action.
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("Checked on site"))
        tap("Save")
        // Done when the server has closed the alert and no Save control is shown any longer.
        compose.awaitScreen { reviewed.isClosed && compose.onAllNodesWithText("Save").fetchSemanticsNodes().isEmpty() }
        assertEquals("Checked on site", reviewed.steps.last().message)
    }

    /** Taps the control that shows [text] once it is shown. */
    private fun tap(text: String) {
        // Picks the first node with this text that has a click action, skipping nodes that only
        // show the text.
        val control = { compose.onAllNodesWithText(text).fetchSemanticsNodes().firstOrNull { SemanticsActions.OnClick in it.config } }
        compose.awaitScreen { control() != null }
        control()!!.config[SemanticsActions.OnClick].action!!()
    }

    /** The alerts of the last hour, as the server lists them. */
    private fun alerts(): List<Alert> = runBlocking {
        val client = App.component.clientProvider().getLast().first()
        val now = System.currentTimeMillis()
        // The first emission of updates over the last 3,600,000 ms, that is one hour, from offset
        // 0 with up to 100 entries.
        client.alerts()!!.updates("", now - 3_600_000, now, 0, 100).first()
    }

    /** An alert of the last hour that still waits for a reaction, as the server lists it. */
    private fun openAlert(): Alert = alerts().first { server.state.alerts[it.id()]?.state == "reaction" }

    /**
     * The table appearance, and no subscribeEvents call, unlike the detail test.
     */
    private fun item(alert: Alert): EventItemModel =
        App.component.eventItemModel().apply { init(alert, Appearance.TABLE) }

    private companion object {
        const val SERVER_ID = 1L
    }
}
