/*
 * Builds a multiselect filter for object categories from a fixed map of request keys to localized
 * labels. It reads the current selection from the request body and sends every change through the
 * model. The dialog works by list index, and each index is mapped back to its key through the
 * sorted key order, so labels and keys stay aligned.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.Category
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterDialogMutliselectList
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody

class VmdaFilterCategories(
    private val requestState: VmdaSearchRequestBody,
    private val model: VmdaModel
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {

        // sortedMapOf orders entries by key: abandoned, group, human, vehicle. keys.toList() and
        // values.toList() share this order, so index 0 is always "abandoned".
        val categories = sortedMapOf(
            "group" to stringResource(R.string.vmda_group),
            "human" to stringResource(R.string.vmda_human),
            "vehicle" to stringResource(R.string.vmda_vehicle),
            "abandoned" to stringResource(R.string.vmda_abandoned)
        )

        // Keys in the request that are not in the map are dropped. A null objectProperties or
        // categories gives an empty subtitle. For example, ["human", "group"] gives the two labels
        // joined by ", " in request order.
        val stateValues = requestState.objectProperties?.categories?.mapNotNull {
            categories[it]
        }
            ?.joinToString(", ") ?: ""

        FilterDialogMutliselectList(
            image = Iconz.Category,
            title = R.string.vmda_categories,
            subtitle = stateValues,
            values = categories.values.toList(),
            isSelected = remember(categories, requestState) {
                { index ->
                    val key = categories.keys.toList().getOrNull(index)
                    // An index outside 0..3 gives a null key, and a missing objectProperties or
                    // categories gives false.
                    requestState.objectProperties?.categories?.contains(key) ?: false
                }
            },
            onSelect = remember(categories, model) {
                { index, checked ->
                    val key = categories.keys.toList().getOrNull(index)
                    // For an index out of range, the key is null and an empty string is passed to
                    // the model.
                    model.setCategoryChecked(key.orEmpty(), checked)
                }
            },
            isEnabled = true,
            onReset = remember(model, categories) {
                {
                    // Reset hides the categories field first and then unchecks each of the four
                    // keys one at a time. onEach is used only to iterate, and its returned map is
                    // ignored.
                    model.setFieldVisible(VmdaViewState.QueryField.CATEGORIES, false)
                    categories.onEach { model.setCategoryChecked(it.key, false) }
                }
            }
        )
    }
}
