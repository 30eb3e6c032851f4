/*
 * Shows a rating prompt card and, when the user accepts, starts the Play in-app review flow.
 * ReviewAppView waits five seconds, then asks the rate manager whether a review should be
 * requested. Only if it should does it create a ReviewManager and call rememberReviewTask, which
 * requests ReviewInfo and hands it back through Compose state. The card fades in once that
 * ReviewInfo arrives. Both buttons report the user's choice back to the rate manager and hide the
 * card.
 */
package com.pelrafen.an4.ui.utils

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.utils.RateAppManager
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import timber.log.Timber

@Composable
@Preview
fun ReviewAppView(modifier: Modifier = Modifier) {
    // Remembered so the manager is fetched from the app component only once per composition, not
    // on every recomposition.
    val rateAppManager = remember { App.component.rateAppManager() }
    // Starts false, so nothing is drawn and no review request is made until the delayed check
    // below sets it.
    var showDialog by remember { mutableStateOf(value = false) }

    // Keyed on Unit, so the delay and the check run once when this composable enters the
    // composition and are cancelled if it leaves first.
    LaunchedEffect(Unit) {
        delay(duration = 5.seconds)

        showDialog = rateAppManager.shouldRequestReview()
    }

    // While this is false, the review manager is not created and no review flow is requested.
    if (showDialog) {
        val context = LocalContext.current

        // Remembered so that recompositions reuse the same ReviewManager, which is also the one
        // later used to launch the flow.
        val reviewManager = remember { ReviewManagerFactory.create(context) }

        // Returns null until the request completes successfully; if it fails the value stays null
        // and the card never appears.
        val reviewInfo = rememberReviewTask(reviewManager = reviewManager)

        // The background is set on the animated container, so it fades together with the card.
        AnimatedVisibility(
            visible = reviewInfo != null,
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The caller's modifier is chained after the fill, background and padding, so it
            // applies inside that padding.
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.m),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.surface)
                    .padding(Margin.spacing)
                    .then(modifier),
            ) {
                Text(
                    text = stringResource(R.string.rate_app_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge
                )

                Text(
                    text = stringResource(R.string.rate_app_description),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(Margin.m),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Reset is called before hiding the card, so the manager decides again later
                    // whether to prompt.
                    OutlinedButton(
                        onClick = {
                            rateAppManager.reset()
                            showDialog = false
                        },
                        modifier = Modifier.widthIn(min = Size.lx),
                        shape = MaterialTheme.shapes.medium
                    ) {
                        Text(text = stringResource(id = R.string.rate_app_not_now))
                    }

                    // The context cast requires this composable to be hosted directly in an
                    // Activity. The non-null assertion relies on this button being shown only
                    // after reviewInfo has arrived.
                    Button(
                        onClick = {
                            reviewManager.launchReviewFlow(
                                /* activity = */ context as Activity,
                                /* reviewInfo = */ reviewInfo!!
                            )

                            rateAppManager.onReviewRequested()
                            showDialog = false
                        },
                        modifier = Modifier.widthIn(min = Size.lx),
                        shape = MaterialTheme.shapes.medium
                    ) {
                        Text(text = stringResource(id = R.string.rate_app_rate))
                    }
                }
            }
        }
    }
}

@Composable
fun rememberReviewTask(reviewManager: ReviewManager): ReviewInfo? {
    // Remembered so the fetched ReviewInfo survives the recomposition that its own assignment
    // triggers.
    val state = remember { mutableStateOf<ReviewInfo?>(null) }

    // This runs on every composition of this function, so each recomposition requests a new review
    // flow.
    val task = reviewManager.requestReviewFlow()

    // Remembered so each new task gets the same listener, which writes into the same state.
    val onTaskCompleteListener = remember {
        OnCompleteListener<ReviewInfo> { task ->
            if (task.isSuccessful) {
                Timber.i("app review success: ${state.value}")
                // Writing the state triggers a recomposition, and the caller then receives this
                // ReviewInfo.
                state.value = task.result
            } else {
                // A ReviewException carries a Play error code, which is logged. Any other failure
                // is logged with its full exception. In both cases the state stays null.
                if (task.exception is ReviewException) {
                    val reviewException = task.exception as ReviewException
                    Timber.w("app review error: code=${reviewException.errorCode}")
                } else {
                    Timber.w(task.exception, "app review unknown error")
                }
            }
        }
    }

    task.addOnCompleteListener(onTaskCompleteListener)

    // Read during composition, so this call recomposes when the listener sets a value.
    return state.value
}
