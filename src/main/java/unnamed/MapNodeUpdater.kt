/*
 * Dispatches on a fixed functionId to one of many small updaters for map nodes: ids 0–2 set
 * MarkerNode callbacks or info content, 3 reads a MarkerState's position, 4–14 configure a
 * PolygonNode's polygon or click handler, 15–27 do the same for a PolylineNode, 28 increments an
 * Int, and any other id takes an Action and a BaseEvent and returns false. Setter branches return
 * Unit, so only ids 3, 28 and the fallback yield a meaningful value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.model.events.BaseEvent
import com.google.android.gms.maps.model.Cap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.StyleSpan
import com.google.maps.android.compose.MarkerNode
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.PolygonNode
import com.google.maps.android.compose.PolylineNode

/**
 * Each instance serves one id, and a receiver of the wrong node type for that id makes its cast
 * throw.
 */
class MapNodeUpdater(val functionId: Int) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, value: Any?): Any? {
        when (functionId) {
            0 -> (receiver as MarkerNode).onInfoWindowClose = value as (Marker) -> Unit
            1 -> (receiver as MarkerNode).onInfoWindowLongClick = value as (Marker) -> Unit
            // The info content may be null, unlike the two marker callbacks above.
            2 -> (receiver as MarkerNode).infoContent = value as (@Composable (Marker) -> Unit)?
            3 -> return (value as MarkerState).position
            // Ids 4–12 and 14 write straight to the node's Polygon object, while 13 stores the
            // click handler on the node itself.
            4 -> (receiver as PolygonNode).polygon.setClickable(value as Boolean)
            5 -> (receiver as PolygonNode).polygon.setGeodesic(value as Boolean)
            6 -> (receiver as PolygonNode).polygon.setHoles(value as List<List<LatLng>>)
            7 -> (receiver as PolygonNode).polygon.setStrokeJointType(value as Int)
            8 -> (receiver as PolygonNode).polygon.setStrokePattern(value as List<PatternItem>?)
            9 -> (receiver as PolygonNode).polygon.setStrokeWidth(value as Float)
            // The tag is passed without a cast, so any value, including null, is accepted.
            10 -> (receiver as PolygonNode).polygon.setTag(value)
            11 -> (receiver as PolygonNode).polygon.setVisible(value as Boolean)
            12 -> (receiver as PolygonNode).polygon.setZIndex(value as Float)
            13 -> (receiver as PolygonNode).onPolygonClick = value as (Polygon) -> Unit
            14 -> (receiver as PolygonNode).polygon.setPoints(value as List<LatLng>)
            15 -> (receiver as PolylineNode).onPolylineClick = value as (Polyline) -> Unit
            // Ids 16–27 write to the node's Polyline object, while 15 keeps its click handler on
            // the node.
            16 -> (receiver as PolylineNode).polyline.setPoints(value as List<LatLng>)
            17 -> (receiver as PolylineNode).polyline.setSpans(value as List<StyleSpan>)
            18 -> (receiver as PolylineNode).polyline.setClickable(value as Boolean)
            19 -> (receiver as PolylineNode).polyline.setEndCap(value as Cap)
            20 -> (receiver as PolylineNode).polyline.setGeodesic(value as Boolean)
            21 -> (receiver as PolylineNode).polyline.setJointType(value as Int)
            22 -> (receiver as PolylineNode).polyline.setPattern(value as List<PatternItem>?)
            23 -> (receiver as PolylineNode).polyline.setStartCap(value as Cap)
            24 -> (receiver as PolylineNode).polyline.setTag(value)
            25 -> (receiver as PolylineNode).polyline.setVisible(value as Boolean)
            26 -> (receiver as PolylineNode).polyline.setWidth(value as Float)
            27 -> (receiver as PolylineNode).polyline.setZIndex(value as Float)
            // Counts coroutine context elements while folding
            28 -> return (receiver as Int) + 1
            // The search list's default onAction: it takes the action and the event and handles
            // neither.
            else -> {
                // These casts only check the argument types.
                receiver as Action
                value as BaseEvent
                return false
            }
        }
        // Every setter branch falls through to here.
        return Unit
    }
}
