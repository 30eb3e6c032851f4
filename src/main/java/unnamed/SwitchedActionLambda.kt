@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.node.LayoutNodeLayoutDelegate
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Constraints

/** Deferred action selected by [kind]; [argument] carries the packed value for [target]:
 *  - 0: creates the shader of a [ShaderBrush] for a size
 *  - 1: passes the value to a `(Long) -> Unit`
 *  - 2: measures the lookahead delegate of a [LayoutNodeLayoutDelegate] with constraints
 *  - otherwise: creates a [TextFieldState] from the text and a packed selection range */
class SwitchedActionLambda(
    val target: Any,
    val argument: Long,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // argument is already the packed size value, so it goes to Size without unpacking.
            0 -> (target as ShaderBrush).createShader(Size(argument))
            // The function returns Unit, so invoke yields Unit for this kind.
            1 -> (target as (Long) -> Unit).invoke(argument)
            // The not-null assertion throws when the outer coordinator has no lookahead delegate;
            // argument is the packed Constraints value.
            2 -> {
                (target as LayoutNodeLayoutDelegate)
                    .outerCoordinator
                    .lookaheadDelegate!!
                    .measure(Constraints(argument))
                // The measure result is dropped, and Unit is returned instead.
                Unit
            }
            else ->
                // The selection is packed as start in the high and end in the low 32 bits.
                TextFieldState(
                    target as String,
                    TextRange((argument shr 32).toInt(), argument.toInt()),
                )
        }
}
