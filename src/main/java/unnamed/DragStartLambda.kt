/*
 * A function object that forwards a drag start position to the component's onStartDrag.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import com.bumble.appyx.interactions.model.BaseAppyxComponent

internal class DragStartLambda(
    private val component: BaseAppyxComponent<*, *>,
    private val branch: Int,
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        component.onStartDrag(position)
    }
}
