/*
 * A zero-argument factory whose index, fixed at construction, picks what invoke yields; the
 * companion keeps one shared instance per index from 0 to 29. Building branches construct a new
 * object on every call, so each call to newLayoutNode or pathMeasure gets a distinct instance,
 * while the rest return Unit, null or false, or throw.
 */
package unnamed

import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.node.LayoutNode
import java.util.UUID
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import org.http4k.core.MimeTypes

class FactoryLambda(
    arity: Int,
    val index: Int,
) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? {
        return when (index) {
            // 0 builds a LayoutNode with the no-argument constructor; 10 passes true to the other
            // one.
            0 -> LayoutNode()
            1 -> Unit
            2 -> null
            3 -> null
            4 -> null
            // 5 and 6 always throw IllegalStateException, naming the CompositionLocal reported as
            // not present.
            5 -> throw IllegalStateException("CompositionLocal LocalIntegrationPoint not present")
            6 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            7 -> null
            8 -> null
            9 -> null
            10 -> LayoutNode(true)
            11 -> false
            // Loads the standard table again on each call and wraps it in a new MimeTypes.
            12 -> MimeTypes(MimeTypes.loadStandard())
            // Qualified so the call does not resolve to the companion property of the same name
            13 -> io.ktor.http.loadMimes()
            // A new random UUID is drawn on each call.
            14 -> UUID.randomUUID()
            // Builds a class descriptor named MonthBased whose elements are added by the shared
            // builder in SerialDescriptorBuilderLambda.
            15 -> buildClassSerialDescriptor(
                "MonthBased",
                builderAction = SerialDescriptorBuilderLambda.monthBasedElements,
            )
            16 -> OverscrollConfiguration()
            17 -> PathMeasure()
            18 -> null
            19 -> Unit
            20 -> Unit
            21 -> Unit
            22 -> Unit
            23 -> Unit
            24 -> Unit
            25 -> null
            26 -> Unit
            27 -> Unit
            // 28 returns a new pull-to-refresh state; index 29 or any other unlisted index gives
            // null.
            28 -> PullToRefreshStateImpl()
            else -> null
        }
    }

    /**
     * Every instance has arity 0, matching the no-argument invoke.
     */
    companion object {
        val newLayoutNode = FactoryLambda(0, 0)
        val unitResult = FactoryLambda(0, 1)
        val nullResultFirst = FactoryLambda(0, 2)
        val nullResultSecond = FactoryLambda(0, 3)
        val nullResultThird = FactoryLambda(0, 4)
        val throwIntegrationPoint = FactoryLambda(0, 5)
        val throwLifecycleOwner = FactoryLambda(0, 6)
        val nullResultFourth = FactoryLambda(0, 7)
        val nullResultFifth = FactoryLambda(0, 8)
        val nullResultSixth = FactoryLambda(0, 9)
        val newLayoutNodeTrue = FactoryLambda(0, 10)
        val falseResult = FactoryLambda(0, 11)
        val newMimeTypes = FactoryLambda(0, 12)
        val loadMimes = FactoryLambda(0, 13)
        val randomUuid = FactoryLambda(0, 14)
        val serialDescriptor = FactoryLambda(0, 15)
        val overscrollConfig = FactoryLambda(0, 16)
        val pathMeasure = FactoryLambda(0, 17)
        val nullResultSeventh = FactoryLambda(0, 18)
        val unitResultSecond = FactoryLambda(0, 19)
        val unitResultThird = FactoryLambda(0, 20)
        val unitResultFourth = FactoryLambda(0, 21)
        val unitResultFifth = FactoryLambda(0, 22)
        val unitResultSixth = FactoryLambda(0, 23)
        val unitResultSeventh = FactoryLambda(0, 24)
        val nullResultEighth = FactoryLambda(0, 25)
        val unitResultEighth = FactoryLambda(0, 26)
        val unitResultNinth = FactoryLambda(0, 27)
        val pullToRefreshState = FactoryLambda(0, 28)
        val nullResultNinth = FactoryLambda(0, 29)
    }
}
