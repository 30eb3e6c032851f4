/*
 * Pairs the cards shown by a widget with their loading status.
 */
package com.pelrafen.an4.ui.dashboards.widgets.evens_cards

import com.pelrafen.utils.ui.Loading

data class EventCardState(
    var cards: List<Card> = emptyList(),
    var loading: Loading = Loading.Idle
)
