/*
 * Renders the dashboards screen body inside a pull-to-refresh box: an optional row of tag filter
 * chips, then an area chosen by the loading state, then a progress indicator while values
 * download. The class keeps the screen state together with the chosen tags and the search text.
 * Both of these are snapshot state, so chip clicks and search edits recompose the body. On
 * success, the items are filtered first by tag and then by title, and the filtered list goes to
 * populate, which emits one lazy list item per dashboard.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import com.pelrafen.model.cloud.dashboards.Dashboard
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.common.ErrorView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar

/**
 * Chip clicks change tagsChosen in place, while searchDelegate is only read here. Any other holder
 * of these two objects sees the same selection and query.
 */
internal class DashboardsPullToRefreshContent(
    private val state: DashboardsState,
    private val tagsChosen: SnapshotStateList<String>,
    private val searchDelegate: MutableState<String>,
) {

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(pullToRefreshBox: BoxScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The whole filter row, together with its expand toggle, is left out when there are no
            // tags.
            if (state.tags.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .padding(vertical = 0.dp,
                            horizontal = Margin.L),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Remove returns false when the tag is absent, and only then is it added, so
                    // each click toggles and never stores a duplicate. For example, with chosen
                    // ["a"], clicking "a" leaves [], and clicking "b" gives ["a", "b"].
                    val tagChip: @Composable (String) -> Unit = { tag ->
                        FilterChip(
                            selected = tagsChosen.contains(tag),
                            onClick = { if (!tagsChosen.remove(tag)) tagsChosen.add(tag) },
                            label = { Text(tag) },
                        )
                    }
                    // This starts collapsed, and because it is remembered inside the if block it
                    // resets once the tag row leaves composition.
                    val isShowing = remember { mutableStateOf(false) }
                    // weight(1f) gives the chips all the width the fixed-size toggle button leaves
                    // over.
                    AnimatedContent(
                        targetState = isShowing.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        transitionSpec = {
                            fadeIn() togetherWith fadeOut()
                        }
                    ) { targetState ->
                        // Expanded: all tags wrapped; collapsed: a single scrollable line.
                        if (targetState) {
                            FlowRow {
                                state.tags.forEach { tagChip(it) }
                            }
                        } else {
                            // The scroll state is remembered inside this branch, so after an
                            // expand and collapse the line starts scrolled back to its first chip.
                            Row(Modifier.horizontalScroll(rememberScrollState())) {
                                state.tags.forEach { tagChip(it) }
                            }
                        }
                    }
                    // Remembering the lambda hands IconButton the same onClick instance on every
                    // recomposition.
                    val togglePop = remember { { isShowing.toggleState() } }
                    IconButton(
                        onClick = togglePop,
                        modifier = Modifier
                            .size(Size.T),
                    ) {
                        // The up arrow shows while expanded and the down arrow while collapsed.
                        Icon(
                            if (isShowing.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                            contentDescription = null
                        )
                    }

                }
            }

            // weight(1f) lets this area take the height left after the tag row and the progress
            // indicator, which keeps the indicator at the bottom.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Any Loading state other than these three draws nothing in this area.
                when (state.loading) {
                    is Loading.Error -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // An unauthorized failure gets its own message with a lock icon instead of
                        // the generic error.
                        if (state.unauthorized) {
                            ErrorView(stringResource(R.string.auth_error)) {
                                Icon(Icons.Filled.Lock, contentDescription = null)
                            }
                        } else {
                            ErrorView(stringResource(R.string.error), Size.L)
                        }
                    }

                    is Loading.Empty -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        ErrorView(stringResource(R.string.no_data), Size.L)
                    }


                    is Loading.Success -> {
                        // A dashboard passes the tag filter if at least one of its comma-separated
                        // tags is chosen, and an empty selection passes everything. For example,
                        // tags "a,b" with chosen {"b"} intersect to {"b"}, so the item is kept.
                        // Parts are not trimmed, so " b" does not match "b".
                        val list = state.items
                            .filter {
                                if (tagsChosen.isNotEmpty()) {
                                    tagsChosen.intersect(it.tags.split(
                                        ",")
                                        .toSet())
                                        .isNotEmpty()
                                } else
                                    true
                            }
                            .filter {
                                // The search is a case-insensitive substring match on the title,
                                // and empty text keeps every item.
                                if (searchDelegate.value.isEmpty()) {
                                    true
                                } else {
                                    it.title.contains(searchDelegate.value, ignoreCase = true)
                                }
                            }
                        val spacing = Margin.spacing
                        Spacer(Modifier.size(spacing))
                        val scrollState = rememberLazyListState()
                        // The bottom padding is zero, so the list can run to the bottom edge of
                        // the area.
                        LazyColumn(modifier = Modifier
                            .padding(start = spacing, top = spacing, end = spacing, bottom = 0.dp)
                            .verticalScrollbar(scrollState)
                            .fillMaxSize(),
                            state = scrollState,
                            verticalArrangement = Arrangement.spacedBy(spacing),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            content = remember<LazyListScope.() -> Unit>(list) {
                                { populate(list) }
                            }
                        )
                    }

                    else -> {}
                }
            }

            // Copying to a local allows the smart cast to Loading.Progress that is needed to read
            // progress.
            val valuesLoading = state.valuesLoading
            if (valuesLoading is Loading.Progress) {
                DownloadingProgress(valuesLoading.progress)
            }
        }
    }

    /**
     * This flips the stored flag, which makes AnimatedContent and the arrow icon recompose.
     */
    private fun MutableState<Boolean>.toggleState() {
        value = value.not()
    }

}

/**
 * One card per dashboard, keyed by its id, so ids must be unique in the list.
 */
internal fun LazyListScope.populate(list: List<Dashboard>) {
    // count is the list size, and key, contentType and itemContent are each built from this same
    // list, so all four describe one snapshot of the items. Every card reports a null content
    // type.
    items(
        count = list.size,
        key = list.key { it.id },
        contentType = list.contentType { null },
        itemContent = list.itemContent()
    )
}
