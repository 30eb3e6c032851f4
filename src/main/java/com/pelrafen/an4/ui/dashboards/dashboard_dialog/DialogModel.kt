/*
 * Builds the clause list for a dashboard dialog. For each widget id it gathers the clauses from
 * DependencyManager, drops duplicates, adds a display name for the field and a joined display
 * string for the values, and publishes the list as a new state. The state holds a default
 * DashboardDialogState until init runs.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelrafen.an4.ui.dashboards.widgets.DependencyManager
import com.pelrafen.an4.utils.transformFieldValue
import com.pelrafen.api.util.Cache
import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.model.cloud.dashboards.Widget
import javax.inject.Inject

class DialogModel @Inject constructor(
    private val fieldsCache: Cache<Map<String, String>>,
    private val translationCache: Cache<List<Translation>>
) : ViewModel() {

    private val _state = MutableLiveData<DashboardDialogState>(DashboardDialogState())

    val state: LiveData<DashboardDialogState> = _state

    fun init(widgets: List<Widget>){
        val list = widgets.map { it.id }
            .map { DependencyManager.get(it) }
            .flatten()
            .distinct()
            .map {
                // If the cache has no "dictionary" list or no entry with a matching name, the raw
                // field name is shown.
                val translation = translationCache.get("dictionary")?.firstOrNull { trn ->
                    trn.name == it.field
                }?.translation ?: it.field

                return@map it.copy(
                    fieldTranslation = translation,
                    valueTranslation = it.value.joinToString(", ") { value ->
                        transformFieldValue(it.field, value, dictsCache = fieldsCache)
                    })
            }
        // postValue lets init be called off the main thread; observers get the list later.
        _state.postValue(DashboardDialogState(clauses = list))
    }
}
