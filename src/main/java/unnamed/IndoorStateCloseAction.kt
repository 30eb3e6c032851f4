package unnamed

import com.google.android.gms.maps.GoogleMap

/**
 * Runs when the indoor-state event channel closes: removes the listener that feeds it from [map].
 */
class IndoorStateCloseAction(private val map: GoogleMap, private val kind: Int) : () -> Unit {
    override fun invoke() {
        map.setOnIndoorStateChangeListener(null)
    }
}
