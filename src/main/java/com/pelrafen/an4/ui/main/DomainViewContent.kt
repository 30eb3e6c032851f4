/*
 * Renders one domain row as a tappable box. While loading, the box shows only a progress view with
 * the loading text. Otherwise it shows a row with an optional circular icon, a title with an
 * optional one-line subtitle, and a trailing slot. The trailing slot shows the supplied action if
 * there is one, else a drop-down arrow when the row is clickable, else nothing. All inputs are
 * fixed at construction, so a new instance is needed to change what the row shows.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.ProgressView
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Column content of a domain row, invoked with the column's scope (DomainView).
 */
class DomainViewContent(
    private val onClick: (() -> Unit)?,
    private val isLoading: Boolean,
    private val iconView: @Composable (RowScope.() -> Unit)?,
    private val action: @Composable (RowScope.() -> Unit)?,
    private val title: String,
    private val subtitle: String
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Clickability follows onClick: when it is null the box is disabled and the empty fallback
        // lambda is never run. Keying remember on onClick keeps one lambda across recompositions
        // until the callback changes.
        Box(
            contentAlignment = Alignment.CenterStart,
            modifier = Modifier
                .clickable(onClick != null, onClick = remember(onClick) { onClick ?: {} })
                .padding(horizontal = Margin.spacing, vertical = Margin.m)
        ) {
            if (!isLoading) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon sits in a Size.s circle followed by a spacer; with no icon neither
                    // is drawn, so the text starts right at the padding.
                    this@DomainViewContent.iconView?.let { content ->
                        Surface(
                            shape = CircleShape,
                            modifier = Modifier.size(Size.s),
                            content = { content() }
                        )
                        Spacer(Modifier.size(Margin.spacing))
                    }
                    // Weight 1 gives the text column all width left after the icon and trailing
                    // slot, which pushes the slot to the row's end.
                    Column(Modifier.weight(1f)) {
                        Text(text = title, fontWeight = FontWeight.SemiBold, maxLines = 1)
                        // An empty subtitle leaves out the second line instead of a blank gap.
                        if (subtitle.isNotEmpty()) {
                            Text(text = subtitle, fontSize = Font.s, maxLines = 1)
                        }
                    }

                    // The action wins over the arrow because let returns Unit, which is non-null,
                    // so the elvis branch runs only when action is null. With both action and
                    // onClick null, nothing trails the text.
                    this@DomainViewContent.action?.let { action ->
                        ProvideTextStyle(MaterialTheme.typography.labelLarge) {
                            action()
                        }
                    } ?: onClick?.let {
                        Icon(imageVector = Iconz.ArrowDropDown, contentDescription = null)
                    }
                }
            } else {
                // Loading replaces the whole row, hiding title, icon and action, but the box still
                // reacts to taps when onClick is set.
                ProgressView(text = stringResource(id = R.string.loading))
            }
        }
    }
}
