/*
 * Renders a services section: a header row with an edit-mode toggle button, then either a loading
 * spinner or a cross-fade between two versions of the services list. ServicesViewContent receives
 * flags, items and callbacks from its caller and passes them on to ServicesItems. ServicesItems
 * draws either a reorderable drag-and-drop list or clickable rows that navigate through the app
 * backstack. Edit mode is not stored here: the toggle only reports the requested value through
 * onEditMode, and the new value comes back through isEditMode on a later composition. In view mode
 * an empty list shows a prompt that asks for edit mode.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.bumble.appyx.components.backstack.operation.replace
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.Header
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.utils.ui.DragDropList
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * All properties are read-only vals, so new flags or items reach this UI only through a new
 * instance built by the caller.
 */
internal class ServicesViewContent(
    private val onEditMode: (Boolean) -> Unit,
    private val isEditMode: Boolean,
    private val isServicesLoading: Boolean,
    private val items: List<NavTarget>,
    private val onItemMoved: (Int, Int) -> Unit,
    private val onDragEnd: (Int, Int) -> Unit,
) {

    @Composable
    fun ColumnScope.Content() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Margin.spacing),
            contentAlignment = Alignment.TopStart,
        ) {
            // The click asks for the opposite of the current isEditMode. RoundedCornerShape(50)
            // means 50 percent corners, which gives a round backdrop at 10 percent of onBackground
            // alpha.
            IconButton(
                onClick = { onEditMode(!isEditMode) },
                modifier = Modifier
                    .background(
                        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.10F),
                        RoundedCornerShape(50)
                    )
                    .size(Size.S)
                    .align(Alignment.TopEnd)
            ) {
                EditModeIcon(isEditMode)
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.S),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.services),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(Modifier.size(Margin.M))
                // While loading, the list is hidden in both modes, and the spinner is centred with
                // the surrounding Column's CenterHorizontally.
                if (isServicesLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(Size.S)
                            .align(Alignment.CenterHorizontally),
                    )
                } else {
                    // Keyed on isEditMode: when the flag flips, the old and new list versions are
                    // composed together during the fade. Each gets its own state as it, plus this
                    // scope, passed to ServicesItems.invoke.
                    AnimatedContent(
                        targetState = isEditMode,
                        transitionSpec = crossFadeTransition()
                    ) {
                        ServicesItems(
                            items = items,
                            onItemMoved = onItemMoved,
                            onDragEnd = onDragEnd,
                            onEditMode = onEditMode,
                        ).invoke(this, it)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The same spec is used in both directions. The incoming content fades in while the
         * outgoing content fades out at the same time.
         */
        private fun crossFadeTransition(): AnimatedContentTransitionScope<Boolean>.() -> ContentTransform =
            { fadeIn() togetherWith fadeOut() }
    }
}

/**
 * The services list of the profile screen for one edit mode, shown by ServicesViewContent's
 * AnimatedContent.
 */
internal class ServicesItems(
    private val items: List<NavTarget>,
    private val onItemMoved: (Int, Int) -> Unit,
    private val onDragEnd: (Int, Int) -> Unit,
    private val onEditMode: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, editMode: Boolean) {
        // Edit mode shows a hint above a draggable list. View mode shows plain clickable rows.
        if (editMode) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.dragndrop_hint),
                    style = MaterialTheme.typography.bodySmall,
                )
                // The height is fixed at Size.M per item. For example, 4 items give 4 × Size.M,
                // and an empty list gives zero height.
                DragDropList(
                    modifier = Modifier.height(Size.M * items.size),
                    items = items,
                    onMoved = onItemMoved,
                    onDragEnd = onDragEnd,
                    canDragOver = { from, to -> canDropAt(from, to, items) },
                    itemContent = { NavItemRow(item = this, isDraggable = true) }
                )
            }
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(Margin.S),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each row navigates to its own target when clicked.
                items.forEach { item ->
                    NavItemRow(
                        item = item,
                        onClick = { navigateTo(item) },
                    )
                }
                // This is drawn after the (empty) loop, so it appears only when there are no
                // services. Its button requests edit mode rather than flipping the current mode.
                if (items.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        EmptyView(
                            message = stringResource(R.string.no_services_added),
                            content = {
                                TextButton(
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    onClick = { onEditMode(true) },
                                ) {
                                    Text(text = stringResource(id = R.string.edit_service_list))
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    private fun navigateTo(target: NavTarget) {
        // The safe call makes this a no-op when no backstack is set. Appyx's replace swaps out the
        // active element instead of pushing a new one on top.
        App.backstack?.replace(target)
    }

    // A visible header cannot be used as a drop target.
    private fun canDropAt(from: Int, to: Int, list: List<NavTarget>) =
        list.getOrNull(to) !is Header.Visible

}
