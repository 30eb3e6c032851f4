package com.pelrafen.model.axxonnext

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.axxonnext.events.AxxonNextBaseEvent
import com.google.gson.annotations.SerializedName

/** Camera online states on the events channel: the subscription request and the state events. */
object CameraState {
    /** Asks the events channel for the states of the listed cameras (full ids, with "hosts/"). */
    class Request {
        @SerializedName("method")
        val method: String = "camera_state"
        @SerializedName("include")
        var includeCameraIds: List<String> = emptyList()
        @SerializedName("exclude")
        var excludeCameraIds: List<String> = emptyList()
    }

    /** One camera's state: "name" is its id, "state" the server's state word. */
    class Event : AxxonNextBaseEvent() {
        @SerializedName("name")
        var name: String = ""
        @SerializedName("state")
        var state: String = ""
        override var serverId: Long = -1L

        override fun cameraId(): String = StringUtils.trimHosts(name)
        fun state(): OnlineState = OnlineState.from(state)
    }
}
