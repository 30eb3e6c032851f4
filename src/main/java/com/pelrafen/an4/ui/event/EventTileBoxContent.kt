package com.pelrafen.an4.ui.event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight

import com.pelrafen.model.axxonnext.events.State
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class EventTileBoxContent(
    private val state: EventItemState,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) = with(scope) {
        // Drawn first, so the caption strip and alert badge that follow paint on top of the image.
        ImageViewWithLoading(
            modifier = Modifier.fillMaxSize(),
            bitmap = state.image,
            loading = state.loadingSnapshot,
            watermark = state.watermarkText,
        )
        // The half-transparent surface strip keeps the text readable over any image. Background
        // comes before padding, so the padded area is tinted too.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.5f))
                .fillMaxWidth()
                .padding(Margin.s)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = state.time,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
            // The source line is only shown on tiles that are wide enough
            if (maxWidth >= Size.lx) {
                // An empty source adds no Text, so no blank line takes up space in the strip.
                if (state.source.isNotEmpty()) {
                    Text(
                        text = state.source,
                        fontSize = Font.s,
                        maxLines = 3,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
        // No badge at all when there is no alert.
        if (state.alertState.state != State.none) {
            AlertSeverityPresentation.of(state.alertState.state, state.alertState.severity).let {
                // Padding comes after size and before background, so the white circle is inset by
                // Margin.t inside the Size.t box.
                Box(
                    modifier = Modifier
                        .size(Size.t)
                        .align(Alignment.TopEnd)
                        .padding(Margin.t)
                        .background(
                            color = Color.White.copy(alpha = 0.5f),
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        modifier = Modifier
                            .padding(Margin.t)
                            .size(Margin.s + Margin.l)
                            .align(Alignment.Center),
                        imageVector = it.image,
                        contentDescription = null,
                        tint = colorResource(it.colorResId)
                    )
                }
            }
        }
    }
}
