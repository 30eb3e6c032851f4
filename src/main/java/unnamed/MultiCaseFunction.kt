/*
 * Dispatches on kind, casting six untyped captures to the types the chosen branch expects. Because
 * each branch reads the same fields as different types, a caller must fill them in the order that
 * branch casts them, or invoke fails with a ClassCastException. Kind 0 launches map setup in the
 * captured coroutine scope and records the job. Kind 1 installs callbacks on a path-walk builder,
 * sharing one list, three paths and two functions among them. Any other kind passes everything
 * through to WidgetConfigActivity.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pelrafen.an4.ui.widget_config.WidgetConfigActivity
import com.google.android.gms.maps.MapView
import com.google.maps.android.compose.MapClickListeners
import com.google.maps.android.compose.MapUpdaterState
import java.nio.file.Path
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.FileVisitorBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Single-argument action selected by [kind]:
 *  - 0: starts the setup coroutine of a [MapView] once and keeps its job in a state
 *  - 1: registers the directory and file callbacks of a file tree visit
 *  - otherwise: adds the widget configuration items to a [LazyListScope]
 */
@OptIn(ExperimentalPathApi::class)
class MultiCaseFunction(
    val scopeOrFiles: Any?,
    val mapState: Any?,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(p0: Any) =
        when (kind) {
            0 -> {
                val map = p0 as MapView
                val job = thirdCapture as MutableState<Job?>
                // Launching only while the stored job is null stops repeated invocations from
                // starting a second setup; a relaunch happens only after something sets the state
                // back to null.
                if (job.value == null) {
                    // The content lambda is read from its state once, at launch, so later changes
                    // to that state do not reach this setup coroutine.
                    val content = (fourthCapture as State<*>).value as Function2<*, *, *>
                    // UNDISPATCHED start runs the setup coroutine on the calling thread until its
                    // first suspension; the job is stored after launch returns.
                    job.value =
                        (scopeOrFiles as CoroutineScope).launch(
                            start = CoroutineStart.UNDISPATCHED,
                            block = MapViewSetupCoroutine(
                                map,
                                secondCapture as MapClickListeners,
                                firstCapture as CompositionContext,
                                mapState as MapUpdaterState,
                                content,
                                null,
                            ),
                        )
                }
            }
            1 ->
                (p0 as FileVisitorBuilder).run {
                    // All four callbacks get fourthCapture and the same three paths in the same
                    // order; only the pre-visit and file callbacks also get the list and mapState,
                    // and the post-visit callback gets the list without mapState.
                    onPreVisitDirectory(PreVisitDirectoryAction(scopeOrFiles as ArrayList<*>, mapState as Function3<*, *, *, *>, firstCapture as Path, secondCapture as Path, thirdCapture as Path, fourthCapture as Function3<*, *, *, *>))
                    onVisitFile(VisitFileAction(scopeOrFiles as ArrayList<*>, mapState as Function3<*, *, *, *>, firstCapture as Path, secondCapture as Path, thirdCapture as Path, fourthCapture as Function3<*, *, *, *>))
                    onVisitFileFailed(VisitFileFailedAction(fourthCapture as Function3<*, *, *, *>, firstCapture as Path, secondCapture as Path, thirdCapture as Path))
                    onPostVisitDirectory(PostVisitDirectoryAction(scopeOrFiles as ArrayList<*>, fourthCapture as Function3<*, *, *, *>, firstCapture as Path, secondCapture as Path, thirdCapture as Path))
                }
            else -> {
                // In this branch the captures hold two lists and four functions, passed by
                // position, with the LazyListScope last.
                WidgetConfigActivity.addListItems(
                    (scopeOrFiles as List<*>), (mapState as Function1<*, *>),
                    (firstCapture as Function1<*, *>), (secondCapture as List<*>),
                    (thirdCapture as Function1<*, *>), (fourthCapture as Function1<*, *>),
                    p0 as LazyListScope,
                )
            }
        }
}
