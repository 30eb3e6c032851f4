/*
 * Builds the camera screen's overflow menu: the composable invoke adds items for play method,
 * deep-link copy, picture-in-picture, MJPEG resolution and settings to the given
 * OverflowMenuScope. Most clicks go through small data-class function objects that first hide the
 * menu through the scope, then set a MutableState<Boolean> dialog flag or run a callback. The
 * caller owns the play-method and settings dialog flags. The resolution chooser's flag is
 * remembered locally. Extensions in the private companion read and write these Boolean flags.
 */
package com.pelrafen.an4.ui.camera

import android.content.Context
import android.widget.Toast
import androidx.compose.material.icons.rounded.CopyAll
import androidx.compose.material.icons.rounded.PhotoSizeSelectLarge
import androidx.compose.material.icons.rounded.PictureInPicture
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.ui.utils.titleResId
import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.utils.ui.OverflowMenuScope
import com.pelrafen.utils.ui.MenuItem

class ToolbarActionsMenu(
    private val stateCamera: CameraViewState,
    private val stateTimeline: TimelineState,
    private val onPipCalled: (() -> Unit),
    private val stateSettings: CameraSettingsState,
    private val model: CameraModel,
    private val openDialogPlayMethodChooser: MutableState<Boolean>,
    private val showSettingsDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: OverflowMenuScope) {
        val clipboard = LocalClipboardManager.current
        val context = LocalContext.current
        MenuItem(
            icon = Iconz.PlayArrow,
            labelRes = R.string.play_method,
            selectable = true,
            descriptionRes = stateCamera.playMethod.titleResId(),
            onClick = CameraMenuAction(scope, openDialogPlayMethodChooser)
        )
        // The copy item appears only when a deep link exists and the timeline is in archive mode;
        // in live mode it is left out even if a link is present.
        if (stateCamera.deepLink.isNotEmpty() && stateTimeline.isArchive) {
            MenuItem(
                icon = Iconz.CopyAll,
                labelRes = R.string.copy_deep_link,
                selectable = true,
                onClick = {
                    clipboard.setText(AnnotatedString(text = stateCamera.deepLink))
                    Toast.makeText(
                        context,
                        context.getString(R.string.video_url_copied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
        }
        MenuItem(
            icon = Iconz.PictureInPicture,
            labelRes = R.string.picture_in_picture,
            selectable = true,
            onClick = CameraSelectionAction(hideMenu = scope, post = onPipCalled)
        )

        // Archive and live have separate settings reporters, so the one matching the current
        // timeline mode decides the stream type; either may be null.
        val currentReporter =
            if (stateTimeline.isArchive) stateSettings.currentArchive else stateSettings.currentLive

        // If the reporter or its statistic is null, streamType becomes null and the resolution
        // item is skipped, like any non-MJPEG stream.
        val streamType = currentReporter?.statistic?.streamTypeEnum

        if (streamType == Statistic.StreamType.MJPEG) {
            // The flag is remembered only inside the MJPEG branch, so it is dropped, and the
            // dialog closes, once the stream stops being MJPEG.
            val qualityChooserState = remember { mutableStateOf(false) }
            MenuItem(
                icon = Iconz.PhotoSizeSelectLarge,
                labelRes = R.string.quality_resolution,
                selectable = true,
                onClick = { qualityChooserState.setStateTrue() }
            )

            // The dialog stays in the composition while the flag is true; the CameraStateAction
            // passed last sets it back to false when invoked.
            if (qualityChooserState.isStateTrue()) {
                ResolutionChooserDialog(
                    stateSettings.currentMjpegResolution,
                    { model.onResolutionChosen(it) },
                    CameraStateAction(qualityChooserState)
                )
            }
        }

        MenuItem(
            icon = Iconz.Settings,
            labelRes = R.string.settings,
            selectable = true,
            onClick = CameraMenuAction(scope, showSettingsDialog)
        )
    }

    //region Actions

    private data class CameraMenuAction(
        private val hideMenu: OverflowMenuScope,
        private val dialogState: MutableState<Boolean>
    ) : (() -> Unit) {
        /**
         * The menu is hidden before the flag is raised, so the dialog opens with the overflow menu
         * already dismissed.
         */
        override fun invoke() {
            hideMenu.hideOverflowMenu()
            dialogState.setStateTrue()
        }
    }

    /***
     *  Copy Url button in the Overflow menu
     */
    private data class CameraMenuCopyUrlAction(
        private val hideMenu: OverflowMenuScope,
        private val clipboard: ClipboardManager,
        private val state: CameraViewState,
        private val context: Context
    ) : (() -> Unit) {
        override fun invoke() {
            hideMenu.hideOverflowMenu()
            clipboard.setText(AnnotatedString(text = state.urlToShare))
            Toast.makeText(
                context,
                context.getString(R.string.video_url_copied),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same hide-then-act order as CameraMenuAction, but it runs an arbitrary callback instead of
     * raising a flag.
     */
    private data class CameraSelectionAction(
        private val hideMenu: OverflowMenuScope,
        private val post: () -> Unit
    ) : (() -> Unit) {
        override fun invoke() {
            hideMenu.hideOverflowMenu()
            post()
        }
    }

    /**
     * Only ever clears its flag, so it fits dismiss callbacks: invoking it twice leaves the flag
     * false.
     */
    private data class CameraStateAction(
        private val state: MutableState<Boolean>
    ) : (() -> Unit) {
        override fun invoke() {
            state.setStateFalse()
        }
    }

    //endregion

    //region state extensions

    private companion object {
        /**
         * Writing value on a Compose MutableState makes every composable that read it recompose.
         */
        fun MutableState<Boolean>.setBooleanState(state: Boolean): Unit {
            value = state
        }

        fun MutableState<Boolean>.setStateTrue(): Unit {
            setBooleanState(true)
        }

        fun MutableState<Boolean>.setStateFalse(): Unit {
            setBooleanState(false)
        }

        /**
         * Reading value during composition subscribes the caller, which is how the dialog at the
         * isStateTrue check appears after a click.
         */
        fun MutableState<Boolean>.isStateTrue(): Boolean {
            return value
        }
    }

    //endregion

}
