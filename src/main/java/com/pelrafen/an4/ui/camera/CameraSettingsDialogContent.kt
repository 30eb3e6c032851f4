/*
 * Renders the body of a camera settings dialog and carries its edits back to the caller. The
 * caller owns three MutableState values (rotation, preview download, events on timeline); the
 * controls write into them through the companion handlers. Extra rows appear only for some
 * features and play methods. On confirm, submitSettings reads the three current values, passes
 * them to onSubmit and then dismisses the dialog.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.RotateLeft
import androidx.compose.material.icons.rounded.RotateRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.settings.PrefCheckbox
import com.pelrafen.an4.ui.settings.PrefGroup
import com.pelrafen.an4.ui.settings.PrefRegulator
import com.pelrafen.an4.ui.settings.PrefsVLC
import com.pelrafen.an4.ui.settings.rememberBooleanSettingState
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.an4.utils.video.vlc.RotationAngle
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin

/**
 * The three MutableState parameters are shared with the caller, so edits made here show up in the
 * caller's state immediately. Cancel only calls onDismiss and never calls onSubmit.
 */
internal class CameraSettingsDialogContent(
    private val onDismiss: () -> Unit,
    private val onSubmit: (RotationAngle, Boolean, Boolean) -> Unit,
    private val state: CameraViewState,
    private val prefs: Prefs,
    private val rotationAngle: MutableState<RotationAngle>,
    private val downloadPreviews: MutableState<Boolean>,
    private val eventsOnTimeline: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(dialogScope: ColumnScope) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Margin.s)
        ) {
            // The label shows the angle's numeric value. Each delta from the rotate buttons is
            // applied through RotationAngle.next.
            PrefRegulator(
                icon = Iconz.RotateRight,
                title = stringResource(R.string.image_rotation),
                value = rotationAngle.value.value.toString(),
                remove = Iconz.RotateLeft,
                add = Iconz.RotateRight,
                onDelta = { onRotationChanged(rotationAngle, it) }
            )
            // A missing or null Snapshots entry counts as off because of the == true check. The
            // row also needs the MP4_WS play method.
            if (state.features[Feature.Snapshots] == true && state.playMethod == Player.Method.MP4_WS) run {
                // The checked state is seeded from prefs, while each toggle is written into
                // downloadPreviews for submission.
                PrefCheckbox(
                    icon = Iconz.Image,
                    title = R.string.download_previews,
                    state = rememberBooleanSettingState(prefs.batchDownloadSnapshots),
                    onChanged = { onDownloadPreviewsChanged(downloadPreviews, it) }
                )
            }
            PrefCheckbox(
                icon = Iconz.Notifications,
                title = R.string.events,
                state = rememberBooleanSettingState(prefs.eventsOnTimeline),
                onChanged = { onEventsOnTimelineChanged(eventsOnTimeline, it) }
            )
            // The VLC preference group is shown only when the play method reports isVlc.
            if (state.playMethod.isVlc) run {
                PrefGroup(
                    title = R.string.vlcSettings
                ) {
                    PrefsVLC(prefs)
                }
            }
        }
        // Apply goes through submitSettings, so the values are read before the dialog closes.
        DialogButtons(
            confirmText = R.string.apply_settings,
            onCancel = onDismiss,
            onConfirm = { submitSettings(onSubmit, onDismiss, rotationAngle, downloadPreviews, eventsOnTimeline) }
        )
    }

    companion object {

        private fun applyRotationChanged(state: MutableState<RotationAngle>, i: Int) {
            // Writing the new angle into the state makes Compose redraw the regulator that reads
            // rotationAngle.value.
            state.value = state.value.next(i)
        }

        private fun applyDownloadPreviewsChanged(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun applyEventsOnTimelineChanged(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        /**
         * The public handlers called from the composable delegate to the private apply functions.
         */
        fun onRotationChanged(state: MutableState<RotationAngle>, i: Int) {
            applyRotationChanged(state, i)
        }

        fun onDownloadPreviewsChanged(state: MutableState<Boolean>, value: Boolean) {
            applyDownloadPreviewsChanged(state, value)
        }

        fun onEventsOnTimelineChanged(state: MutableState<Boolean>, value: Boolean) {
            applyEventsOnTimelineChanged(state, value)
        }

        private fun submitSettings(
            onSubmit: (RotationAngle, Boolean, Boolean) -> Unit,
            onDismiss: () -> Unit,
            rotationAngle: MutableState<RotationAngle>,
            downloadPreviews: MutableState<Boolean>,
            eventsOnTimeline: MutableState<Boolean>,
        ) {
            // onSubmit runs before onDismiss, so the caller receives the values while the dialog
            // is still open.
            onSubmit(
                rotationAngle.value,
                downloadPreviews.value,
                eventsOnTimeline.value,
            )
            onDismiss()
        }
    }
}
