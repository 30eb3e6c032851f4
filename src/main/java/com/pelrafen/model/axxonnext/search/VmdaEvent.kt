/*
 * Presents a detector result, built from an origin, bounding areas and start and end time strings,
 * through the DetectorEvent and EventWithBounds interfaces; nothing is cached, so each accessor
 * recomputes its value on every call.
 */
package com.pelrafen.model.axxonnext.search

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.events.DetectorEvent
import com.pelrafen.model.events.EventWithBounds

data class VmdaEvent(val origin: String = "",
                     val areas : List<Bounds> = emptyList(),
                     val startTime: String = "",
                     val endTime: String = "")
                     : DetectorEvent, EventWithBounds {

    /**
     * The source id always equals the camera id, which is the origin passed through
     * StringUtils.trimHosts.
     */
    override fun cameraId(): String = StringUtils.trimHosts(origin)
    override fun sourceId(): String = cameraId()

    override fun time(): Long = AxxonNextDateTime(startTime).dateUtc
    /**
     * Both ends are parsed to UTC by AxxonNextDateTime, and the start is parsed again through
     * time().
     */
    override fun duration(): TimeInterval = TimeInterval(time(), AxxonNextDateTime(endTime).dateUtc)

    /**
     * These ids and the description are always empty for this event.
     */
    override fun id(): String = ""
    override fun detectorId(): String = ""
    override fun bounds(): List<Bounds> = areas
    override fun description(): String = ""
    override fun syncId(): String = ""

    override var serverId: Long = -1L
    override var entityName: String = ""
    override var typeName: String = ""

    override val type: String = "Vmda"
}
