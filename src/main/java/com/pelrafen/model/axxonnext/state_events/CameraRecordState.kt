package com.pelrafen.model.axxonnext.state_events

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.axxonnext.events.AxxonNextBaseEvent
import com.google.gson.annotations.SerializedName

/**
 * "camera_record_state": whether a camera is being recorded. The server reports it as a colour:
 * red while recording, gray while not.
 */
class CameraRecordState : AxxonNextBaseEvent() {
    enum class State { unknown, red, gray }

    @SerializedName("camera")
    var camera: String = ""
    @SerializedName("state")
    var recordState: String = ""
    override var serverId: Long = -1L

    val cameraId: String
        get() = StringUtils.trimHosts(camera)

    override fun cameraId(): String = cameraId
    fun state(): State = State.entries.firstOrNull { it.name.equals(recordState, true) } ?: State.unknown
}
