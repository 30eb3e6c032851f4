/*
 * Extends a base event with bounds, a duration, detector, source and sync IDs, and mutable names.
 */
package com.pelrafen.model.events

interface DetectorEvent : BaseEvent, EventWithBounds, EventWithDuration {

    fun detectorId(): String

    fun sourceId(): String

    fun syncId(): String

    var entityName: String

    var typeName: String
}
