/*
 * Represents all cameras in the client configuration as one container, with an empty id and name.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.common.Client
import com.pelrafen.model.CamerasContainer

internal class AllCamerasElement(private val client: Client) : CamerasContainer {
    /**
     * Read from the configuration on every access, so the count follows configuration changes.
     */
    override val count: Int
        get() = client.configuration().camerasAll().size

    override fun id(): String {
        return ""
    }

    override val name: String
        get() = ""
}
