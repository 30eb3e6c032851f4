package com.pelrafen.model.axxonnext.state_events

import com.pelrafen.model.axxonnext.events.AxxonNextBaseEvent
import com.google.gson.annotations.SerializedName

/** "ConfigChangedEvent": the server's configuration changed; lists the changed objects. */
class ConfigChangeEvent : AxxonNextBaseEvent() {
    @SerializedName("changed")
    var changed: List<String> = emptyList()
    override var serverId: Long = -1L
}
