/*
 * Gson-mapped alert that fills the Alert contract from its parsed fields. The camera comes from
 * source, the description from detectorName, the bounds from the nested event's rectangles and the
 * time from parsing timestamp. The duration is always empty. Each states() call converts the
 * AlertStateWS list into new AlertState objects.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.google.gson.annotations.SerializedName

class AlertWS : Alert() {
    val archive: String = ""
    @SerializedName("alert_id")
    val alertId: String = ""
    val source: String = ""
    val initiator: String = ""

    @SerializedName("initiator_type")
    val initiatorType: InitiatorType? = InitiatorType.USER
    var states: List<AlertStateWS> = listOf()
    val timestamp: String = ""
    val detectorName: String = ""
    val event: EventInAlertWS = EventInAlertWS()
    override var serverId = -1L

    override fun archive(): String = archive
    override fun bounds(): List<Bounds> = event.rectangles
    override fun cameraId(): String = StringUtils.trimHosts(source)
    override fun description(): String = detectorName
    override fun duration(): TimeInterval = TimeInterval.empty()
    /**
     * id() returns the inherited id_, not alertId parsed from alert_id.
     */
    override fun id(): String = id_
    override fun initiator(): String = initiator
    /**
     * A null initiatorType, for example from an explicit JSON null, becomes an empty string
     * instead of a name.
     */
    override fun initiatorType(): String = initiatorType?.name ?: ""
    override fun states(): List<AlertState> = states.map { it.toAlertState() }
    override fun time(): Long = AxxonNextDateTime(timestamp).dateUtc

    override fun toString(): String = "AlertWS{${id()} ${state().state} $timestamp}"

    /**
     * This is the nested event payload; bounds() reads only its rectangles.
     */
    data class EventInAlertWS(
        val detector_access_point: String = "",
        val event_id: String = "",
        val event_type: String = "",
        val rectangles: List<Bounds> = listOf()
    )
}
