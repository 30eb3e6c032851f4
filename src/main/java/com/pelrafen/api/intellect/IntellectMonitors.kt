/*
 * Turns MONITOR entities into layouts keyed by extId, then fills each layout with the ids of the
 * cameras that reference it.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.Layout
import com.pelrafen.model.intellect.Entity

class IntellectMonitors(
    val configuration: ClientApi.Configuration,
    val objects: List<Entity>
) : ClientApi.LayoutsApi {

    private val monitors = objects.filter { it.type == "MONITOR" }
        .map { Layout(it.extId, it.name) }.toList()

    init {
        // If two monitors share an id, associateBy keeps the last one.
        val monitorsMap = monitors.associateBy { it.id }
        // A camera's monitorId lists the monitors it belongs to, separated by ';'
        objects.filter { it.type == "CAM" }
            .filter { !it.monitorId.isEmpty() }
            .forEach { camera ->
                camera.monitorId.split(";")
                    .mapNotNull { monitorsMap[it] }
                    .forEach { monitor -> monitor.addCamera(camera.id) }
            }
    }

    /**
     * An unknown layout id gives an empty list.
     */
    override suspend fun camerasOfLayout(layoutId: String): List<String> =
        monitors.firstOrNull { it.id == layoutId }?.cameras ?: emptyList()

    override suspend fun layouts(noCache: Boolean): List<Layout> = monitors
}
