/*
 * Gson-mapped alert record whose fields hold the raw JSON and whose overrides adapt them to the
 * Alert contract. The camera access point becomes the camera id, the timestamp string becomes UTC
 * time, detector rectangles become validated bounds, and raw states convert to AlertState. Fields
 * default to empty values, which remain when the JSON lacks a key.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * AlertNbl Event Model
 */

class AlertNbl : Alert(), Serializable {
    override fun cameraId() = StringUtils.trimHosts(camera.accessPoint)

    override fun archive(): String {
        return archive.accessPoint
    }

    /**
     * Parses the timestamp text on every call rather than caching it.
     */
    override fun time() = AxxonNextDateTime(timestamp).dateUtc

    override fun description() = detectorName

    /**
     * toBounds clamps each detail rectangle to the 0..1 range, then any rectangle that fails
     * validate() is dropped.
     */
    override fun bounds(): List<Bounds> = detector.details.map { it.rectangle.toBounds() }.filter { it.validate() }

    override fun id() = guid

    override fun duration(): TimeInterval = TimeInterval.empty()

    override fun initiator(): String = initiator

    /**
     * Returns the enum constant's name, e.g. AIT_USER by default.
     */
    override fun initiatorType(): String = initiatorType.name

    override var serverId: Long = -1

    @SerializedName("reason_mask")
    var reasonMask: Int = 0
        private set

    /**
     * Builds fresh AlertState objects on every call, so edits to them do not persist; addState is
     * the way to keep added states.
     */
    override fun states(): List<AlertState> {
        return states.map { it.toAlertState() }
    }

    val archive: NodeInfo = NodeInfo()
    val camera: NodeInfo = NodeInfo()
    val detector: Detector = Detector()
    val guid: String = ""

    val detectorName: String = ""

    val initiator: String = ""

    @SerializedName("initiator_type")
    val initiatorType: EInitiatorType = EInitiatorType.AIT_USER

    val macro: MacroEvent = MacroEvent()

    @SerializedName("node_info")
    val nodeInfo: NodeInfo = NodeInfo()

    @SerializedName("required_comment")
    val requiredComment: RequiredComment = RequiredComment()

    var states: List<AlertStateNbl> = emptyList()

    val timestamp: String = ""
}
