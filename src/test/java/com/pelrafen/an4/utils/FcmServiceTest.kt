package com.pelrafen.an4.utils

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.db.ServerSettingEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val gate = "hosts/S1/DeviceIpint.1/SourceEndpoint.video:0:0"
    private val yard = "hosts/S1/DeviceIpint.2/SourceEndpoint.video:0:0"

    private fun push(id: String, vararg data: Pair<String, String>) =
        RemoteMessage.Builder("1@fcm.googleapis.com").setMessageId(id).setData(mapOf(*data)).build()

    private fun shown() = shadowOf(context.getSystemService(NotificationManager::class.java))
        .allNotifications.filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }

    /** Starts the service as the platform does and lets its grouping window's first tick pass. */
    private fun service() = Robolectric.buildService(FcmService::class.java).create().get()
        .also { Thread.sleep(300) }

    @Test
    fun pushesOfAServerBecomeOneNotificationPerCameraInTheGroupingWindow() {
        App.component.prefs().notificationsPeriodIndex = 1 // group within 5 seconds
        val service = service()
        val time = "20240501T101500.250"
        listOf(
            push("1", "usp" to "7", "cameraId" to gate, "time" to time, "title" to "Motion", "body" to "Gate"),
            push("2", "usp" to "7", "cameraId" to gate, "time" to time, "title" to "Again", "body" to "Gate"),
            push("3", "usp" to "7", "cameraId" to yard, "time" to time, "title" to "Motion", "body" to "Yard"),
            // names no server of the app
            push("4", "cameraId" to "hosts/S1/DeviceIpint.3/SourceEndpoint.video:0:0", "title" to "Lost"),
        ).forEach { service.onMessageReceived(it); Thread.sleep(20) }

        awaitMain { shown().size >= 2 }
        Thread.sleep(300)
        val notifications = shown()
        assertEquals(
            listOf("Motion: Gate", "Motion: Yard"),
            notifications.map {
                "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
            }.sorted()
        )
        // A tap opens the push's camera on its server at the event's time.
        val opened = shadowOf(notifications.first { "Gate" in it.extras.getCharSequence(Notification.EXTRA_TEXT)!! }.contentIntent).savedIntent
        assertEquals(gate, opened.getStringExtra("cameraId"))
        assertEquals(7L, opened.getLongExtra("serverId", -1L))
        assertEquals(time, opened.getStringExtra("timestamp"))
    }

    @Test
    fun aTestPushStoresWhetherTheServerKeepsThisDeviceSubscribed() {
        val features = App.component.features()
        runBlocking(Dispatchers.IO) { features.put(ServerSettingEntity(id = 7)) }
        service().onMessageReceived(push("5", "usp" to "7", "test" to "true", "subscribed" to "true"))

        awaitMain { runBlocking(Dispatchers.IO) { features.get(7).pushSubscribtionState } }
        assertEquals(listOf<Notification>(), shown())
    }
}
