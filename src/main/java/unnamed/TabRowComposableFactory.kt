/*
 * Replays a call to one of TabRowDefaults' Divider or Indicator composables with arguments
 * captured at construction, so invoke can run the same call again later.
 */
package unnamed

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * @param kind 0 -> fun Divider, otherwise fun Indicator
 */
class TabRowComposableFactory(
    val defaults: TabRowDefaults,
    val modifier: Modifier,
    val float: Float,
    val indicatorColor: Color,
    val changed: Int,
    val defaultMask: Int,
    val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                // Both branches pass the captured changed flags with their lowest bit set, along
                // with the captured defaultMask, so every replay sees the same arguments.
                defaults.Divider(
                    modifier,
                    float,
                    indicatorColor,
                    composer,
                    updateChangedFlags(changed or 1),
                    defaultMask
                )
            }

            else -> {
                defaults.Indicator(modifier, float, indicatorColor, composer, updateChangedFlags(changed or 1), defaultMask)
            }
        }
    }
}
