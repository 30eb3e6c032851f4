/*
 * Renders sections as a lazy list in which at most one section is open, showing its subitems and a
 * loading, error or empty footer under its header row. The open section's index lives in a
 * MutableIntState: the item builder writes it on header clicks, and the scroll check and scroll
 * launcher read it. Once the first visible item is far enough past the open section, a round
 * button fades in and animates the list back to that section's header, or to the top when none is
 * open.
 */
@file:JvmName("ExpandableListViewKt")

package com.pelrafen.an4.ui.lists

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.LoadingView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * loading describes the open section's next page and only adds a footer under that section.
 * canPaginate turns on next-page requests from nested rows. By default there is no paging and the
 * state is idle, which adds no footer.
 */
@Composable
fun ExpandableListView(
  modifier: Modifier = Modifier,
  sections: List<ExpandableItem>,
  canPaginate: Boolean = false,
  loading: Loading? = Loading.Idle,
) {

  // Collapses everything (-1 means no section open) whenever the number of sections changes, so a
  // stale index never points at a different or missing section.
  val expandedIndex = remember(sections.size) {
    mutableIntStateOf(-1)
  }

  val listState = rememberLazyListState()
  val coroutineScope = rememberCoroutineScope()

  // Keyed on the expanded index so the derived state is rebuilt when it changes. derivedStateOf
  // makes scrolling recompose only when the boolean flips, not on every scroll frame.
  val isScrolled = remember(expandedIndex.intValue) {
    derivedStateOf { isScrolledPastExpandedIndex(listState, expandedIndex) }
  }

  // The caller's modifier is chained after animateContentSize and the scrollbar, so those two wrap
  // outside any size or padding the caller passes.
  LazyColumn(
    modifier = Modifier
      .animateContentSize()
      .verticalScrollbar(state = listState)
      .then(modifier),
    state = listState,
    contentPadding = PaddingValues(bottom = Size.L),
    reverseLayout = false,
    verticalArrangement = Arrangement.spacedBy(Margin.S)
  ) {
    buildExpandableListItems(sections, loading, expandedIndex, canPaginate, this)
  }

  AnimatedVisibility(isScrolled.value, enter = fadeIn(), exit = fadeOut()) {
    ScrollToTopButton(
      onClick = { launchScrollToExpandedItem(coroutineScope, listState, expandedIndex) },
    )
  }
}

/**
 * The expanded section index can be compared with lazy item indices because every section above
 * the open one is collapsed and takes exactly one item.
 */
private fun isScrolledPastExpandedIndex(
  listState: LazyListState,
  expandedIndex: MutableIntState
): Boolean {

  // Reading firstVisibleItemIndex inside derivedStateOf subscribes the derived value to scrolling,
  // so it is re-evaluated as the list moves.
  val firstVisibleItemIndex = listState.firstVisibleItemIndex

  // Example: with section 3 expanded, the button appears once item 14 or later is first visible.
  // With none expanded (-1), it appears from item 10.
  return firstVisibleItemIndex > expandedIndex.intValue + 10
}

/**
 * The open section's header sits at the lazy index equal to its section index, so scrolling there
 * brings that header to the top. The coroutine belongs to the composition's scope and is cancelled
 * if the list leaves composition.
 */
fun launchScrollToExpandedItem(
  coroutineScope: CoroutineScope,
  listState: LazyListState,
  expandedIndex: MutableIntState
) {

  coroutineScope.launch {
    val i = expandedIndex.intValue
    // With nothing expanded, -1 is not a valid item, so it scrolls to the top instead.
    listState.animateScrollToItem(if (i == -1) 0 else i)
  }
}

@Composable
private fun ScrollToTopButton(onClick: () -> Unit) {

  // The full-size box places the button at the bottom center of the area that holds it, inset by
  // Margin.Lx.
  Box(
    modifier = Modifier.fillMaxSize().padding(Margin.Lx),
    contentAlignment = Alignment.BottomCenter
  ) {

    FloatingActionButton(
      modifier = Modifier.size(Size.Ms),
      onClick = onClick,
      shape = CircleShape,
      containerColor = MaterialTheme.colorScheme.surface
    ) {

      Icon(
        imageVector = Iconz.ArrowUpward,
        contentDescription = null
      )
    }
  }
}

