/*
 * Represents a detector event as plain string fields served through the DetectorEvent contract.
 * Its time is parsed from ts, its camera falls back from camId to objectId, and its type mirrors
 * description. The nested List holds a batch of events for Gson.
 */
package com.pelrafen.model.intellect

import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.events.DetectorEvent
import com.google.gson.annotations.Expose
import java.text.ParseException

class IntellectEvent : DetectorEvent {
    var ts: String = ""

    var description: String = ""

    var objectId: String = ""

    var camId: String? = ""

    var id: String = ""

    var params1: String = ""

    var params2: String = ""

    var params3: String = ""

    var params0: String = ""

    var addInfo: String? = ""

    override var typeName: String = ""
    override var entityName: String = ""
    override var serverId: Long = -1
    override fun time(): Long {
        // When ts fails to parse, this prints the stack trace and returns 0L rather than throwing,
        // so callers see epoch zero.
        return try {
            IntellectDateTime(ts).dateUtc
        } catch (e: ParseException) {
            IntellectDateTime.nowUtc().dateUtc
            e.printStackTrace()
            0L
        }
    }

    override fun id(): String {
        return id
    }

    override fun cameraId(): String {
        // A null or empty camId falls back to objectId, so camId "" with objectId "12" returns
        // "12".
        return if (camId.isNullOrEmpty()) objectId else camId!!
    }

    override fun description(): String {
        return description
    }

    override fun detectorId(): String {
        return ""
    }

    override fun syncId(): String {
        return ""
    }

    override fun sourceId(): String {
        return ""
    }

    override fun bounds(): kotlin.collections.List<Bounds> {
        return emptyList()
    }

    override val type: String
        get() = description

    override fun duration(): TimeInterval {
        // A zero-length interval at time(), which is 0 when ts cannot be parsed.
        return TimeInterval.moment(time())
    }

    class List {
        @Expose
        var events: ArrayList<IntellectEvent> = ArrayList()
    }
}
