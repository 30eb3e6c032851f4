/*
 * Renders a camera title with the current stream's name, plus a dropdown listing `listItems` for
 * picking another stream. It must be invoked inside an `ExposedDropdownMenuBoxScope`, because
 * `menuAnchor` and `ExposedDropdownMenu` come from that scope. The caller owns `expandedState`,
 * which is shared by three paths: the title row toggles it, dismissing the menu clears it, and
 * choosing an item clears it. When `isExpandable` is false, the row ignores taps, no arrow is
 * drawn, and the menu stays hidden even if the state is true.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.TextMarquee
import com.pelrafen.utils.ui.theme.Margin

/**
 * Title and stream chooser content.
 * Tapping the title row opens a dropdown that lets the user pick the desired stream.
 */
internal class CameraTitleStreamChooserContent(
    private val isExpandable: Boolean,
    private val expandedState: MutableState<Boolean>,
    private val title: String,
    private val currentItem: StreamItem?,
    private val isArchive: Boolean,
    private val listItems: List<StreamItem>,
    private val onChosen: (StreamItem) -> Unit,
) {

    @Composable
    operator fun ExposedDropdownMenuBoxScope.invoke() {
        Row(
            modifier = Modifier
                .menuAnchor()
                .clickable(
                    enabled = isExpandable,
                    onClick = { toggleExpanded(expandedState) },
                ),
            horizontalArrangement = Arrangement.spacedBy(Margin.l),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text column all width the arrow does not use, so the arrow stays
            // at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TextMarquee(
                    text = title,
                )

                // A null `currentItem` yields a null name, which hides the stream-name line.
                val itemName = currentItem?.let { phrasedName(it) }
                AnimatedVisibility(itemName != null) {
                    // `itemName` may be null here, because `AnimatedVisibility` keeps the content
                    // composed while its exit animation runs.
                    CameraTitleStreamName(itemName)
                }
            }

            if (isExpandable) {
                // Animates the arrow between its collapsed and expanded looks whenever the shared
                // state flips.
                AnimatedContent(
                    targetState = expandedState.value,
                    content = {
                        arrowComposable(it)
                    },
                )
            }
        }

        ExposedDropdownMenu(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Margin.m, vertical = 0.dp),
            expanded = expandedState.value && isExpandable,
            onDismissRequest = { collapseMenu(expandedState) },
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = Margin.spacing),
                style = MaterialTheme.typography.headlineSmall,
                maxLines = 1,
                text = stringResource(if (isArchive) R.string.archives else R.string.live_streams),
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.s),
                horizontalAlignment = Alignment.Start,
            ) {
                listItems.forEach { item ->
                    val isSelected = item == currentItem
                    val labelName = phrasedName(item)

                    ListItemPro(
                        title = labelName,
                        selected = isSelected,
                        onClick = {
                            selectItem(
                                isSelected = isSelected,
                                onChosen = onChosen,
                                item = item,
                                expandedState = expandedState,
                            )
                        },
                    )
                }
            }
        }
    }

    companion object {
        private fun toggleExpanded(expandedState: MutableState<Boolean>) {
            // For example, false becomes true on the first tap and false again on the second.
            expandedState.value = !expandedState.value
        }

        private fun collapseMenu(expandedState: MutableState<Boolean>) {
            expandedState.value = false
        }

        private fun selectItem(
            isSelected: Boolean,
            onChosen: (StreamItem) -> Unit,
            item: StreamItem,
            expandedState: MutableState<Boolean>,
        ) {
            // Re-picking the already selected stream fires no callback, but the menu still closes
            // either way.
            if (!isSelected) onChosen(item)
            collapseMenu(expandedState)
        }
    }
}