/**
 * Each section emits one header item. Only the open section also emits one item per subitem and at
 * most one footer item. Example: five sections with section 2 open, eight subitems and
 * Loading.Progress give 5 + 8 + 1 = 14 items. Section 2's header is at index 2, its subitems at 3
 * to 10 and the footer at 11, and sections 3 and 4 sit at 12 and 13.
 */
private fun buildExpandableListItems(
    sections: List<ExpandableItem>,
    loading: Loading?,
    expandedIndex: MutableIntState,
    canPaginate: Boolean,
    builder: LazyListScope,
) {
  sections.forEachIndexed { parentIndex, item ->

    val isExpanded = parentIndex == expandedIndex.intValue

    // Parent
    builder.item {

      ListItemPro(
        title = item.title,
        subtitle = item.subtitle,
        trailingContent = item.trailing,
        onClick = {
          if (isExpanded) {
            // Collapsing does not call item.onClick. Only expanding does.
            expandedIndex.intValue = -1
          }
          else {
            expandedIndex.intValue = parentIndex
            // item.onClick runs after the section is marked open, so it sees the new expanded
            // index.
            item.onClick()
          }
        },
        leadingContent = {

          if (isExpanded) {

            Icon(
              imageVector = Iconz.ExpandLess,
              contentDescription = null
            )
          }
          else {

            Icon(
              imageVector = Iconz.ExpandMore,
              contentDescription = null
            )
          }
        }
      )
    }

    // Nested
    if (isExpanded) {

      // When canPaginate is set, onLoadNextPage is called for every nested row composed within the
      // last 20. Example: with 50 subitems, rows 30 to 49 each call it as they are composed or
      // recomposed, so one scroll can call it many times. With fewer than 20 subitems, every row
      // calls it.
      builder.items(item.subitems.size) {

        // Pagination
        if (canPaginate && it >= item.subitems.size - 20) item.onLoadNextPage()

        val nested = item.subitems[it]

        // Nested rows use the background color and pass the subitem's own onClick through, so
        // clicking one never changes the expanded index.
        ListItemPro(
          title = nested.title,
          subtitle = nested.subtitle,
          leadingContent = { nested.leading() },
          trailingContent = nested.trailing,
          color = MaterialTheme.colorScheme.background,
          onClick = nested.onClick
        )

        // No divider after the final subitem.
        if (it != item.subitems.lastIndex)
          HorizontalDivider(thickness = 1.dp)
      }

      // The loading footer appears only under the expanded section. A null or any other state adds
      // nothing.
      when (loading) {

        is Loading.Progress -> builder.item {

          Box(
            modifier = Modifier.fillMaxWidth().padding(Margin.S),
            contentAlignment = Alignment.TopStart
          ) { LoadingView(modifier = Modifier.align(Alignment.Center).size(Size.T), state = loading) }
        }

        is Loading.Error -> builder.item {

          Box(
            modifier = Modifier.fillMaxWidth().padding(Margin.S),
            contentAlignment = Alignment.TopStart
          ) {
            Row(
              modifier = Modifier.align(Alignment.Center),
              horizontalArrangement = Arrangement.spacedBy(Margin.M),
              verticalAlignment = Alignment.Top
            ) {

              Icon(
                modifier = Modifier.align(Alignment.CenterVertically),
                imageVector = Iconz.Warning,
                contentDescription = "error"
              )

              // An empty error message falls back to the network_error string resource.
              Text(modifier = Modifier.align(Alignment.CenterVertically),
                text = loading.message.ifEmpty { stringResource(R.string.network_error) }
              )
            }
          }
        }

        is Loading.Empty -> builder.item {

          // The empty footer uses a fixed inline string rather than a string resource.
          Text(modifier = Modifier.padding(start = Margin.Lx),
            text = "Tidak ada",
            style = MaterialTheme.typography.labelMedium,
            color = Color.Gray
          )
        }

        else -> {}
      }
    }
  }
}
