/*
 * Renders one event as a clickable, full-width row built with Compose. The row draws the event's
 * image and lays a text column over it. Content reads fields from the EventItemState held by the
 * class and passes each one to a small composable: time, duration, source, detector name, type,
 * description and alert details. Clicking anywhere on the row calls onAction with Action.Click
 * carrying that state, and the Boolean it returns is ignored.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout

import com.pelrafen.model.axxonnext.events.State
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class EventItemRowContent(
    private val onAction: (Action) -> Boolean,
    private val state: EventItemState,
) {

    @Composable
    fun Content() {
        // Because remember is keyed on onAction and state, the same lambda is kept across
        // recompositions until either of them changes, so clickable keeps getting a stable
        // callback.
        val clickAction: () -> Unit = remember(onAction, state) {
            { onAction(Action.Click(state)) }
        }

        // The minimum height of Size.lx keeps the row from shrinking below that size even when the
        // image or text is shorter.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = Size.lx)
                .clickable(onClick = clickAction)
        ) {

            val (imageRef, infoRef) = createRefs()

            ImageViewWithLoading(
                modifier = Modifier
                    .constrainAs(imageRef) { }
                    .height(IntrinsicSize.Max),
                bitmap = state.image,
                loading = state.loadingSnapshot,
                watermark = state.watermarkText
            )

            Column(
                modifier = Modifier
                    .padding(Margin.s)
                    .constrainAs(infoRef) {
                        // The column is tied to all four edges of the image, so it sits over the
                        // image rather than beside it. With horizontalBias 0 it lines up with the
                        // image's start edge instead of being centred.
                        linkTo(
                            start = imageRef.start,
                            top = imageRef.top,
                            end = imageRef.end,
                            bottom = imageRef.bottom,
                            horizontalBias = 0.0f
                        )
                    },
                verticalArrangement = Arrangement.spacedBy(Margin.t),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Margin.l),
                    verticalAlignment = Alignment.Top
                ) {
                    EventTime(
                        text = state.time,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    // A negative durationSec hides the duration, while zero still shows it.
                    if (state.durationSec >= 0) {
                        EventDuration(
                            duration = state.durationSec,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }


                EventSource(
                    text = state.source,
                    style = MaterialTheme.typography.bodyMedium
                )

                EventDetectorName(text = state.detectorName)
                EventEventType(text = state.type)
                EventDescription(text = state.description)


                // The alert section appears only when the alert state is not State.none. Within
                // it, severity and priority are always shown, and the message and its spacer
                // appear only when the message is non-empty.
                if (state.alertState.state != State.none) {
                    AlertSeverityView(state = state.alertState)

                    if (state.alertState.message.isNotEmpty()) {
                        Spacer(modifier = Modifier.size(Margin.t))
                        Text(text = state.alertState.message)
                    }

                    AlertPriorityView(priority = state.alertState.priority)
                }
            }
        }
    }
}
