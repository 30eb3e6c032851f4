/*
 * Lets the user pick hue, brightness and saturation ranges on three range bars and submits them as
 * a VMDA colour filter. Hue is kept in degrees, while saturation and brightness are kept as the
 * bar's own fractions. Each bar's callback writes its remembered state, and a keyed effect
 * rebuilds the brightness and saturation gradients from the range midpoints. Confirming reads all
 * three states, passes the new Color to onSubmit and closes the dialog through showDialog.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.search.vmda.Interval
import com.pelrafen.an4.ui.utils.draggables.RichRangeBar
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Size

class FilterColorsContent(
    private val onSubmit: (VmdaSearchRequestBody.ObjectProperties.Color) -> Unit,
    private val color: VmdaSearchRequestBody.ObjectProperties.Color?,
    private val showDialog: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.Content(){
        // Hue is stored in degrees and falls back to the full 0..360 circle when no colour filter
        // exists yet.
        val hueRange = remember { mutableStateOf(color?.hueGrad?.asInterval() ?: Interval(0f, 360f)) }
        val saturationRange = remember { mutableStateOf(color?.saturation?.asInterval() ?: Interval()) }
        val brightnessRange = remember { mutableStateOf(color?.brightness?.asInterval() ?: Interval()) }

        // Each effect is keyed on its range's value, so it restarts and logs once per new
        // interval.
        LaunchedEffect(hueRange.value) { logHueChange(hueRange) }
        LaunchedEffect(saturationRange.value) { logSatChange(saturationRange) }
        LaunchedEffect(brightnessRange.value) { logBrightnessChange(brightnessRange) }

        // The hue bar's colours come from the whole 0..360 circle and are rebuilt on every
        // recomposition.
        val rainbow = Interval(0f, 360f).let { interval ->
            interval.makeRainbow(36)
        }
        // Both gradients start black to white and are replaced once the effect below has run.
        val brightnessColors: MutableState<List<Color>> = remember { mutableStateOf(listOf(Color.Black, Color.White)) }
        val saturationColor: MutableState<List<Color>> = remember { mutableStateOf(listOf(Color.Black, Color.White)) }
        // Rebuild the brightness and saturation bar gradients from the midpoints of the selected ranges
        LaunchedEffect(hueRange.value, saturationRange.value, brightnessRange.value) {
            // The midpoint of each range picks the gradient colour, so hue 60..180 gives h = 120.
            val h = (hueRange.value.a + hueRange.value.b) / 2
            val s = (saturationRange.value.a + saturationRange.value.b) / 2
            val v = (brightnessRange.value.a + brightnessRange.value.b) / 2
            // Color.hsv takes hue in 0..360 and saturation and value in 0..1, so the stored ranges
            // must stay inside those bounds.
            brightnessColors.value = listOf(Color.hsv(h, s, 0.1f), Color.hsv(h, s, 1f))
            // The saturation bar runs from mid grey to full saturation at the current hue and
            // brightness.
            saturationColor.value = listOf(Color.hsv(h, 0f, 0.5f), Color.hsv(h, 1f, v))
        }
        Text(stringResource(R.string.hue))
        RichRangeBar(
            Modifier.height(Size.M),
            { start, end ->
                hueRange.updateHueRange(start, end)
            },
            rainbow,
            hueRange.value.a / 360f,
            hueRange.value.b / 360f,
        )
        Text(stringResource(R.string.brithness))
        RichRangeBar(
            Modifier.height(Size.M),
            { start, end ->
                brightnessRange.updateBrightnessRange(start, end)
            },
            brightnessColors.value,
            brightnessRange.value.a,
            brightnessRange.value.b
        )
        Text(stringResource(R.string.saturation))
        RichRangeBar(
            Modifier.height(Size.M),
            { start, end ->
                saturationRange.updateSaturationRange(start, end)
            },
            saturationColor.value,
            saturationRange.value.a,
            saturationRange.value.b
        )
        // The callback is remembered per onSubmit and reads the state values only when pressed, so
        // it submits the latest ranges.
        val onSubmit = remember(onSubmit) { {
            val hue = hueRange.value.toArray()
            val sat = saturationRange.value.toArray()
            val brt = brightnessRange.value.toArray()
            onSubmit(VmdaSearchRequestBody.ObjectProperties.Color(hue, sat, brt))
            showDialog.dismissDialog()
        }}
        DialogButtons(
            onConfirm = onSubmit,
            onCancel = { showDialog.dismissDialog() }
        )
    }
    /**
     * Bar fractions become degrees, so handles at 0.25 and 0.5 store Interval(90, 180).
     */
    private fun MutableState<Interval>.updateHueRange(start: Float, end: Float) {
        value = Interval(start * 360f, end * 360f)
    }

    /**
     * Brightness keeps the bar's fractions unchanged.
     */
    private fun MutableState<Interval>.updateBrightnessRange(start: Float, end: Float) {
        value = Interval(start, end)
    }

    private fun MutableState<Boolean>.dismissDialog() {
        value = false
    }

    /**
     * Saturation is stored unscaled, like brightness.
     */
    private fun MutableState<Interval>.updateSaturationRange(start: Float, end: Float) {
        value = Interval(start, end)
    }
}
