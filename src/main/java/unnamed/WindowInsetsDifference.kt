/*
 * Insets equal to base minus subtracted on each side and never below zero. Equality, hash and text
 * are built from both operands.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class WindowInsetsDifference(
    val base: WindowInsets,
    val subtracted: WindowInsets,
) : WindowInsets {
    /**
     * For example, base left 48 and subtracted left 60 gives 0, while base 100 and subtracted 30
     * gives 70.
     */
    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int =
        (base.getLeft(density, layoutDirection) - subtracted.getLeft(density, layoutDirection)).coerceAtLeast(0)

    override fun getTop(density: Density): Int =
        (base.getTop(density) - subtracted.getTop(density)).coerceAtLeast(0)

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int =
        (base.getRight(density, layoutDirection) - subtracted.getRight(density, layoutDirection)).coerceAtLeast(0)

    override fun getBottom(density: Density): Int =
        (base.getBottom(density) - subtracted.getBottom(density)).coerceAtLeast(0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowInsetsDifference) return false
        // Operand order matters: a minus b is not equal to b minus a.
        return other.base == base && other.subtracted == subtracted
    }

    /**
     * Combines the same two fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int = 31 * base.hashCode() + subtracted.hashCode()

    override fun toString(): String = "($base - $subtracted)"
}
