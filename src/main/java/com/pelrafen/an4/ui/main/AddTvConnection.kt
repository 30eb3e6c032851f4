/*
 * Appends a TV connection to the model state, keeping one entry per name.
 */
package com.pelrafen.an4.ui.main

/**
 * Добавляет подключение к ATV.
 */
internal fun addTvConnection(
    model: MainModel,
    item: MainState.ListItemTV,
) {
    val tvConnections: MutableList<MainState.ListItemTV> =
        model.state.value?.androidTvConnections?.toMutableList()
            ?: mutableListOf()
    tvConnections.add(item)
    // distinctBy keeps the first entry per name, so a new item whose name already exists is
    // dropped.
    model._state.value = model.state.value?.copy(
        androidTvConnections = tvConnections.distinctBy { it.name }
    )
}
