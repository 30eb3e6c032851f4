/*
 * Predicate for smart-type containers: every container passes when sourceId is empty, otherwise
 * only containers sharing an event-type name with enabledTypes.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.model.axxonnext.events.AxxonNextEventType

internal class EventTypeContainerFilter(private val sourceId: String,
                                        private val enabledTypes: List<String>,
) : (AxxonNextEventSmartType.Container) -> Boolean {
    override fun invoke(container: AxxonNextEventSmartType.Container): Boolean {
        // For example, enabledTypes [A, B] passes a container typed [B, C] but rejects one typed
        // [C].
        return sourceId.isEmpty() || enabledTypes.intersect(
            container.eventTypes.map(AxxonNextEventType::name).toSet()
        ).isNotEmpty()
    }
}
