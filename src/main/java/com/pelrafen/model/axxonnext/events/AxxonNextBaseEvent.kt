/*
 * Gson-mapped base for these event models. It holds the raw type and id strings and returns zero
 * time and an empty camera and description until a subclass overrides them.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.model.events.BaseEvent
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

abstract class AxxonNextBaseEvent: BaseEvent {
    @SerializedName("type")
    @Expose
    var type_: String = ""

    @SerializedName("id")
    @Expose
    var id_: String = ""

    override fun id() = id_

    override fun time() = 0L

    override fun cameraId(): String = ""

    override fun description() = ""

    override val type: String
        get() = type_

    /**
     * Because Events is an inner class, each instance needs an enclosing event; objects keeps its
     * entries as raw JsonElement values.
     */
    inner class Events {
        @Expose
        var objects: ArrayList<JsonElement> = arrayListOf()
    }
}
