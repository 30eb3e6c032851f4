/*
 * Renders the alert-reaction area of an event item, choosing its layout from the given alert
 * state. Every branch shows the current severity from the shared event item state. The reaction
 * and processing branches also read the loading flag: while a review is loading they show a
 * progress spinner, otherwise controls that call the caller's callbacks.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.model.axxonnext.events.Severity
import com.pelrafen.model.axxonnext.events.State

@Composable
fun AnimatedContentScope.PreviewTestAlertReactionContent(
    visibleState: State,
    beginAlert: () -> Unit,
    eventItemState: MutableState<EventItemState>,
    alertReaction: (Severity, String) -> Unit,
    cancelAlert: () -> Unit,
) {
    // Only the reaction and processing states offer controls; any other state shows the severity
    // view alone.
    when (visibleState) {
        State.reaction -> {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 makes the severity view take the row's free width, which pushes the
                // button or spinner to the row's end.
                AlertSeverityView(
                    modifier = Modifier.weight(1F),
                    state = eventItemState.value.alertState,
                )
                // Reading the value here makes this composable recompose when a loading action
                // writes a new copy, so the button is swapped for the spinner.
                if (eventItemState.value.isLoadingReview) {
                    CircularProgressIndicator()
                } else {
                    OutlinedButton(
                        onClick = { beginAlert() },
                    ) {
                    }
                }
            }
        }

        State.processing -> {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AlertSeverityView(
                    state = eventItemState.value.alertState,
                )
                if (eventItemState.value.isLoadingReview) {
                    CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                } else {
                    AlertReactionButtonsRow(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        onSeveritySelected = { alertReaction.invoke(it, "alertMessage") },
                        onCancel = cancelAlert,
                    )
                }
            }
        }

        else -> {
            AlertSeverityView(
                state = eventItemState.value.alertState,
            )
        }
    }
}
