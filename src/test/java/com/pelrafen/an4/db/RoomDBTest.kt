/*
 * Checks RoomDB's DAOs against an in-memory database. JUnit builds a fresh one for each test and
 * closes it afterwards. The tests cover connections stored by id and listed by origin, a
 * connection flow that follows its row, token storages that write into account and server rows,
 * round trips of settings, camera settings and widgets, and a file database that opens again.
 */
package com.pelrafen.an4.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.model.Server
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomDBTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * allowMainThreadQueries lets the non-suspending DAO calls run on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, RoomDB::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * The default URL carries the id, so each row is distinct; callers can override it.
     */
    private fun connection(id: Long, origin: Server.Origin, url: String = "http://10.0.0.$id/") =
        ConnectionEntity(id = id, name = "n$id", url = url, origin = origin, version = "")

    @Test
    fun connectionsAreStoredByOriginAndReplacedById() = runBlocking {
        val servers = db.servers()
        // put returns the row id, here the given 3.
        assertEquals(3L, servers.put(connection(3, Server.Origin.LOCAL)))
        servers.put(listOf(connection(7, Server.Origin.CLOUD), connection(8, Server.Origin.CLOUD)))
        // A second put with id 3 replaces the row. The count below stays 3 (ids 3, 7, 8) and the
        // URL is the new one.
        servers.put(connection(3, Server.Origin.LOCAL, url = "http://u:p@host/"))

        assertEquals(3, servers.count())
        // getDirects lists only LOCAL rows and getClouds only CLOUD rows.
        assertEquals(listOf(3L), servers.getDirects().map { it.id })
        assertEquals(listOf(7L, 8L), servers.getClouds().map { it.id })
        val direct = servers.getSync(3)!!
        assertEquals("http://u:p@host/", direct.url)

        servers.delete(7)
        assertNull(servers.getSync(7))
        // After deleting 7, get() lists the rest in id order.
        assertEquals(listOf(3L, 8L), servers.get().map { it.id })
    }

    @Test
    fun aConnectionFlowFollowsItsRow() = runBlocking {
        val servers = db.servers()
        // Completes on the flow's first emission, so the put below runs only after the query has
        // emitted null for the missing row. A put made earlier could make "v1" the first value,
        // and take(2) would then wait for a change that never comes.
        val subscribed = CompletableDeferred<Unit>()
        // Collects on another thread while the test body suspends on subscribed.
        val versions = async(Dispatchers.Default) {
            servers.get(5).onEach { subscribed.complete(Unit) }.take(2).toList().map { it?.version }
        }
        subscribed.await()
        servers.put(connection(5, Server.Origin.LOCAL).copy(version = "v1"))
        // Expects null for the absent row, then "v1". The timeout stops the test after 5 s if the
        // second value never arrives.
        assertEquals(listOf(null, "v1"), withTimeout(5_000) { versions.await() })
    }

    @Test
    fun tokenStoragesWriteThroughTheirRows() = runBlocking {
        // No id is given, so put returns the generated one.
        val accountId = db.accounts().put(CloudAccountEntity("me@x", "", "Google", "https://cloud/", "", ""))
        val cloud = DBTokenStorageCloud(db.accounts(), accountId)
        // The setter writes straight into the account row, as the read back through the DAO shows.
        cloud.accessToken = "a1"
        assertEquals("a1", db.accounts().get(accountId)!!.accessToken)
        assertEquals("me@x", cloud.username)
        // a second account gets its own generated id
        val other = db.accounts().put(CloudAccountEntity("you@x", "", "", "https://cloud/", "", ""))
        assertEquals(2, db.accounts().count())
        // Accounts are deleted by cloud URL and username, which leaves only the other account.
        db.accounts().delete("https://cloud/", "me@x")
        assertEquals(listOf(other), db.accounts().get().map { it.id })
        // A storage over a deleted account reads its access token as "".
        assertEquals("", DBTokenStorageCloud(db.accounts(), accountId).accessToken)

        db.servers().put(connection(4, Server.Origin.LOCAL))
        // The direct storage writes the token column of server row 4.
        DBTokenStorageDirect(db.servers(), 4).accessToken = "t4"
        assertEquals("t4", db.servers().getSync(4)!!.token)
    }

    @Test
    fun settingsAndWidgetsRoundTrip() {
        val settings = db.serverSetings()
        // Ids with a comma and a backslash check that such characters survive the list round trip.
        settings.put(ServerSettingEntity(
            id = 2,
            cameraIds = listOf(CameraSortEntity("c1", false)),
            layoutCameraIds = listOf("hosts/N1/DeviceIpint.1,0", "c\\2"),
            featuresVisible = listOf("cameras", "events"),
            permissions = mapOf("alerts" to "false")
        ))
        val read = settings.get(2)!!
        assertEquals(listOf(CameraSortEntity("c1", false)), read.cameraIds)
        assertEquals(listOf("hosts/N1/DeviceIpint.1,0", "c\\2"), read.layoutCameraIds)
        assertEquals(listOf("cameras", "events"), read.featuresVisible)
        // featuresHidden was not set and comes back as an empty list.
        assertEquals(emptyList<String>(), read.featuresHidden)
        assertEquals(mapOf("alerts" to "false"), read.permissions)
        settings.delete(2)
        assertNull(settings.get(2))

        // camera settings are kept per server and camera
        settings.put(CameraSettingEntity(1, "c", liveStreamId = "s1"))
        // The same camera id under servers 1 and 2 makes two rows. A lookup takes both keys, and
        // an unknown pair gives null.
        settings.put(CameraSettingEntity(2, "c", liveStreamId = "s2"))
        assertEquals("s1", settings.get(1, "c")!!.liveStreamId)
        assertNull(settings.get(3, "c"))

        // A negative colour (-1) round-trips unchanged.
        db.widgets().put(WidgetEntity(id = 9, action = "macro", serverId = 1, color = -1))
        assertEquals(-1, db.widgets().get(9)!!.color)
        db.widgets().delete(9)
        assertNull(db.widgets().get(9))
    }

    @Test
    fun aStoredDatabaseOpensAgainWithItsSchema() {
        // Deletes any file left by an earlier run so the test starts with no rows.
        context.deleteDatabase("database.sqlite")
        val file = Room.databaseBuilder(context, RoomDB::class.java, "database.sqlite").allowMainThreadQueries().build()
        file.widgets().put(WidgetEntity(id = 1))
        file.close()
        // A second instance on the same file name reads the row that the first instance wrote.
        val again = Room.databaseBuilder(context, RoomDB::class.java, "database.sqlite").allowMainThreadQueries().build()
        assertEquals(1, again.widgets().get(1)!!.id)
        again.close()
    }
}
