/*
 * Draws a search floating action button that opens the bottom sheet by launching show() in the
 * given scope.
 */
package com.pelrafen.an4.ui.search.face

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AnimatedVisibilityScope.SearchByImageFabContent(coroutineScope: CoroutineScope, sheetState: SheetState) {

    // show() suspends, so it runs in a new coroutine. The trailing Unit makes the lambda return
    // Unit instead of the launched Job.
    val onFabClick = { coroutineScope.launch { sheetState.show() }; Unit }
    FloatingActionButton(
        onClick = onFabClick,
        content = { Icon(Icons.Default.Search, contentDescription = null) },
    )
}
