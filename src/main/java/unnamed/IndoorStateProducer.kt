package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.ktx.`GoogleMapKt$indoorStateChangeEvents$1$1`
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Producer that sends the map's indoor-state changes into the channel.
 */
class IndoorStateProducer(@JvmField val map: GoogleMap) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(producerScope: ProducerScope<Any?>) {
        map.setOnIndoorStateChangeListener(`GoogleMapKt$indoorStateChangeEvents$1$1`(producerScope))
        // Keeps the producer suspended until the channel closes, then runs the close action on the
        // map.
        producerScope.awaitClose(IndoorStateCloseAction(map, 7))
    }

}
