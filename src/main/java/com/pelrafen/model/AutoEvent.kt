/*
 * Event record whose public mutable fields back the BaseEvent accessors, which derive id, camera
 * id and time from those fields on every call.
 */
package com.pelrafen.model

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.intellect.IntellectDateTime

class AutoEvent : BaseEvent {
    var confidence = 0
    var imageBytes: ByteArray? = null
    /**
     * Returns cameraId passed through StringUtils.trimHosts, not the raw field.
     */
    override fun cameraId() = StringUtils.trimHosts(cameraId)
    override val type: String
        get() = ""

    var cameraName = ""
    var cameraId = "-1"
    var time = ""
    var direction = ""
    var plate = ""
    var plate_mask = ""
    var version = ""

    override var serverId = -1L

    /**
     * The id is the full toString text, so events with equal listed fields share an id;
     * cameraName, imageBytes and serverId are not part of it.
     */
    override fun id() = this.toString()
    override fun time() = IntellectDateTime(time).dateUtc

    /**
     * Returns a summary of a object.
     */
    override fun description() = cameraName

    /**
     * Returns a string representation of the object.
     */
    override fun toString() = "cameraId=$cameraId,confidence=$confidence" +
            ",time=$time,direction=$direction,plate=$plate,plate_mask=$plate_mask,version=$version"


}
