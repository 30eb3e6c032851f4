package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.utils.ui.theme.Margin

import kotlin.math.roundToInt

/**
 * Поле процента схожести в диалоге редактирования списка.
 * Связывает SimilarityField с состоянием и моделью, принимающей
 * изменение процента.
 */
class ListEditDialogScore(
    private val state: ListsState,
    private val model: ListsModelBase
) {
    /**
     * Поле для ввода новой величины процента схожести.
     */
    @Composable
    operator fun invoke() {
        // The score is scaled by 100 and rounded for display, so 0.856 shows as 86.
        SimilarityField(
            modifier = Modifier.padding(end = Margin.mx),
            value = (state.score * 100).roundToInt(),
            onChange = { changeScore(model, it) }
        )
    }

    companion object {
        /**
         * Редактирование процента схожести.
         */
        fun changeScore(model: ListsModelBase, value: Int) {
            // This reverses the display scaling, so 86 becomes 0.86. Float division keeps 86 / 100
            // from truncating to 0.
            val score = value.toFloat() / 100

            with(model) {
                /**
                 * Задать новую величину процента.
                 */
                onListScoreChanged(score)
            }
        }
    }
}
