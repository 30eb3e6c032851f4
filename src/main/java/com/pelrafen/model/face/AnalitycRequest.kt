package com.pelrafen.model.face

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Model of the request for analytical data.
 */
class  AnalitycRequest
{
    // Annotations target backing fields because Gson reads fields, not Kotlin properties; @Expose
    // only matters when Gson is built to require it.
    @field:Expose @field:SerializedName("server_id") var serverId: String = ""
    // Gson writes zero values too, so every unset number is sent as 0.
    @field:Expose @field:SerializedName("maxAge") var maxAge: Int = 0
    @field:Expose @field:SerializedName("minAge") var minAge: Int = 0
    @field:Expose @field:SerializedName("onlineRefresh") var onlineRefresh: Int = 0
    @field:Expose @field:SerializedName("returnLocalTime") var returnLocalTime: Int = 0
    @field:Expose @field:SerializedName("timePeriod") var timePeriod: Int = 0

    /**
     * List of gender (in numeric form) of the person.
     */
    @field:Expose
    @field:SerializedName("genders")
    var genders: List<Int> = emptyList()

    /**
     * Start timestamp of the requested period.
     */
    @field:Expose
    @field:SerializedName("dateTimeFrom")
    var dateTimeFrom: String = ""

    /**
     * End timestamp of the requested period.
     */
    @field:Expose
    @field:SerializedName("dateTimeTo")
    var dateTimeTo: String = ""

    /**
     * List of identifiers for the camera, whose information is requested to be added to the response.
     */
    @field:Expose
    @field:SerializedName("cameraIds")
    var cameraIds: List<String> = emptyList()
}
