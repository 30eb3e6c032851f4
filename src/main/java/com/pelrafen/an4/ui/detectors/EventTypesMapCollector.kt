/*
 * Maps each client to the smart event type containers that apply to one source. Intellect and any
 * other kind besides AxxonNext get an empty list. For AxxonNext, the event types of every detector
 * on that source are gathered first. Then the model's containers are kept only if they carry
 * neither alert nor user alert types and pass the source filter, and they are sorted by name.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.api.axxonnext.AxxonNextConfiguration
import com.pelrafen.api.common.Client
import com.pelrafen.model.ServerKind
import com.pelrafen.model.axxonnext.events.AxxonNextEventType
import kotlinx.coroutines.flow.FlowCollector

internal class EventTypesMapCollector(
    private val downstream: FlowCollector<List<AxxonNextEventSmartType.Container>>,
    private val sourceId: String,
    private val model: DetectorsModel
) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        val smartTypes =
            when (value.server.kind) {
                com.pelrafen.model.ServerKind.Intellect -> {
                    listOf()
                }

                ServerKind.AxxonNext -> {
                    val eventTypes =
                        try {
                            (value.configuration() as AxxonNextConfiguration).detectors[sourceId]!!
                                .map {
                                    it.eventTypes
                                }.flatten()
                        } catch (e: Exception) {
                            listOf()
                        }

                    // With no smart event type in the model, the result is an empty list.
                    model.smartEventType?.containers
                        ?.asSequence()
                        ?.filter {
                            !it.eventTypes.contains(AxxonNextEventType.alert)
                        }
                        ?.filter {
                            !it.eventTypes.contains(AxxonNextEventType.userAlert)
                        }
                        ?.filter(EventTypeContainerFilter(sourceId, eventTypes))
                        ?.sortedWith(ContainerNameComparator())
                        ?.toList()
                        ?: listOf()
                }

                else -> {
                    listOf()
                }
            }

        downstream.emit(smartTypes)
    }
}
