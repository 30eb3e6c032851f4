/*
 * Draws the subscription controls of the notifications screen. The main button toggles the
 * subscription through the model and is disabled while the subscription is loading. The test-push
 * button and its animated result appear only while subscribed, read from the passed State.
 */
package com.pelrafen.an4.ui.pushes

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Loading

/**
 * Holds no state of its own and reads everything from the passed-in objects each time it is
 * invoked.
 */
private class SubscriptionViewContent(
    private val state: NotificationsState,
    private val model: NotificationsModel,
    private val scope: ColumnScope,
    private val isSubscribed: State<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The label follows isSubscribed, so it flips to unsubscribe once that State turns true.
        Button(
            onClick = { model.changeSubscribtionState() },
            modifier = Modifier.fillMaxWidth(),
            enabled = state.subscription !is Loading.Progress,
            shape = MaterialTheme.shapes.medium,
            content = { Text(text = stringResource(id = if (isSubscribed.value) R.string.unsubscribe else R.string.subscribe)) }
        )
        if (isSubscribed.value) {
            OutlinedButton(
                onClick = { model.requestTestPush(false) },
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.medium,
                content = { Text(text = stringResource(id = R.string.get_test_notification)) }
            )

            // The ColumnScope receiver is needed because align with a horizontal alignment exists
            // only inside a column; it centres the result in the caller's column.
            with(scope) {
                val modifier = Modifier.align(Alignment.CenterHorizontally)
                // Stays visible for every test state except Idle.
                AnimatedVisibility(
                    visible = state.test !is Loading.Idle,
                    modifier = modifier
                ) {
                    TestSubsctiptionView(state)
                }
            }
        }
    }
}

/**
 * Shown once the notification permission is granted: the subscribe or unsubscribe button and,
 * while subscribed, the test-push request with its result.
 */
@Composable
internal fun SubscriptionViewPermissionContent(
    state: NotificationsState,
    model: NotificationsModel,
    scope: ColumnScope,
    isFcmSubscribed: State<Boolean>,
) {
    // A new instance is built and called at once on each composition of this function.
    SubscriptionViewContent(state, model, scope, isFcmSubscribed)()
}
