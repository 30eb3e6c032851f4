/*
 * Window insets formed from two others by taking the larger value on each side, so the result
 * covers both. For example, left insets of 8 and 0 give 8.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.max

internal class UnionWindowInsets(
    val first: WindowInsets,
    val second: WindowInsets,
) : WindowInsets {
    /**
     * Both inputs receive the same layout direction, so each resolves its own left side before the
     * comparison.
     */
    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int {
        return max(
            first.getLeft(density, layoutDirection),
            second.getLeft(density, layoutDirection)
        )
    }

    override fun getTop(density: Density): Int {
        return max(first.getTop(density), second.getTop(density))
    }

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int {
        return max(
            first.getRight(density, layoutDirection),
            second.getRight(density, layoutDirection)
        )
    }

    override fun getBottom(density: Density): Int {
        return max(first.getBottom(density), second.getBottom(density))
    }

    /**
     * Order matters: a union of a and b differs from a union of b and a, which matches hashCode
     * weighting second by 31.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnionWindowInsets) return false

        return other.first == first && other.second == second
    }

    override fun hashCode(): Int {
        return first.hashCode() + second.hashCode() * 31
    }

    override fun toString(): String {
        return "($first ∪ $second)"
    }
}
