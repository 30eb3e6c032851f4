package com.pelrafen.model.face

/**
 * Model for creating a list of face events.
 *
 */
data class FaceEvent(
    /**
     * Event timestamp.
     */
    val time: Long,

    /**
     * Numeric camera ID.
     */
    var cameraId: Int = -1,

    /**
     * Numeric ID of the person to which the event is linked.
     */
    var personId: Int = -1,

    /**
     * The degree of similarity of the received event to the person.
     */
    var similarity: Int = 0,

    /**
     * The name of the person.
     */
    var fullName: String = "",

    /**
     * Camera name.
     */
    var cameraName: String = "",
) {
    /**
     * True only when time and similarity are positive, both IDs are at least 0, and both names
     * have non-whitespace text, so the -1 ID defaults fail.
     */
    fun validate() =
        time > 0L
                && cameraId >= 0
                && personId >= 0
                && similarity > 0
                && fullName.isNotBlank()
                && cameraName.isNotBlank()

}
