package com.pelrafen.model.events

/**
 * Minimal description of any event represented in the list.
 *
 */
interface BaseEvent {

    /**
     * The only settable member, so it can be assigned after the event is created.
     */
    var serverId: Long

    fun id(): String

    /**
     * Start-time of the event.
     */
    fun time(): Long

    /**
     * Camera unique ID.
     */
    fun cameraId(): String

    /**
     * Human readable event description.
     */
    fun description(): String

    /**
     * Event type.
     */
    val type: String
}
