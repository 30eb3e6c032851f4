/*
 * Wraps the audit event list in a pull-to-refresh container that fills the padded area. Pulling
 * down calls model.refresh(). The refresh indicator shows only while the model holds no events and
 * state.loading is Loading.Progress, so reloading over a list that is already shown displays no
 * spinner.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.utils.ui.Loading

@OptIn(ExperimentalMaterial3Api::class)
class AuditPullToRefreshContent(
    private val paddingValues: PaddingValues,
    private val model: AuditModel,
    private val state: EventsState
) {

    @Composable
    operator fun invoke() {
        val modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)

        PullToRefreshBox(
            isRefreshing = model.events.isEmpty() && state.loading is Loading.Progress,
            onRefresh = remember(model) { { refresh(model) } },
            modifier = modifier,
        ) {
            AuditListContent(
                model = model,
                state = state
            )
        }
    }

    companion object {
        /**
         * Kept outside the composable, so the remembered onRefresh lambda only captures the model.
         */
        private fun refresh(
            model: AuditModel
        ) {
            model.refresh()
        }
    }
}
