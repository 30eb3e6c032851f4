/*
 * Draws a reorderable, scrollbar-equipped LazyColumn whose rows can be dragged after a long press.
 * The composable body remembers a ListContentLambda and rebuilds it only when items,
 * reorderableState or itemContent change. The companion's addItems adds one ReorderableItem per
 * entry to the LazyColumn and tells itemContent whether that row is being dragged.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.verticalScrollbar

import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.reorderable

class DragDropListContent(
    val reorderableState: ReorderableLazyListState,
    val modifier: Modifier,
    val items: List<Any?>,
    val itemContent: @Composable (Any?, Boolean) -> Unit
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    fun content(p1: Composer, p2: Int) {
        // When the low two bits of p2 are 0b10, no argument changed; if the composer can also
        // skip, the whole body is skipped through skipToGroupEnd.
        if((p2 and 0b11) != 0b10 || !p1.skipping) {
            if(isTraceInProgress()) traceEventStart(-502371421, p2, -1, "com.pelrafen.utils.ui.DragDropList.<anonymous> (DragDropList.kt:46)")
            // The caller's modifier is appended last with then, after the reorder, long-press and
            // scrollbar modifiers that share reorderableState's list state.
            LazyColumn(modifier = Modifier.reorderable(reorderableState).detectReorderAfterLongPress(reorderableState).verticalScrollbar(reorderableState.listState).then(modifier), state = reorderableState.listState, verticalArrangement = Arrangement.spacedBy(Margin.S), content = p1.run {
                startReplaceGroup(-1232361978)
                // changedInstance compares by reference, so passing a new list with the same
                // contents still rebuilds the content lambda.
                val invalid = changedInstance(items) or changedInstance(reorderableState) or changed(itemContent)
                var remembered = rememberedValue()
                // Composer.Empty means nothing was remembered yet, as on first composition.
                if(invalid || remembered === Composer.Empty) {
                    remembered = ListContentLambda(items, reorderableState, itemContent, 16)
                    updateRememberedValue(remembered)
                }
                // This closes the replace group opened above; a missing end would unbalance the
                // composer's group stack.
                endReplaceGroup()
                remembered as LazyListScope.() -> Unit
            })
            if(isTraceInProgress()) traceEventEnd()
        } else p1.skipToGroupEnd()
    }

    override fun invoke(p1: Composer, p2: Int) = content(p1, p2)

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun addItems(
            items: List<Any?>,
            reorderableState: ReorderableLazyListState,
            itemContent: @Composable (Any?, Boolean) -> Unit,
            lazyListScope: LazyListScope
        ) {
            lazyListScope.items(items, key = SelectorLambda(18) as (Any?) -> Any) { item ->
                ReorderableItem(reorderableState, key = item) { isDragging ->
                    itemContent(item, isDragging)
                }
            }
        }

        @JvmStatic
        fun valueToString(value: Any?): Any = value.toString()
    }
}
