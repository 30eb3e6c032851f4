/*
 * Shows a fading circular progress indicator while the given Loading state is Progress, and hides
 * it otherwise.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    state: Loading,
) {
    AnimatedVisibility(
        visible = state is Loading.Progress,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The state is checked again here because the content is still drawn during the fade-out,
        // when the state may no longer be Progress. A progress of -1F, or a state that is not
        // Progress, falls through to the indeterminate spinner.
        if (state is Loading.Progress && state.progress != -1F) {
            CircularProgressIndicator(
                progress = { state.progress },
                modifier = Modifier.size(Size.tx),
                strokeWidth = Margin.t,
                trackColor = Color.Transparent,
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier.size(Size.tx),
                strokeWidth = Margin.t,
            )
        }
    }
}
