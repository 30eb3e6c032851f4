/*
 * Small composables that the timeline bar places: the round buttons, the time and date label, the
 * export pill and two views of a Loading state. The visibility flag of RoundButton and Times
 * drives an AnimatedVisibility, so hiding them fades them out. ProgressView draws only for
 * Loading.Progress. ArchiveLoadingView also handles Error and Empty, and leaves any other state as
 * an empty padded box.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * A round timeline button. It fades out when [visibility] is false; [content] is drawn over the
 * icon (the play button draws its loading ring there).
 */
@Composable
fun RoundButton(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    backColor: Color = MaterialTheme.colorScheme.background.copy(alpha = 0.5f),
    tintColor: Color = MaterialTheme.colorScheme.onBackground,
    visibility: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit = {},
) {
    // The caller's modifier goes on the AnimatedVisibility, so it sets the button's size and
    // place; the inner box then fills that size.
    AnimatedVisibility(
        modifier = modifier,
        visible = visibility,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // clip comes before background and clickable, so the fill and the press indication are
        // drawn inside the circle.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(backColor)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The trailing () invokes the composable that RoundButtonIconContent builds from the
            // icon, tint and extra content.
            RoundButtonIconContent(imageVector, tintColor, content)()
        }
    }
}

/**
 * The time and, under it, the date of the timeline position; a click opens the date picker.
 */
@Composable
internal fun Times(
    modifier: Modifier = Modifier,
    start: String,
    end: String,
    visibility: Boolean,
    onClick: () -> Unit,
) {
    AnimatedVisibility(
        modifier = modifier,
        visible = visibility,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // clip is applied before clickable, so the press indication keeps the rounded shape.
        // padding comes after clickable, so the padded margin around the text is part of the click
        // target.
        Column(
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                .clickable(onClick = onClick)
                .padding(horizontal = Margin.s, vertical = Margin.t),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // maxLines = 1 keeps a long string from adding a second line to the bar; the date
            // below follows the same rule.
            Text(
                text = start,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
            )
            Text(
                text = end,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
            )
        }
    }
}

/**
 * The export button shown in export mode, with the length of the chosen interval.
 */
@Composable
internal fun Export(
    value: String,
    onClick: () -> Unit,
) {
    // clip is applied before background and clickable, so the pill fill and the press indication
    // are both round. The padding inside makes the whole pill clickable.
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primary)
            .clickable(onClick = onClick)
            .padding(horizontal = Margin.m, vertical = Margin.s),
        horizontalArrangement = Arrangement.spacedBy(Margin.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Iconz.Download,
            contentDescription = null,
            modifier = Modifier.size(Size.t),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
        // The localized export word and value are joined with one space. An empty value still
        // leaves the trailing space.
        Text(
            text = "${stringResource(R.string.export)} $value",
            color = MaterialTheme.colorScheme.onPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
        )
    }
}

/**
 * A ring over the play button while the player loads: spinning while the amount is unknown,
 * filling with a known fraction. Any other state draws nothing.
 */
@Composable
internal fun ProgressView(
    modifier: Modifier = Modifier,
    state: Loading,
) {
    // Any state other than Loading.Progress emits nothing, so only the button beneath stays
    // visible.
    if (state is Loading.Progress) {
        // The indeterminate branch draws a spinning ring and does not read state.progress.
        if (state.isInteterminate) {
            CircularProgressIndicator(
                modifier = Modifier.fillMaxSize().then(modifier),
                color = MaterialTheme.colorScheme.onPrimary,
            )
        } else {
            // progress is clamped to 0..1. For example, 1.3 draws a full ring and -0.2 draws an
            // empty one.
            CircularProgressIndicator(
                progress = { state.progress.coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxSize().then(modifier),
                color = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}

/**
 * What the timeline shows in place of the archive controls when there is nothing to play: the
 * archive depth loading, no archive, or the error.
 */
@Composable
internal fun ArchiveLoadingView(
    modifier: Modifier = Modifier,
    state: Loading,
) {
    // padding comes before the caller's modifier, so it stays outside any size the caller sets.
    Box(
        modifier = Modifier
            .padding(Margin.s)
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        // The Progress branch names the shared ProgressView in full, because the ring ProgressView
        // above has the same name in this package. The Error branch falls back to the generic
        // error string when state.message is empty.
        when (state) {
            is Loading.Progress -> com.pelrafen.utils.ui.ProgressView(
                text = stringResource(R.string.loading),
            )

            is Loading.Error -> Text(
                text = state.message.ifEmpty { stringResource(R.string.error) },
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )

            // Empty is matched by equality, not by type. It uses the normal text colour, unlike
            // the error colour of the Error branch.
            Loading.Empty -> Text(
                text = stringResource(R.string.no_data),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
            )

            else -> Unit
        }
    }
}
