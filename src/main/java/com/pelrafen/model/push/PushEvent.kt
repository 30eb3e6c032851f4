package com.pelrafen.model.push

import com.pelrafen.model.axxonnext.AxxonNextDateTime

/**
 * A push message from a server, read from the message's data (keys in [Names]). [serverStrId] is
 * the server's id in the app ("usp", as given at subscription). [time] is the event time in the
 * server form ("yyyyMMdd'T'HHmmss.SSS", UTC); [time_2] is the same in milliseconds. A test push
 * ("test" = "true") answers a test request and tells whether the device is [subscribed].
 */
data class PushEvent(
    var messageId: String = "",
    var id: Long = messageId.hashCode().toLong(),
    var title: String = "",
    var subtitle: String = "",
    var body: String = "",
    var serverStrId: String = "",
    var serverName: String = "",
    var cameraId: String = "",
    var cameraName: String = "",
    var eventSource: String = "",
    var eventType: String = "",
    var time: String = "",
    var isTest: Boolean = false,
    var subscribed: Boolean = false,
) {
    constructor(messageId: String?, data: Map<String, String>) : this(
        messageId = messageId.orEmpty(),
        title = data[Names.title].orEmpty(),
        subtitle = data[Names.subtitle].orEmpty(),
        body = data[Names.body].orEmpty(),
        serverStrId = data[Names.serverId].orEmpty(),
        serverName = data[Names.serverName].orEmpty(),
        cameraId = data[Names.cameraId].orEmpty(),
        cameraName = data[Names.cameraName].orEmpty(),
        eventSource = data[Names.eventSource].orEmpty(),
        eventType = data[Names.eventType].orEmpty(),
        time = data[Names.time].orEmpty(),
        isTest = data[Names.test].toBoolean(),
        subscribed = data[Names.subscribed].toBoolean(),
    )

    /** The message's own number, for telling its notification intent from others. */
    val _id: Long
        get() = messageId.hashCode().toLong()

    /** The server's id in the app; -1 when the push names none. */
    val serverLongId: Long
        get() = serverStrId.toLongOrNull() ?: -1L

    /** The camera whose snapshot illustrates the push. */
    val cameraId1: String
        get() = cameraId

    /** The event time in milliseconds (UTC); 0 when the push has no readable time. */
    val time_2: Long
        get() = try {
            AxxonNextDateTime(time).dateUtc
        } catch (e: Exception) {
            0L
        }

    /** A push worth showing: it names a server of the app and has a text. */
    fun validate(): Boolean = serverLongId >= 0 && (title.isNotBlank() || body.isNotBlank())

    /** The keys of a push message's data. */
    object Names {
        const val title = "title"
        const val subtitle = "subtitle"
        const val body = "body"
        const val serverId = "usp"
        const val serverName = "serverName"
        const val cameraId = "cameraId"
        const val cameraName = "cameraName"
        const val eventSource = "eventSource"
        const val eventType = "eventType"
        const val time = "time"
        const val test = "test"
        const val subscribed = "subscribed"

        /** The form of [time]. */
        const val timeFormat = "yyyyMMdd'T'HHmmss.SSS"
    }
}
