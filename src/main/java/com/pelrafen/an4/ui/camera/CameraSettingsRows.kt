package com.pelrafen.an4.ui.camera

import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.RotateLeft
import androidx.compose.material.icons.rounded.RotateRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.settings.PrefCheckbox
import com.pelrafen.an4.ui.settings.PrefRegulator
import com.pelrafen.an4.ui.settings.rememberBooleanSettingState
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.video.vlc.RotationAngle

/**
 * Rotation row of the camera settings dialog: each step turns the image by 90 degrees.
 */
@Composable
internal fun RotationAngleSetting(
    angle: RotationAngle,
    onChange: (RotationAngle) -> Unit,
) {
    PrefRegulator(
        icon = Iconz.RotateRight,
        title = stringResource(R.string.image_rotation),
        value = angle.value.toString(),
        remove = Iconz.RotateLeft,
        add = Iconz.RotateRight,
        onDelta = { onChange(angle.next(it)) }
    )
}

/**
 * Checkbox row that turns the events marks on the timeline on or off.
 */
@Composable
internal fun EventsOnTimelineSetting(
    value: Boolean,
    onChange: (Boolean) -> Unit,
) {
    PrefCheckbox(
        icon = Iconz.Notifications,
        title = R.string.events,
        state = rememberBooleanSettingState(value),
        onChanged = onChange
    )
}

/**
 * Checkbox row that turns the loading of archive previews on or off.
 */
@Composable
internal fun DownloadPreviewsSetting(
    value: Boolean,
    onChange: (Boolean) -> Unit,
) {
    PrefCheckbox(
        icon = Iconz.Image,
        title = R.string.download_previews,
        state = rememberBooleanSettingState(value),
        onChanged = onChange
    )
}
