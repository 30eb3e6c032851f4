/*
 * Turns GoogleMap indoor-state callbacks into a channel of events: a listener forwards
 * building-focus and level-activation events into the producer, which then suspends until closed.
 */
package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.IndoorBuilding
import com.google.maps.android.ktx.IndoorBuildingFocusedEvent
import com.google.maps.android.ktx.IndoorLevelActivatedEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class IndoorStateProducer(@JvmField val map: GoogleMap) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(producerScope: ProducerScope<Any?>) {
        map.setOnIndoorStateChangeListener(object : GoogleMap.OnIndoorStateChangeListener {
            override fun onIndoorBuildingFocused() {
                // trySend never suspends; if the channel cannot take the event, the failed result
                // is ignored and the event is lost.
                producerScope.trySend(IndoorBuildingFocusedEvent)
            }

            override fun onIndoorLevelActivated(building: IndoorBuilding) {
                producerScope.trySend(IndoorLevelActivatedEvent(building))
            }
        })
        // Suspends until the channel closes or the scope is cancelled, then runs the given close
        // action.
        producerScope.awaitClose(IndoorStateCloseAction(map, 7))
    }

}
