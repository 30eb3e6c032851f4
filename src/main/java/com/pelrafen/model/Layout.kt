/*
 * Named container holding cameras in insertion order, each id paired with an optional dewarp
 * state.
 */
package com.pelrafen.model

class Layout(val id: String, override val name: String)
    : CamerasContainer {

    private val items = mutableListOf<Pair<String, DewarpState?>>()

    override val count: Int
        get() = items.size

    override fun id(): String = id

    val cameras: List<String>
        get() = items.map { it.first }

    fun addCamera(cameraId: String) {
        items.add(cameraId to null)
    }

    fun addCamera(cameraId: String, dewarpState: DewarpState?) {
        items.add(cameraId to dewarpState)
    }

    /**
     * Null for a position out of range or for a camera added without a state.
     */
    fun getDewarpStateAt(position: Int) = items.getOrNull(position)?.second

    /**
     * Sums the id hash, the name hash and the camera count, so adding a camera changes it.
     */
    override fun hashCode(): Int {
        var result = id().hashCode()
        result = name.hashCode() + result
        result = count + result
        return result
    }
}
