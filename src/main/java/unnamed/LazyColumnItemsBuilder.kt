/*
 * Acts as a LazyListScope content lambda: when invoked, it adds itemCount items using itemKey and
 * draws each one by passing its index to itemContent.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

private class LazyColumnItemsBuilder(
    val itemCount: Int,
    val itemKey: ((index: Int) -> Any)?,
    val contentState: ContentState,
    val itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
    val contentConfig: ContentConfig
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.run {
            // With a null itemKey, the lazy list keys items by position.
            items(
                count = itemCount,
                key = itemKey,
                itemContent = { index -> itemContent(index) }
            )
        }
    }
}
