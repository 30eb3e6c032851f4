/*
 * Reacts to lifecycle events in one of six ways chosen by kind, with target and payload cast to
 * the types that branch expects. The branches attach a back-invoked dispatcher on create, pause or
 * resume a controller by state, run an effect for one event, remove a menu provider on destroy,
 * forward to PlanViewKt.onLifecycleEvent, or drive a StreetViewPanoramaView through its lifecycle.
 */
package unnamed

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleController
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleEffectKt
import com.pelrafen.an4.ui.plan.PlanModel
import com.pelrafen.an4.ui.plan.PlanViewKt
import com.google.android.gms.maps.StreetViewPanoramaView
import kotlinx.coroutines.Job

class LifecycleObserverAdapter(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val dispatcher = target as OnBackPressedDispatcher
                val activity = payload as ComponentActivity
                // The dispatcher is wired only on ON_CREATE; every other event leaves it
                // unchanged.
                if (event == Lifecycle.Event.ON_CREATE) {
                    dispatcher.setOnBackInvokedDispatcher(BackInvokedCompat.instance.getOnBackInvokedDispatcher(activity))
                }
            }

            1 -> {
                val controller = target as LifecycleController
                val parentJob = payload as Job
                // On DESTROYED the parent job is cancelled before the controller is finished.
                // Otherwise the current state is compared with controller.b: a lower state pauses,
                // and an equal or higher state resumes.
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    parentJob.cancel()
                    controller.finish()
                } else if (source.lifecycle.currentState.compareTo(controller.b) < 0) {
                    controller.c.pause()
                } else {
                    controller.c.resume()
                }
            }
            2 -> {
                // The effect runs only when the event equals the one stored in target. The
                // function is taken from the State payload at that moment.
                if (event == target as Lifecycle.Event) {
                    LifecycleEffectKt.`_access$LifecycleEventEffect$lambda$0`(payload as State<*>)
                        .invoke()
                }
            }
            3 -> {
                // The provider is removed only on ON_DESTROY.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (target as MenuHostHelper).removeMenuProvider(payload as MenuProvider)
                }
            }

            4 -> PlanViewKt.onLifecycleEvent(
                target as PlanModel,
                payload as String,
                source,
                event,
            )

            else -> {
                event.targetState
                // Ordinals follow Lifecycle.Event order: 0 is ON_CREATE through 5, which is
                // ON_DESTROY. ON_ANY reaches the else branch and throws.
                when (event.ordinal) {

                    // onCreate is skipped when the last recorded event was ON_STOP. The event is
                    // recorded in target after this when.
                    0 -> if ((target as MutableState<*>).value != Lifecycle.Event.ON_STOP) {
                        (payload as StreetViewPanoramaView).onCreate(Bundle())
                    }

                    1 -> (payload as StreetViewPanoramaView).onStart()
                    2 -> (payload as StreetViewPanoramaView).onResume()
                    3 -> (payload as StreetViewPanoramaView).onPause()
                    4 -> (payload as StreetViewPanoramaView).onStop()

                    // ON_DESTROY calls nothing on the panorama view but is still recorded.
                    5 -> {}

                    else -> throw IllegalStateException()
                }
                (target as MutableState<Any?>).value = event
            }
        }
    }
}
