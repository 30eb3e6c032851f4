/*
 * A zero-argument function object that always returns Color.Black, shared through one static
 * instance.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class BlackColorProvider(arity: Int) : Lambda<Color>(arity),
    Function0<Color> {
    companion object {
        @JvmField
        val BLACK_PROVIDER = BlackColorProvider(0)
    }

    override fun invoke(): Color {
        return Color.Black
    }
}
