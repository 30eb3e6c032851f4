/*
 * Packs many two-argument callbacks into one zero-argument function: the constructor stores an id
 * and two untyped parameters, and each invoke switches on the id, casts param1 and param2 to the
 * types that branch needs and calls the matching handler, returning its result. Ids 0 to 20 each
 * have their own branch, and every other id falls through to the state-callback branch. A wrong id
 * or parameter type shows up only when invoke runs, as a failed cast, so callers must pair each id
 * with parameters of exactly the types its branch casts to.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.navigation.NavController

import com.pelrafen.an4.ui.arm_status.ListItem
import com.pelrafen.an4.ui.arm_status.selectListItem
import com.pelrafen.an4.ui.detectors.hideSheetOnBack
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventItemModel
import com.pelrafen.an4.ui.event.onActionClick
import com.pelrafen.an4.ui.event.onEventItemAction
import com.pelrafen.an4.ui.event.startAlertReview
import com.pelrafen.an4.ui.lists.isScrolledPastExpandedIndex
import com.pelrafen.an4.ui.login.Login
import com.pelrafen.an4.ui.login.LoginModel
import com.pelrafen.an4.ui.login.chooseFoundServer
import com.pelrafen.an4.ui.login.signOutGoogle
import com.pelrafen.an4.ui.main.MainModel
import com.pelrafen.an4.ui.main.connectSelectedItem
import com.pelrafen.an4.ui.main.dismissCrashDialog
import com.pelrafen.an4.ui.multicam.MulticamModel
import com.pelrafen.an4.ui.multicam.views.sortManually
import com.pelrafen.an4.ui.plan.onPointClick
import com.pelrafen.an4.ui.ptz.PtzModel
import com.pelrafen.an4.ui.ptz.act
import com.pelrafen.an4.ui.ptz.initCamera
import com.pelrafen.an4.ui.ptz.zoom
import com.pelrafen.an4.ui.settings.SettingValueState
import com.pelrafen.an4.ui.settings.navigateToPrefTarget
import com.pelrafen.an4.ui.settings.onSettingValueChange
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.map_utils.PointClusterItem
import com.pelrafen.an4.utils.FeedbackManager
import com.google.maps.android.compose.ComposeUiViewRenderer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

class DispatchingFunction0(
    val id: Int,
    val param1: Any?,
    val param2: Any?,
) : Function0<Any?> {
    /**
     * The value of the chosen branch is the return value, so handler branches pass on whatever the
     * handler returns, while the others give a Boolean or Unit.
     */
    override fun invoke(): Any? {
        return when(id) {
            0 -> {
                selectListItem(param1 as (ListItem) -> Unit, param2 as ListItem)
            }

            // False only when both states hold null; the values are read at call time, so the
            // answer can change between calls.
            1 -> {
                (param1 as State<*>).value != null || (param2 as State<*>).value != null
            }

            2 -> {
                (param1 as Job).cancel()
                (param2 as ComposeUiViewRenderer.RenderHandle).dispose()
                // An explicit Unit makes this branch return Unit whatever dispose returns.
                Unit
            }

            // One-shot guard: the shared BooleanRef is checked and then set after the launch, so
            // repeated invokes with the same ref start the producer block once, while a fresh ref
            // lets it start again.
            3 -> {
                val ref = param1 as Ref.BooleanRef
                if (!ref.element) {
                    val scope = param2 as ProducerScope<*>
                    scope.launch(block = ProducerLaunchBlock(scope, ref, null))
                    ref.element = true
                }
                Unit
            }

            4 -> {
                dismissCrashDialog(param1 as FeedbackManager, param2 as MutableState<Boolean>)
            }

            5 -> {
                // Unlike the branches around it, this one takes the sheet state from param2 and
                // the scope from param1, so callers must store them in that order.
                hideSheetOnBack(param2 as SheetState, param1 as CoroutineScope)
            }

            6 -> {
                onEventItemAction(param1 as Function2<*, *, *>, param2 as MutableState<*>)
            }

            7 -> {
                startAlertReview(param1 as EventItemModel, param2 as MutableState<Boolean>)
            }

            8 -> {
                onActionClick(param1 as (Action) -> Unit, param2 as Action)
            }

            9 -> {
                isScrolledPastExpandedIndex(param1 as LazyListState, param2 as MutableIntState)
            }

            10 -> {
                onPointClick(param1 as (PointClusterItem) -> Unit, param2 as PointClusterItem)
            }

            11 -> {
                chooseFoundServer(param1 as LoginModel, param2 as Login)
            }

            12 -> {
                signOutGoogle(param1 as Context, param2 as ManagedActivityResultLauncher<*, *>)
            }

            13 -> {
                navigateToPrefTarget(param1 as NavTarget, param2 as NavController)
            }

            14 -> {
                onSettingValueChange(param1 as (SettingValueState) -> Unit, param2 as SettingValueState)
            }

            15 -> {
                connectSelectedItem(param1 as MainModel, param2 as MutableState<Boolean>)
            }

            16 -> {
                zoom(param1 as PtzModel, param2 as Rect)
            }

            17 -> {
                initCamera(param1 as PtzModel, param2 as String)
            }

            18 -> {
                act(param1 as PtzModel, param2 as MutableIntState)
            }

            19 -> {
                sortManually(param1 as MulticamModel, param2 as MutableState<Boolean>)
            }

            20 -> {
                // param2 is passed on without a cast, so any value fits here; only param1 must be
                // a one-argument function.
                CallbackInvoker.invokeWithValue(param1 as Function1<*, *>, param2)
            }

            else -> {
                // Every id outside 0 to 20 lands here, negative ones included, so a mistyped id
                // runs this branch and fails its casts unless its parameters happen to be a
                // MutableState and a Function0.
                StateCallbackInvoker.invokeWithState(param1 as MutableState<*>, param2 as Function0<*>)
            }
        }
    }
}
