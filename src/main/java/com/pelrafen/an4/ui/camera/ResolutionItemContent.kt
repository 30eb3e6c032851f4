package com.pelrafen.an4.ui.camera

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelrafen.utils.ui.MenuItem

/**
 * Renders one row of the resolution list. items and resolutionNames are read at the same index, so
 * they must be aligned and at least index + 1 long or the lookup throws.
 */
class ResolutionItemContent(
    private val items: List<Int>,
    private val resolutionNames: List<String>,
    private val currentMjpegResolution: Int,
    private val onChosen: (Int) -> Unit,
    private val onDismiss: () -> Unit,
) : Function4<LazyItemScope, Int, androidx.compose.runtime.Composer, Int, Unit> {

    @Suppress("ComposableNaming")
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        @Suppress("NAME_SHADOWING") var changed = changed
        // Mark whether scope changed (4) or stayed the same (2) when the caller has not already
        // said.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        // Skip only when scope and index are both known unchanged and the composer allows
        // skipping.
        if ((changed and 147) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, changed, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }

            val resolutionId = items[index]
            composer.startReplaceGroup(995809968)
            val label = resolutionNames[index]
            // Selection compares resolution ids, not list positions.
            val isSelected = currentMjpegResolution == resolutionId

            // The click action is remembered and recreated only when the callbacks or the resolution change
            composer.startReplaceGroup(1001962548)
            val invalid = composer.changed(onChosen) or composer.changed(resolutionId) or composer.changed(onDismiss)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                // The action captures all three values, so it is rebuilt when any of them changes
                // to avoid firing a stale callback.
                onClick = ResolutionChoiceAction(onChosen, resolutionId, onDismiss)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()

            @Suppress("UNCHECKED_CAST")
            MenuItem(
                text = label,
                enabled = true,
                isSelected = isSelected,
                onClick = onClick as () -> Unit,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
