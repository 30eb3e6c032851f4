/*
 * Compose modifier that attaches a ConstraintLayout reference and its constraint block to a child
 * as parent data, so the enclosing layout can read them; inspector details are built only when
 * debug inspector info is on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutParentData

class ConstrainAsModifier(
    @JvmField val ref: ConstrainedLayoutReference,
    @JvmField val constrainBlock: Function1<ConstrainScope, Unit>
) : InspectorValueInfo(
    if (isDebugInspectorInfoEnabled) {
        {
            name = "constrainAs"
            properties["ref"] = ref
            properties["constrainBlock"] = constrainBlock
        }
    } else {
        NoInspectorInfo
    }
),
    ParentDataModifier {

    // Equality looks only at constrainBlock and ignores ref; for any other type the cast yields
    // null, and the non-null block compared with null gives false.
    override fun equals(other: Any?): Boolean {
        val modifier = other as? ConstrainAsModifier
        return constrainBlock == modifier?.constrainBlock
    }

    override fun hashCode(): Int {
        return constrainBlock.hashCode()
    }

    // Any incoming parent data is discarded, and each call returns a new object.
    override fun Density.modifyParentData(parentData: Any?): Any {
        return ConstraintLayoutParentData(ref, constrainBlock)
    }

}
