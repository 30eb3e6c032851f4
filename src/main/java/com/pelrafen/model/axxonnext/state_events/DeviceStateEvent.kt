/*
 * Turns a device-state event's raw name and state text into the camera id, description and
 * OnlineState that the base event API returns.
 */
package com.pelrafen.model.axxonnext.state_events

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.model.axxonnext.events.AxxonNextBaseEvent
import com.google.gson.annotations.SerializedName

/** "devicestatechanged": a camera went online, offline or lost its signal. */
class DeviceStateEvent : AxxonNextBaseEvent() {
    @SerializedName("name")
    var name: String = ""
    @SerializedName("state")
    var state: String = ""
    override var serverId: Long = -1L

    /**
     * Runs name through StringUtils.trimHosts, as CameraRecordState does with its camera field, so
     * both events give camera ids in the same form.
     */
    override fun cameraId(): String = StringUtils.trimHosts(name)
    override fun description(): String = state
    fun state(): OnlineState = OnlineState.from(state)
}
