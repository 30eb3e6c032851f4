/*
 * Shows an empty-state card. The top-level overload fills the available space with a Box and calls
 * the BoxScope overload, which centres a Card in that Box and passes every argument unchanged to
 * EmptyViewContent.
 */
package com.pelrafen.utils.ui

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import unnamed.EmptyViewContent

@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    vector: ImageVector? = null,
    @RawRes rawRes: Int = 0,
    limit: Int = Int.MAX_VALUE,
    message: String,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // The caller's modifier is chained after fillMaxSize, so it applies to this outer Box. The
    // inner call gets a bare Modifier so the caller's modifier is not applied twice.
    Box(
        modifier = Modifier.fillMaxSize().then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // Runs inside the Box content with the Box's BoxScope receiver, which the second overload
        // needs for align.
        EmptyView(
            modifier = Modifier,
            vector = vector,
            rawRes = rawRes,
            limit = limit,
            message = message,
            content = content,
        )
    }
}

@Composable
fun BoxScope.EmptyView(
    modifier: Modifier = Modifier,
    vector: ImageVector? = null,
    @RawRes rawRes: Int = 0,
    limit: Int = Int.MAX_VALUE,
    message: String,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // align(Center) places this card in the centre, regardless of the Box's TopStart content
    // alignment. The caller's modifier is applied after the alignment.
    Card(
        modifier = Modifier.align(Alignment.Center).then(modifier),
    ) {
        EmptyViewContent(
            vector = vector,
            rawRes = rawRes,
            limit = limit,
            message = message,
            content = content,
        )
    }
}
