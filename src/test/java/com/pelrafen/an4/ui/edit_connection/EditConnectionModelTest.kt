/*
 * Drives the edit-connection model through one session. A connection saved with a wrong password
 * is opened by id, tested and refused, then fixed and tested again. It is renamed past a name that
 * another saved connection holds and then saved back to the database. Model state is read after
 * awaitMain waits on the main thread. The saved row is read synchronously on the IO dispatcher.
 */
package com.pelrafen.an4.ui.edit_connection

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.useStandIn
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.model.Server
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

/**
 * A saved direct connection is edited in its dialog, tested against the stand-in and saved.
 */
@RunWith(RobolectricTestRunner::class)
class EditConnectionModelTest {

    @After
    fun stop() = StubServers.stopAll()

    /**
     * Reads the row straight from the database, so the test sees what save wrote rather than the
     * model's state.
     */
    private fun saved(id: Long) = runBlocking(Dispatchers.IO) { App.component.db().servers().getSync(id) }

    private fun EditConnectionModel.test(): Loading {
        testConnection()
        // Only a Success or Error result ends the wait; Idle and Progress keep it going.
        awaitMain { state.value!!.test.let { it is Loading.Success || it is Loading.Error } }
        return state.value!!.test
    }

    @Test
    fun aConnectionIsEditedTestedAndSaved() {
        // Connection 4 is registered with the wrong password, so the first test fails on
        // authentication.
        val id = useStandIn(StubServers.Kind.AXXONNEXT, "root", "wrong", id = 4L)
        val base = StubServers.running(StubServers.Kind.AXXONNEXT)!!.baseUrl
        runBlocking(Dispatchers.IO) {
            // A second saved connection named Gate gives the rename a name that is already taken.
            App.component.db().servers().put(ConnectionEntity(id = 5L, name = "Gate", url = base, origin = Server.Origin.LOCAL, version = ""))
        }
        val model = App.component.editConnectionModel()
        model.init(id)
        awaitMain { model.state.value != null }
        // the address field shows no credentials; they have their own fields
        assertEquals(base.trimEnd('/') + "/", model.state.value!!.url)
        assertEquals("root" to "wrong", model.state.value!!.user to model.state.value!!.passw)

        // The wrong password gives a ConnectionError with the AUTH reason.
        assertEquals(ConnectionError.Reason.AUTH, ((model.test() as Loading.Error).error as ConnectionError).reason)
        model.onPasswChanged("root")
        // Changing the password resets the earlier test result to Idle.
        assertEquals(Loading.Idle, model.state.value!!.test)
        assertTrue(model.test() is Loading.Success)

        // another connection's name is flagged
        model.onNameChanged("Gate")
        awaitMain { model.state.value!!.isNameBusy }
        model.onNameChanged("Office")
        awaitMain { !model.state.value!!.isNameBusy }

        model.save()
        awaitMain { saved(id)!!.name == "Office" }
        // Unlike the address field, the saved address carries the credentials as user:password@
        // after the scheme.
        assertEquals(base.replace("://", "://root:root@").trimEnd('/') + "/", saved(id)!!.url)
    }
}
