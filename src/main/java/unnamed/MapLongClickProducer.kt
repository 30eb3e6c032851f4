/*
 * Streams map long-click positions into a producer channel and removes the listener once the
 * channel closes.
 */
package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class MapLongClickProducer(val map: GoogleMap) {
  suspend operator fun invoke(scope: ProducerScope<LatLng>): Unit =
    scope.run {
    // trySend drops a click rather than suspending when the channel cannot accept it.
    map.setOnMapLongClickListener { trySend(it) }
    awaitClose { map.setOnMapLongClickListener(null) }
  }
}
