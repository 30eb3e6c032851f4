/*
 * Shows an error state as a full-width column with three parts: an error animation at the caller's
 * size, then an optional message and an optional caller-supplied block. Each optional part draws
 * its own spacer first, so a gap appears only when that part is present. The preview at the end
 * renders all three parts.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.tooling.preview.Preview

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun ErrorView(message: String = "", size: Dp = Size.M, content: @Composable (ColumnScope.() -> Unit)? = null) {
    // The composition loads asynchronously, so its value is null at first and the animation area
    // stays empty until loading finishes.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_error))
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .size(size)
                .align(Alignment.CenterHorizontally)
        )
        // An empty message, which is the default, skips both the spacer and the text, so no gap is
        // left below the animation.
        if (message.isNotEmpty()) {
            Spacer(Modifier.size(Margin.spacing))
            Text(
                text = message,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The block gets its own column, so its children line up at the start edge while the
        // column itself stays centred.
        if (content != null) {
            Spacer(Modifier.size(Margin.spacing))
            Column(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content
            )
        }
    }
}

@Preview
@Composable
private fun previewErrorScreen() {
    // Fills in every optional part so the preview shows the whole layout.
    ErrorView(message = "message text", size = Size.L, content = { Text(text = "content") })
}
