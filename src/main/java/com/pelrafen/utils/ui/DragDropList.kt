package com.pelrafen.utils.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import timber.log.Timber

/**
 * Implements list of drag and dropable items.
 * @param modifier Modifier to be applied to the layout.
 * @param items list of items.
 * @param onMoved called when an item is moved from one position to another
 * @param onDragEnd called when the drag ends
 * @param canDragOver called to check whether the dragged item may be moved over another position
 * @param itemContent a block which describes the content of the item
 */
@Composable
fun <T> DragDropList(
    modifier: Modifier = Modifier,
    items: List<T>,
    onMoved: (Int, Int) -> Unit,
    onDragEnd: ((Int, Int) -> Unit)? = null,
    canDragOver: (index: Int, draggedOver: Int) -> Boolean,
    itemContent: @Composable T.(isDragging: Boolean) -> Unit
) {
    val feedback: HapticFeedback = LocalHapticFeedback.current
    // Keyed on onMoved and feedback, so the move lambda handed to the reorder state keeps its
    // identity across recompositions and is rebuilt only when either changes.
    val onMove: (ItemPosition, ItemPosition) -> Unit = remember(onMoved, feedback) {
        { from: ItemPosition, to: ItemPosition ->
            handleMove(onMoved = onMoved, feedback, from, to)
        }
    }
    // The three-argument call below resolves to the private top-level canDragOver, not the
    // two-argument parameter of the same name.
    val reorderState: ReorderableLazyListState = rememberReorderableLazyListState(
        onMove = onMove,
        onDragEnd = onDragEnd,
        canDragOver = { from: ItemPosition, draggedOver: ItemPosition ->
            return@rememberReorderableLazyListState canDragOver(
                canDragOver,
                from,
                draggedOver
            )
        },
    )
    UpdateViewConfiguration(200L) {
        LazyColumn(
            state = reorderState.listState,
            modifier = modifier
                .reorderable(reorderState)
                .detectReorderAfterLongPress(reorderState)
        ) {
            // The drag state tracks each item by its toString(), so items need distinct string
            // forms to be told apart.
            items(items) { item ->
                ReorderableItem(
                    state = reorderState,
                    key = item.toString()
                ) { isDragging: Boolean ->
                    itemContent(item, isDragging)
                }
            }
        }
    }
}

private fun handleMove(
    onMoved: (Int, Int) -> Unit,
    feedback: HapticFeedback,
    from: ItemPosition,
    to: ItemPosition
) {
    Timber.d("onMove: ${from.index}, ${to.index}")
    // Indices are positions at the moment of the move, so onMoved has to reorder the list that
    // feeds items for later moves to line up.
    onMoved(from.index, to.index)
    feedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
}

/**
 * Only the indices reach the caller; the position keys are dropped.
 */
private fun canDragOver(canDragOver: (index: Int, draggedOver: Int) -> Boolean, from: ItemPosition, draggedOver: ItemPosition): Boolean = canDragOver(
    from.index,
    draggedOver.index
)
