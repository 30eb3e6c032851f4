package com.pelrafen.model.axxonnext.state_events

import com.pelrafen.model.axxonnext.events.AxxonNextBaseEvent
import com.google.gson.annotations.SerializedName

/** "cameralistupdate": cameras were added, removed or changed on the server. */
class CameraListUpdate : AxxonNextBaseEvent() {
    @SerializedName("added")
    var added: List<String> = emptyList()
    @SerializedName("removed")
    var removed: List<String> = emptyList()
    @SerializedName("changed")
    var changed: List<String> = emptyList()
    override var serverId: Long = -1L

    /** "added=..., removed=..., changed=..." for the log. */
    fun state(): String = "added=$added, removed=$removed, changed=$changed"
}
